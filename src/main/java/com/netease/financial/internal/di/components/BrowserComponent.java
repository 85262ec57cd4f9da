/*
 * Shares one presenter provider across the browser activity, the main browser activity and the
 * browser fragment. The provider is built once in the constructor from the module binding. Each
 * inject() then creates a members injector on the spot and applies it to its target.
 */
package com.netease.financial.internal.di.components;

import com.netease.financial.di.provider.BrowserModule;
import com.netease.financial.di.provider.BrowserPresenterBinding;
import com.netease.financial.module.browser.BrowserActivity;
import com.netease.financial.module.browser.BrowserActivity_MembersInjector;
import com.netease.financial.module.browser.BrowserFragment;
import com.netease.financial.module.browser.BrowserFragment_MembersInjector;
import com.netease.financial.module.browser.BrowserPresenter;
import com.netease.financial.module.browser.BrowserPresenter_Factory;
import com.netease.financial.module.browser.MainBrowserActivity;
import com.netease.financial.module.browser.MainBrowserActivity_MembersInjector;
import com.netease.financial.module.web.WebViewTabFragment;
import com.netease.financial.ui.activity.ToolbarActivity;

import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * The browser screens' component.
 */
public final class BrowserComponent {
    private final Provider<BrowserPresenter> presenterProvider;

    BrowserComponent(BrowserModule browserModule) {
        // The binding asks BrowserPresenter_Factory's provider on every request, so sharing the
        // provider does not by itself make the three targets share one presenter.
        presenterProvider = BrowserPresenterBinding.create(browserModule, BrowserPresenter_Factory.create());
    }

    public void inject(BrowserActivity activity) {
        // noOp() leaves the superclass fields untouched, so only this class's members are filled
        // from presenterProvider.
        BrowserActivity_MembersInjector.create(MembersInjectors.<ToolbarActivity>noOp(), presenterProvider).injectMembers(activity);
    }

    public void inject(MainBrowserActivity activity) {
        MainBrowserActivity_MembersInjector.create(MembersInjectors.<ToolbarActivity>noOp(), presenterProvider).injectMembers(activity);
    }

    public void inject(BrowserFragment fragment) {
        BrowserFragment_MembersInjector.create(MembersInjectors.<WebViewTabFragment>noOp(), presenterProvider).injectMembers(fragment);
    }
}
