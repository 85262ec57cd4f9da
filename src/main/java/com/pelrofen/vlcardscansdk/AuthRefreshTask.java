/*
 * Captures every argument of sdk.requestAuth at construction, so each run() repeats the same
 * request; which thread runs it is up to whoever submits the task. The Context is held strongly
 * for as long as the task is.
 */
package com.pelrofen.vlcardscansdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Renews the stored licence answer in the background.
 */
final class AuthRefreshTask implements Runnable {
    private final SDK sdk;
    private final Context context;
    private final String packageName;
    private final String appKey;
    private final String signature;
    private final SharedPreferences preferences;

    AuthRefreshTask(SDK sdk, Context context, String packageName, String appKey, String signature, SharedPreferences preferences) {
        this.sdk = sdk;
        this.context = context;
        this.packageName = packageName;
        this.appKey = appKey;
        this.signature = signature;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        sdk.requestAuth(context, packageName, appKey, signature, preferences);
    }
}
