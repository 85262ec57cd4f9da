package com.netease.financial.di.internal.components;

import com.netease.financial.di.graph.component.AppGraph;
import com.netease.financial.di.provider.ActivityContextModule;
import com.netease.financial.di.provider.LoginModule;

/**
 * Builds the login screen's component.
 */
public final class DaggerLoginComponent {
    private AppGraph appGraph;
    private ActivityContextModule activityContextModule;
    private LoginModule loginModule;

    public static DaggerLoginComponent builder() {
        return new DaggerLoginComponent();
    }

    public DaggerLoginComponent appComponent(AppGraph appGraph) {
        this.appGraph = appGraph;
        return this;
    }

    public DaggerLoginComponent activityContextModule(ActivityContextModule activityContextModule) {
        this.activityContextModule = activityContextModule;
        return this;
    }

    public DaggerLoginComponent loginModule(LoginModule loginModule) {
        this.loginModule = loginModule;
        return this;
    }

    public LoginComponent build() {
        return new LoginComponent(appGraph, activityContextModule, loginModule);
    }
}
