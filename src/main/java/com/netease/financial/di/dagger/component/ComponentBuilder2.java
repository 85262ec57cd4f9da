package com.netease.financial.di.dagger.component;

import com.netease.financial.di.graph.component.AppGraph;
import com.netease.financial.di.provider.ActivityContextModule;
import com.netease.financial.di.provider.RegisterModule;

/**
 * Builds the register screen's component.
 */
public final class ComponentBuilder2 {

    public static ComponentBuilder2 builder() {
        return new ComponentBuilder2();
    }

    public ComponentBuilder2 appGraph(AppGraph appGraph) {
        return this;
    }

    public ComponentBuilder2 activityModule(ActivityContextModule activityContextModule) {
        return this;
    }

    public ComponentBuilder2 registerModule(RegisterModule registerModule) {
        return this;
    }

    public ActivityComponent3 build() {
        return new ActivityComponent3();
    }
}
