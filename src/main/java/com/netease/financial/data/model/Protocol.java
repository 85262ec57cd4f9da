package com.netease.financial.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One protocol entry. id and activityTime default to 0 when absent, and name and url default to
 * null.
 */
public class Protocol {

    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    /**
     * This is a raw long with no unit applied here. ModelMapper copies it to expiresAt unchanged.
     */
    @SerializedName("activityTime")
    private long activityTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setActivityTime(long activityTime) {
        this.activityTime = activityTime;
    }

    public String getUrl() {
        return url;
    }

    public long getActivityTime() {
        return activityTime;
    }
}
