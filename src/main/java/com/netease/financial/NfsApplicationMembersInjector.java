package com.netease.financial;

import android.app.Application;

import com.netease.financial.navigation.Navigator;

public final class NfsApplicationMembersInjector implements
        a.a_2<NfsApplication> {
    private final a.a_2<Application> superInjector;
    private final javax.a.a_2<Navigator> dataManagerProvider;

    public NfsApplicationMembersInjector(
            a.a_2<Application> superInjector,
            javax.a.a_2<Navigator> dataManagerProvider) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
    }

    public static a.a_2<NfsApplication> create(
            a.a_2<Application> superInjector,
            javax.a.a_2<Navigator> dataManagerProvider) {
        return new NfsApplicationMembersInjector(superInjector,
                dataManagerProvider);
    }

    @Override
    public void a(NfsApplication instance) {
        if (instance == null) {
            throw new NullPointerException(
                    "Cannot inject members into a null reference");
        }
        superInjector.a(instance);
        instance.dataManager = dataManagerProvider.c();
    }
}
