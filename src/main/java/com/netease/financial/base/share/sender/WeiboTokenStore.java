package com.netease.financial.base.share.sender;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.financial.common.prefs.SharedPrefStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token between shares.
 */
public class WeiboTokenStore {
    private static final String prefName = SharedPrefStore.buildPrefName("weibo");

    /**
     * Returns null until a token has been saved.
     */
    public static Oauth2AccessToken load(Context context) {
        String token = SharedPrefStore.forName(prefName).getString("access_token", "");
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("access_token", token);
        return Oauth2AccessToken.parseAccessToken(bundle);
    }

    public static void save(Context context, Oauth2AccessToken token) {
        SharedPrefStore.forName(prefName).putString("access_token", token.getToken());
    }
}
