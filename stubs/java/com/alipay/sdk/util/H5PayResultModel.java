/*
 * Stand-in for Alipay's H5PayResultModel.
 */
package com.alipay.sdk.util;

public class H5PayResultModel {
    private String returnUrl;

    public String getReturnUrl() {
        return returnUrl;
    }
}
