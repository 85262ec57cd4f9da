/*
 * Stand-in for Alipay's PayTask (a billing service, not rebuilt here): it never takes over a page's
 * pay URL, so no payment is made and the pay callback is never called. It keeps each URL it is
 * offered (OFFERED_URLS).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PayTask {
    public static final List<String> OFFERED_URLS = new ArrayList<>();

    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        OFFERED_URLS.add(url);
        return false;
    }
}
