package com.netease.financial.internal.di.component;

import com.netease.financial.di.graph.component.AppGraph;
import com.netease.financial.di.provider.ActivityContextModule;
import com.netease.financial.di.provider.AuthModule;

/**
 * Builds the authentication screen's component.
 */
public final class ComponentBuilder {
    private AppGraph appGraph;
    private AuthModule authModule;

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

    public ComponentBuilder authModule(AuthModule authModule) {
        this.authModule = authModule;
        return this;
    }

    public ActivityComponent build() {
        return new ActivityComponent(appGraph, authModule);
    }
}
