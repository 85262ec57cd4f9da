package com.netease.financial.di.graph.component;

import com.netease.financial.di.provider.ProviderModule;

public final class AppGraphBuilder {
    private ProviderModule providerModule;

    public static AppGraphBuilder builder() {
        return new AppGraphBuilder();
    }

    public AppGraphBuilder providerModule(ProviderModule providerModule) {
        this.providerModule = providerModule;
        return this;
    }

    public AppGraph build() {
        return new AppGraph(providerModule);
    }
}
