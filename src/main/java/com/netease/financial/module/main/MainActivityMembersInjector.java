/*
 * Dagger members injector for MainActivity. It first applies the ToolbarActivity injector, then
 * sets presenter from its provider. create only wraps the constructor, which asserts both
 * arguments are non-null. A null instance throws NullPointerException before anything is injected.
 */
package com.netease.financial.module.main;

import com.netease.financial.ui.activity.ToolbarActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
    private final MembersInjector<ToolbarActivity> supertypeInjector;
    private final Provider<MainPresenter> presenterProvider;

    public MainActivityMembersInjector(MembersInjector<ToolbarActivity> supertypeInjector, Provider<MainPresenter> presenterProvider) {
        // Java assertions run only when enabled, so without them null arguments are stored as they
        // are.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MainActivity> create(MembersInjector<ToolbarActivity> supertypeInjector,
            Provider<MainPresenter> presenterProvider) {
        return new MainActivityMembersInjector(supertypeInjector, presenterProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited fields are injected before this class's own field.
        supertypeInjector.injectMembers(instance);
        // The provider's scope decides whether each injection gets a new presenter.
        instance.presenter = presenterProvider.get();
    }
}
