/*
 * Receiver that gives the shared Yixin broadcast base the configured Yixin app id and does nothing
 * after Yixin starts.
 */
package com.netease.financial.yxapi;

import com.netease.financial.common.config.AppConfig;

import im.yixin.sdk.api.YXAPIBaseBroadcastReceiver;
import im.yixin.sdk.channel.YXMessageProtocol;

public class AppRegister extends YXAPIBaseBroadcastReceiver {

    @Override
    protected String getAppId() {
        return AppConfig.getEasychatAppId();
    }

    @Override
    protected void onAfterYixinStart(YXMessageProtocol resp) {
    }
}
