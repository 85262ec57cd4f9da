/*
 * Stand-in for Alipay's PayTask (a billing service, not rebuilt here): it never takes over a page's
 * pay URL, so no payment is made and the pay callback is never called.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }
}
