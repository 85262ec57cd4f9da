/*
 * Receiver that, on each broadcast it gets, creates a WeChat API object without an app id and then
 * registers the configured WeChat app id with it.
 */
package com.netease.financial.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.financial.common.config.AppConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(AppConfig.getWechatAppId());
    }
}
