package com.norvarex.essousuojp.utils.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static String getCookie(String str_cook) {
        Pattern p = Pattern.compile("(JSESSIONID[^;]*;)");
        Matcher m = p.matcher(str_cook);
        String str = "";
        // Keeps only the last JSESSIONID match and drops its semicolon; returns an empty string
        // when there is no match.
        while (m.find()) {
            str = m.group();
        }
        return str.replace(";", "");
    }
}
