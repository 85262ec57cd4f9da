/*
 * Fills NfsApplication's injectable fields: injectMembers first runs the Application-level
 * injector, then sets navigator from its provider. The create factory and the constructor both
 * take the same two collaborators.
 */
package com.netease.financial;

import android.app.Application;

import com.netease.financial.navigation.Navigator;

public final class NfsApplicationMembersInjector implements
        dagger.MembersInjector<NfsApplication> {
    private final dagger.MembersInjector<Application> superInjector;
    private final javax.inject.Provider<Navigator> navigatorProvider;

    public NfsApplicationMembersInjector(
            dagger.MembersInjector<Application> superInjector,
            javax.inject.Provider<Navigator> navigatorProvider) {
        // These asserts only check when Java assertions are enabled; otherwise null arguments are
        // accepted here and fail later.
        assert superInjector != null;
        this.superInjector = superInjector;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
    }

    public static dagger.MembersInjector<NfsApplication> create(
            dagger.MembersInjector<Application> superInjector,
            javax.inject.Provider<Navigator> navigatorProvider) {
        return new NfsApplicationMembersInjector(superInjector,
                navigatorProvider);
    }

    @Override
    public void injectMembers(NfsApplication instance) {
        if (instance == null) {
            throw new NullPointerException(
                    "Cannot inject members into a null reference");
        }
        // The supertype is injected first, so its fields are set before navigator.
        superInjector.injectMembers(instance);
        // Each call takes a fresh get() from the provider; whether that is a shared instance
        // depends on the provider's binding.
        instance.navigator = navigatorProvider.get();
    }
}
