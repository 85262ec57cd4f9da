package com.netease.financial.di.dagger.component;

import com.netease.financial.base.register.RegisterActivity;

/**
 * The register screen's component. RegisterActivity has no injected field.
 */
public final class RegisterComponent {

    public void inject(RegisterActivity activity) {
    }
}
