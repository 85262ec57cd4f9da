package com.netease.financial.di.internal.components;

import com.netease.financial.di.graph.component.AppGraph;
import com.netease.financial.di.provider.ActivityContextModule;
import com.netease.financial.di.provider.PatternUnlockModule;

/**
 * Builds the pattern unlock screen's component.
 */
public final class DaggerPatternUnlockComponent {
    private AppGraph appGraph;
    private PatternUnlockModule patternUnlockModule;

    public static DaggerPatternUnlockComponent builder() {
        return new DaggerPatternUnlockComponent();
    }

    public DaggerPatternUnlockComponent appComponent(AppGraph appGraph) {
        this.appGraph = appGraph;
        return this;
    }

    public DaggerPatternUnlockComponent activityModule(ActivityContextModule activityContextModule) {
        return this;
    }

    public DaggerPatternUnlockComponent patternUnlockModule(PatternUnlockModule patternUnlockModule) {
        this.patternUnlockModule = patternUnlockModule;
        return this;
    }

    public PatternUnlockComponent build() {
        return new PatternUnlockComponent(appGraph, patternUnlockModule);
    }
}
