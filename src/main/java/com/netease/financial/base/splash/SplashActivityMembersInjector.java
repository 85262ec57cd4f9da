/*
 * Injects a SplashActivity: the base-class injector first fills the BaseActivity members, then a
 * SplashPresenter is taken from the provider and stored in the activity's presenter field. A null
 * instance raises NullPointerException before anything is injected. create is a factory that
 * builds the injector from the same two collaborators.
 */
package com.netease.financial.base.splash;

import com.netease.financial.ui.activity.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SplashActivityMembersInjector implements MembersInjector<SplashActivity> {
    private final MembersInjector<BaseActivity> supertypeInjector;
    private final Provider<SplashPresenter> presenterProvider;

    public SplashActivityMembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<SplashPresenter> presenterProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // The activity reads presenter without a null check in onPostCreate and onDestroy.
        instance.presenter= presenterProvider.get();
    }

    public static MembersInjector<SplashActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<SplashPresenter> presenterProvider) {
        return new SplashActivityMembersInjector(supertypeInjector, presenterProvider);
    }
}
