package com.netease.financial.base.jsbridge;

public class WebConfig {
    public static boolean debugEnabled = false;
    public static String webUrl;
    public static String webTitle;
}
