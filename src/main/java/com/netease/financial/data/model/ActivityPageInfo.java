package com.netease.financial.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The /ad/tab reply: the activity page shown from the main screen's footer, or none.
 */
public class ActivityPageInfo extends BaseResponse {

    @SerializedName("activityPage") private ActivityPage activityPage;

    public ActivityPage getActivityPage() { return activityPage; }

    public static class ActivityPage {
        @SerializedName("iconUrl") private String iconUrl;
        @SerializedName("pageUrl") private String pageUrl;
        @SerializedName("pageTitle") private String pageTitle;

        public String getIconUrl() { return iconUrl; }

        public String getPageUrl() { return pageUrl; }

        public String getPageTitle() { return pageTitle; }
    }
}
