package com.netease.financial.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Common envelope for the responses here. The fields are protected so subclasses can read them
 * directly.
 */
public class BaseResponse {

    @SerializedName("resultCode")
    protected String resultCode;

    @SerializedName("resultMessage")
    protected String resultMessage;

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
