/*
 * Converts text to and from Base64 with Android's codec, using the platform default charset for
 * the bytes; Base64.DEFAULT wraps long output and ends it with a newline.
 */
package com.lanrarex.brand.utils;

import android.util.Base64;

/**
 * @ 描述: base64加密
 */
public class Base64Utils {

    /**
     * base64加密
     *
     * @param s
     * @return
     */
    public static String getEncodeString(String s) {
        byte[] bytes = s.getBytes();
        String encode = Base64.encodeToString(bytes, Base64.DEFAULT);
        return encode;
    }

    /**
     * base64解密
     *
     * @param encodedString
     * @return
     */
    public static String getDecodeString(String encodedString) {
        byte[] decode = Base64.decode(encodedString, Base64.DEFAULT);
        return new String(decode);
    }

}
