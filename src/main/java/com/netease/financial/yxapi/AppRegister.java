package com.netease.financial.yxapi;

import im.yixin.sdk.a.c;
import im.yixin.sdk.api.j;

public class AppRegister extends j {

    @Override
    protected String a() {
        // A constant literal; unlike the WeChat receiver, nothing is read from AppConfig.
        return "YOUR_YIXIN_APP_ID";
    }

    @Override
    protected void a(c resp) {
    }
}
