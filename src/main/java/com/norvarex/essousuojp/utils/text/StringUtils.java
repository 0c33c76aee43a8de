/*
 * Pulls the JSESSIONID entry out of a cookie header string and returns it without its semicolon.
 */
package com.norvarex.essousuojp.utils.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static String getCookie(String cookieHeader) {
        // Only a match ending in a semicolon counts, so a JSESSIONID at the very end of the header
        // without one is not found. The loop keeps the last match: "JSESSIONID=ab; Path=/" yields
        // "JSESSIONID=ab". With no match the result is an empty string.
        Pattern p = Pattern.compile("(JSESSIONID[^;]*;)");
        Matcher m = p.matcher(cookieHeader);
        String sessionCookie = "";
        while (m.find()) {
            sessionCookie = m.group();
        }
        return sessionCookie.replace(";", "");
    }
}
