package com.netease.financial.di.graph.component;

import com.netease.financial.di.provider.ActivityContextModule;
import com.netease.financial.di.provider.MainModule;

/**
 * Builds the main screen's component.
 */
public final class MainComponentBuilder {
    private AppGraph appGraph;
    private MainModule mainModule;

    public static MainComponentBuilder builder() {
        return new MainComponentBuilder();
    }

    public MainComponentBuilder appGraph(AppGraph appGraph) {
        this.appGraph = appGraph;
        return this;
    }

    public MainComponentBuilder activityModule(ActivityContextModule activityContextModule) {
        return this;
    }

    public MainComponentBuilder mainModule(MainModule mainModule) {
        this.mainModule = mainModule;
        return this;
    }

    public MainComponent build() {
        return new MainComponent(appGraph, mainModule);
    }
}
