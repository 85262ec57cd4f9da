package com.netease.financial.internal.di.components;

import com.netease.financial.di.graph.component.AppGraph;
import com.netease.financial.di.provider.ActivityContextModule;
import com.netease.financial.di.provider.BrowserModule;

/**
 * Builds the browser screens' component.
 */
public final class DaggerActivityComponent {
    private BrowserModule browserModule;

    public static DaggerActivityComponent builder() {
        return new DaggerActivityComponent();
    }

    public DaggerActivityComponent appGraph(AppGraph appGraph) {
        return this;
    }

    public DaggerActivityComponent activityContextModule(ActivityContextModule activityContextModule) {
        return this;
    }

    public DaggerActivityComponent browserModule(BrowserModule browserModule) {
        this.browserModule = browserModule;
        return this;
    }

    public ActivityComponent2 build() {
        return new ActivityComponent2(browserModule);
    }
}
