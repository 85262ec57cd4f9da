/*
 * Stand-in for the Sina Weibo SDK's WeiboShareSDK. The API it makes sends nothing: it keeps each
 * request the app would hand to the Weibo app in SENT_REQUESTS, only when the Weibo package is
 * installed and a token is given (sign-in can't happen here, so without a token the listener gets
 * a WeiboException). handleWeiboResponse reads the result code from the reply intent's extras.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.ArrayList;
import java.util.List;

public class WeiboShareSDK {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    public static final List<BaseRequest> SENT_REQUESTS = new ArrayList<>();

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp() {
                return !TextUtils.isEmpty(appKey) && isWeiboAppInstalled();
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
                handler.onResponse(response);
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
                if (!isWeiboAppInstalled()) {
                    return false;
                }
                if (TextUtils.isEmpty(token)) {
                    listener.onWeiboException(new WeiboException("no Weibo sign-in on this machine"));
                    return false;
                }
                SENT_REQUESTS.add(request);
                return true;
            }
        };
    }
}
