/*
 * Fluent builder whose build() constructs a BrowserComponent from the stored browser module.
 */
package com.netease.financial.internal.di.components;

import com.netease.financial.di.graph.component.AppGraph;
import com.netease.financial.di.provider.ActivityContextModule;
import com.netease.financial.di.provider.BrowserModule;

/**
 * Builds the browser screens' component.
 */
public final class DaggerBrowserComponent {
    private BrowserModule browserModule;

    public static DaggerBrowserComponent builder() {
        return new DaggerBrowserComponent();
    }

    public DaggerBrowserComponent appGraph(AppGraph appGraph) {
        return this;
    }

    public DaggerBrowserComponent activityContextModule(ActivityContextModule activityContextModule) {
        return this;
    }

    public DaggerBrowserComponent browserModule(BrowserModule browserModule) {
        this.browserModule = browserModule;
        return this;
    }

    /**
     * Without a prior browserModule(...) call the module is null. With assertions off nothing
     * fails here, and the first presenter request throws NullPointerException inside
     * BrowserPresenterBinding.get().
     */
    public BrowserComponent build() {
        return new BrowserComponent(browserModule);
    }
}
