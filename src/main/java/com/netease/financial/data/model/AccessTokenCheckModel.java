package com.netease.financial.data.model;

import com.google.gson.annotations.SerializedName;

public class AccessTokenCheckModel extends BaseResponse {

    /**
     * When the JSON has no isLogin key, the field keeps its default of false.
     */
    @SerializedName("isLogin")
    private boolean isLogin;

    public boolean getLogin() {
        return isLogin;
    }

    @Override
    public String toString() {
        return "AccessTokenCheckModel{" +
                "isLogin=" + isLogin +
                '}';
    }
}
