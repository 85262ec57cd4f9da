/*
 * Collects the app graph and the device-info module for a SplashComponent. build hands both fields
 * over as they stand, which is null for any setter that was not called.
 */
package com.netease.financial.app.di.component;

import com.netease.financial.di.graph.component.AppGraph;
import com.netease.financial.di.provider.ActivityContextModule;
import com.netease.financial.di.provider.DeviceInfoModule;

/**
 * Builds the splash screen's component.
 */
public final class SplashComponentBuilder {
    private AppGraph appGraph;
    private DeviceInfoModule deviceInfoModule;

    public static SplashComponentBuilder builder() {
        return new SplashComponentBuilder();
    }

    public SplashComponentBuilder appComponent(AppGraph appGraph) {
        this.appGraph = appGraph;
        return this;
    }

    /**
     * Returns the builder without keeping the ActivityContextModule, because SplashComponent takes
     * no such argument.
     */
    public SplashComponentBuilder activityModule(ActivityContextModule activityContextModule) {
        return this;
    }

    public SplashComponentBuilder deviceInfoModule(DeviceInfoModule deviceInfoModule) {
        this.deviceInfoModule = deviceInfoModule;
        return this;
    }

    /**
     * Nothing is checked here, so a missing graph or module only shows up when the component's
     * lambdas run.
     */
    public SplashComponent build() {
        return new SplashComponent(appGraph, deviceInfoModule);
    }
}
