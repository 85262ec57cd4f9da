package com.netease.financial.data.model;

import com.google.gson.annotations.SerializedName;

public class UnreadMessageCount extends BaseResponse {

    /**
     * Defaults to 0 when absent, which cannot be told apart from a real count of zero.
     */
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "UnreadMessageCountEntity{" +
                "count='" + count + '\'' +
                '}';
    }
}
