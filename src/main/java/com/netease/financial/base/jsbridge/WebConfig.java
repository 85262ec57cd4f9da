/*
 * Three process-wide static fields that any code may read or overwrite.
 */
package com.netease.financial.base.jsbridge;

public class WebConfig {
    public static boolean homeStarted = false;
    public static String tabFlag;
    public static String linkUrl;
}
