package com.netease.financial.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Login response. accessToken and alias are null when the server omits them.
 */
public class LoginModel extends BaseResponse {

    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("alias")
    private String alias;

    public String getAlias() {
        return alias;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "LoginModel{" +
                "accessToken='" + accessToken + '\'' +
                ", alias='" + alias + '\'' +
                '}';
    }
}
