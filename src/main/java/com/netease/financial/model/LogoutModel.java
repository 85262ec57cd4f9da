/*
 * Carries a logout result string beside the NfsModel fields; that string is only set and printed
 * here.
 */
package com.netease.financial.model;

public class LogoutModel extends NfsModel {
    private String result;

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "LogoutModel{" +
                "result='" + result + '\'' +
                '}';
    }
}
