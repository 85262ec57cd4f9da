package com.netease.financial.base.lockpattern;

import android.content.Context;

public class LockPatternProvider {
    private static Context appContext;
    private static LockPatternStore manager;

    public static LockPatternStore getInstance() {
        if (manager == null) {
            manager = new LockPatternStore(appContext);
        }
        return manager;
    }

    public static void setAppContext(final Context appContext) {
        LockPatternProvider.appContext = appContext.getApplicationContext();
    }
}
