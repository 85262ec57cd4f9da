/*
 * Collects the app graph and the authentication module through chained setters, each returning the
 * same builder, and hands them to the component on build().
 */
package com.netease.financial.internal.di.component;

import com.netease.financial.di.graph.component.AppGraph;
import com.netease.financial.di.provider.ActivityContextModule;
import com.netease.financial.di.provider.AuthModule;

/**
 * Builds the authentication screen's component.
 */
public final class AuthenticationComponentBuilder {
    private AppGraph appGraph;
    private AuthModule authModule;

    public static AuthenticationComponentBuilder builder() {
        return new AuthenticationComponentBuilder();
    }

    public AuthenticationComponentBuilder appGraph(AppGraph appGraph) {
        this.appGraph = appGraph;
        return this;
    }

    public AuthenticationComponentBuilder activityModule(ActivityContextModule activityContextModule) {
        return this;
    }

    public AuthenticationComponentBuilder authModule(AuthModule authModule) {
        this.authModule = authModule;
        return this;
    }

    /**
     * Fields start as null, and without an appGraph(...) call the component's constructor throws
     * NullPointerException. Calling build() again makes a separate component from the same values.
     */
    public AuthenticationComponent build() {
        return new AuthenticationComponent(appGraph, authModule);
    }
}
