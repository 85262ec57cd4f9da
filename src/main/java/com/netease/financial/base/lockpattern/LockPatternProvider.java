/*
 * Holds one lazily created LockPatternStore for the process. setAppContext must run before the
 * first getInstance, because the store keeps the context it is given.
 */
package com.netease.financial.base.lockpattern;

import android.content.Context;

public class LockPatternProvider {
    private static Context appContext;
    private static LockPatternStore store;

    public static LockPatternStore getInstance() {
        if (store == null) {
            store = new LockPatternStore(appContext);
        }
        return store;
    }

    public static void setAppContext(final Context appContext) {
        LockPatternProvider.appContext = appContext.getApplicationContext();
    }
}
