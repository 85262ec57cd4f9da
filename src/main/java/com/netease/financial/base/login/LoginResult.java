/*
 * Mutable holder for the user id and access token that a login yields; the activity reads both
 * when it finishes with its result.
 */
package com.netease.financial.base.login;

public class LoginResult {
    private String userId;
    private String accessToken;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
