/*
 * Supplies the application-wide objects: the Application as the Context, a Navigator and the
 * background executor.
 */
package com.netease.financial.di.provider;

import android.app.Application;
import android.content.Context;

import com.netease.financial.data.executor.DefaultExecutor;
import com.netease.financial.navigation.Navigator;
import com.netease.financial.scheduling.BackgroundExecutor;

/**
 * Application-wide bindings of the app graph.
 */
public class ProviderModule {
    private final Application application;

    public ProviderModule(Application application) {
        this.application = application;
    }

    /**
     * The Context handed out is always the Application itself, never an Activity.
     */
    public Context provideContext() {
        return application;
    }

    /**
     * A new Navigator is created on every call, so any sharing must come from the caller.
     */
    public Navigator provideNavigator() {
        return new Navigator();
    }

    BackgroundExecutor provideBackgroundExecutor(DefaultExecutor executor) {
        return executor;
    }
}
