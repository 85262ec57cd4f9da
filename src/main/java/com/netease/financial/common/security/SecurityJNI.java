/*
 * Exposes an app ID and app secret supplied by the native security-jni library through public
 * static wrappers.
 */
package com.netease.financial.common.security;

public class SecurityJNI {
    static {
        // Runs when the class is first initialized; if the library cannot load, that first use of
        // the class fails.
        System.loadLibrary("security-jni");
    }

    private static native String nativeGetAppId();
    private static native String nativeGetAppSecret();

    public static String getAppId() {
        return nativeGetAppId();
    }

    public static String getAppSecret() {
        return nativeGetAppSecret();
    }
}
