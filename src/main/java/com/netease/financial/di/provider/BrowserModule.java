/*
 * Binds BrowserPresenter to the BrowserPresenterImpl it receives and returns that same object
 * unchanged.
 */
package com.netease.financial.di.provider;

import com.netease.financial.module.browser.BrowserPresenter;
import com.netease.financial.module.browser.BrowserPresenterImpl;

public class BrowserModule {

    BrowserPresenter provideBrowserPresenter(BrowserPresenterImpl presenter) {
        return presenter;
    }
}
