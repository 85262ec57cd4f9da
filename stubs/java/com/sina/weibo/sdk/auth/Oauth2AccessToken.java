/*
 * Stand-in for the Sina Weibo SDK's Oauth2AccessToken: the token from an authorisation bundle.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private String token;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (bundle != null) {
            accessToken.token = bundle.getString("access_token");
        }
        return accessToken;
    }

    public String getToken() {
        return token;
    }
}
