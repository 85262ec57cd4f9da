/*
 * Stand-in for Qiyu's internal LogUtil.
 */
package com.qiyukf.nimlib.log;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String message, Throwable error) {
        Log.d(tag, message, error);
    }
}
