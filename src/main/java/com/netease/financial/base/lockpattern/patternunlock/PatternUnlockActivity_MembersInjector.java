/*
 * Dagger members injector for PatternUnlockActivity. injectMembers first runs the ToolbarActivity
 * injector on the instance, then sets its presenter field from the provider, which setupComponent
 * relies on. A null instance throws NullPointerException. The constructor's null checks are
 * asserts, so they only fire when assertions are enabled.
 */
package com.netease.financial.base.lockpattern.patternunlock;

import com.netease.financial.ui.activity.ToolbarActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PatternUnlockActivity_MembersInjector implements MembersInjector<PatternUnlockActivity> {
    private final MembersInjector<ToolbarActivity> supertypeInjector;
    private final Provider<PatternUnlockPresenter> presenterProvider;

    public PatternUnlockActivity_MembersInjector(
            MembersInjector<ToolbarActivity> supertypeInjector,
            Provider<PatternUnlockPresenter> presenterProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<PatternUnlockActivity> create(
            MembersInjector<ToolbarActivity> supertypeInjector,
            Provider<PatternUnlockPresenter> presenterProvider) {
        return new PatternUnlockActivity_MembersInjector(supertypeInjector, presenterProvider);
    }

    @Override
    public void injectMembers(PatternUnlockActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // This writes the field directly, so presenter must stay reachable from this package.
        instance.presenter = presenterProvider.get();
    }
}
