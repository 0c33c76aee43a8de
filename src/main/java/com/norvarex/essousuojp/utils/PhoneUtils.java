/*
 * Checks that a string is exactly 11 digits, with 1 followed by 3 to 9, and rejects null.
 */
package com.norvarex.essousuojp.utils;

import java.util.regex.Pattern;

/**
 * 类描述：手机号码工具类
 */
public class PhoneUtils {
    /**
     * 大陆手机号码：11位，以13~19开头
     */
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isChinaPhoneLegal(String mobile) {
        // "13800138000" matches; "12800138000" and "1380013800" (ten digits) do not.
        return mobile != null && CHINA_PHONE.matcher(mobile).matches();
    }
}
