/*
 * Stand-in for the WeChat SDK's WXAPIFactory. The API it makes sends nothing: it keeps each request
 * the app would hand to WeChat in SENT_REQUESTS, and does so only when the WeChat package is
 * installed, and each app id it registers with the installed WeChat in REGISTERED_APP_IDS.
 * handleIntent reads WeChat's answer from the extras of the intent that starts the app's
 * WXEntryActivity.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_TYPE = "_wxapi_command_type";
    public static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
    public static final List<BaseReq> SENT_REQUESTS = new ArrayList<>();
    public static final List<String> REGISTERED_APP_IDS = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    /**
     * checkSignature is ignored: any installed package with WeChat's package name counts as
     * WeChat, whereas the WeChat SDK, given true, also checks that package's signature.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                if (id == null || !isWXAppInstalled()) {
                    return false;
                }
                REGISTERED_APP_IDS.add(id);
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req == null || registeredAppId == null || !isWXAppInstalled()) {
                    return false;
                }
                SENT_REQUESTS.add(req);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp;
                if (intent.getIntExtra(EXTRA_TYPE, 0) == SendAuth.TYPE) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_CODE);
                    resp = auth;
                } else {
                    resp = new SendMessageToWX.Resp();
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_UNSUPPORT);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
