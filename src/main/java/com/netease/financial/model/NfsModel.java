/*
 * Base response type holding a result code and message as strings; most models here extend it, and
 * the fields are protected so subclasses can reach them directly.
 */
package com.netease.financial.model;

public class NfsModel {
    protected String resultCode;
    protected String resultMessage;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    @Override
    public String toString() {
        // Subclasses that override toString drop these two fields.
        return "NfsModel{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }
}
