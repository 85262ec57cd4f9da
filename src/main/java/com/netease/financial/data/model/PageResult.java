package com.netease.financial.data.model;

import com.google.gson.annotations.SerializedName;

public class PageResult extends BaseResponse {

    @SerializedName("pageName")
    private String pageName;

    /**
     * The key is "resultContent". ModelMapper copies it into the page's content.
     */
    @SerializedName("resultContent")
    private String resultContent;

    public String getPageName() {
        return pageName;
    }

    public String getResultContent() {
        return resultContent;
    }
}
