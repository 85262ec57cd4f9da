package com.netease.financial.di.graph.component;

import com.netease.financial.di.provider.ActivityContextModule;
import com.netease.financial.di.provider.MainModule;

/**
 * Builds the main screen's component.
 */
public final class ComponentBuilder {
    private AppGraph appGraph;
    private MainModule mainModule;

    public static ComponentBuilder builder() {
        return new ComponentBuilder();
    }

    public ComponentBuilder appGraph(AppGraph appGraph) {
        this.appGraph = appGraph;
        return this;
    }

    public ComponentBuilder activityModule(ActivityContextModule activityContextModule) {
        return this;
    }

    public ComponentBuilder mainModule(MainModule mainModule) {
        this.mainModule = mainModule;
        return this;
    }

    public FragmentComponentAccessor build() {
        return new FragmentComponentAccessor(appGraph, mainModule);
    }
}
