package com.netease.financial.di.provider;

import android.app.Activity;
import android.content.Context;

/**
 * Gives a screen component its activity as the Context.
 */
public class ActivityContextModule {
    private final Activity activity;

    public ActivityContextModule(Activity activity) {
        this.activity = activity;
    }

    public Context provideContext() {
        return activity;
    }
}
