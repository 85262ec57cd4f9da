/*
 * Exposes the accessToken string held in LocalStore as a DataSource; get() returns exactly what
 * getAccessToken() reads.
 */
package com.netease.financial.module.web;

import com.netease.financial.base.jsbridge.LocalStore;
import com.netease.financial.source.DataSource;

public class AccessTokenProvider implements DataSource {

    public String getAccessToken() {
        return LocalStore.getString("accessToken");
    }

    @Override
    public Object get() {
        return getAccessToken();
    }
}
