/*
 * Logs at info or error level under a fixed tag or the given one; a null message is logged as the
 * text null.
 */
package com.dorroro.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {
    private static final String TAG = "dorroro";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
