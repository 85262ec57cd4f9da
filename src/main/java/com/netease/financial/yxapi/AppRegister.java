package com.netease.financial.yxapi;

import im.yixin.sdk.api.YXAPIBaseBroadcastReceiver;
import im.yixin.sdk.channel.YXMessageProtocol;

public class AppRegister extends YXAPIBaseBroadcastReceiver {

    @Override
    protected String getAppId() {
        // A constant literal; unlike the WeChat receiver, nothing is read from AppConfig.
        return "YOUR_YIXIN_APP_ID";
    }

    @Override
    protected void onAfterYixinStart(YXMessageProtocol resp) {
    }
}
