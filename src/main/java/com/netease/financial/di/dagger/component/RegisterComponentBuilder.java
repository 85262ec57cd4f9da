package com.netease.financial.di.dagger.component;

import com.netease.financial.di.graph.component.AppGraph;
import com.netease.financial.di.provider.ActivityContextModule;
import com.netease.financial.di.provider.RegisterModule;

/**
 * Builds the register screen's component.
 */
public final class RegisterComponentBuilder {

    public static RegisterComponentBuilder builder() {
        return new RegisterComponentBuilder();
    }

    public RegisterComponentBuilder appGraph(AppGraph appGraph) {
        return this;
    }

    public RegisterComponentBuilder activityModule(ActivityContextModule activityContextModule) {
        return this;
    }

    public RegisterComponentBuilder registerModule(RegisterModule registerModule) {
        return this;
    }

    public RegisterComponent build() {
        return new RegisterComponent();
    }
}
