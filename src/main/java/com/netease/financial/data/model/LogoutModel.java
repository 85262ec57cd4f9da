package com.netease.financial.data.model;

import com.google.gson.annotations.SerializedName;

public class LogoutModel extends BaseResponse {

    /**
     * Null when absent. ModelMapper.toLogoutResult passes it through unchanged.
     */
    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "LogoutModel{" +
                "result='" + result + '\'' +
                '}';
    }
}
