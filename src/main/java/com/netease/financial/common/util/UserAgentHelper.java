/*
 * Builds the app-specific part of the user-agent string from the installed version name.
 */
package com.netease.financial.common.util;

import android.content.Context;

/**
 * 用户标识帮助类
 */
public class UserAgentHelper {
    public static String getUserAgent(Context context) {
        // For a version name V the result is " NetEaseFinancial/V", including the leading space.
        String userAgent = " " + "NetEaseFinancial/"
                + ApkInstaller.getVersionName(context);
        return userAgent;
    }
}
