package com.norvarex.essousuojp.utils;

import android.util.Base64;

/**
 * 类描述：模板类
 * BASE64编码解码，只针对字符串
 */
public class MyBase64Utils {
    /**
     * 编码（未实现）
     */
    public static void encode() {

    }

    /**
     * 解码
     *
     * @param decodeStr 被解码字符串
     * @return 解码后字符串
     */
    public static String decode(String decodeStr) {
        // Both conversions use the platform default charset. Malformed Base64 makes decode throw
        // IllegalArgumentException.
        byte[] data = decodeStr.getBytes();
        return new String(Base64.decode(data, Base64.DEFAULT));
    }
}
