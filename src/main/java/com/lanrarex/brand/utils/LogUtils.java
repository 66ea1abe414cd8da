/*
 * Forwards info and error messages to Android's Log when printing is on.
 */
package com.lanrarex.brand.utils;

import android.util.Log;

/**
 * @ 描述: log管理
 */
public class LogUtils {

    /**
     * Private and never reassigned here, so every call logs.
     */
    private static boolean isPrint = true;

    /**
     * 打印日志
     **/
    public static void i(String tag, String message) {
        if (isPrint) {
            Log.i(tag, message);
        }
    }

    /**
     * 打印异常日志
     **/
    public static void e(String tag, String message) {
        if (isPrint) {
            Log.e(tag, message);
        }
    }
}
