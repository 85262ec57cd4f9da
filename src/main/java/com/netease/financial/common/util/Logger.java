package com.netease.financial.common.util;

import android.util.Log;

import com.netease.financial.common.config.AppConfig;

/**
 * 日志类，打印日志要通过此日志类输出
 */
public class Logger {
    /**
     * All flags are read once at class load, so later AppConfig changes have no effect.
     */
    public static final boolean fullLogging = AppConfig.isTestEnabled();
    //info信息输出控制
    private final static boolean infoLogging = AppConfig.isInfoLogEnabled();
    //详细信息输出控制
    private final static boolean verboseLogging = AppConfig.isVerboseLogEnabled();
    //调试信息输出控制
    private final static boolean debugLogging = AppConfig.isDebugLogEnabled();
    //警告信息输出控制
    private final static boolean warnLogging = AppConfig.isWarningLogEnabled();
    //错误信息输出控制
    private final static boolean errorLogging = AppConfig.isErrorLogEnabled();
    //堆栈信息输出控制
    private final static boolean traceLogging = AppConfig.isStackLogEnabled();

    public static void trace(String tag) {
        if (traceLogging) {
            // Logged at debug level under the fixed tag "NFS". The argument is the first line,
            // followed by the current stack.
            Log.d("NFS",tag + "\n" + Log.getStackTraceString(new Throwable()));
        }
    }

    public static void error(String tag, String msg) {
        if (errorLogging) {
            // Tags get the "NFS" prefix, so tag "Home" logs as "NFSHome".
            Log.e("NFS"+tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (errorLogging) {
            // This overload uses the tag without the "NFS" prefix.
            Log.e(tag, msg, tr);
        }
    }

    public static void debug(String tag, String msg) {
        if (debugLogging) {
            Log.d("NFS"+tag, msg);
        }
    }

    public static void verbose(String tag, String msg){
        if(verboseLogging){
            Log.v("NFS"+tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (infoLogging) {
            Log.i("NFS"+tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (warnLogging) {
            Log.w("NFS"+tag, msg);
        }
    }
}
