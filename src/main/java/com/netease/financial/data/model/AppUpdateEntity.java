package com.netease.financial.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Update check response. Gson fills the private fields, so any field missing from the JSON stays
 * null, or 0 for versionCode.
 */
public class AppUpdateEntity extends BaseResponse {

    @SerializedName("appName")
    private String appName;

    @SerializedName("versionCode")
    private int versionCode;

    @SerializedName("versionName")
    private String versionName;

    /**
     * This is kept as the raw string. ModelMapper treats only "yes", in any case, as a forced
     * update.
     */
    @SerializedName("forceUpdate")
    private String forceUpdate;

    @SerializedName("apkUrl")
    private String apkUrl;

    @SerializedName("changeLog")
    private String changeLog;

    @SerializedName("updateTips")
    private String updateTips;

    public String getAppName() {
        return appName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public String getUpdateTips() {
        return updateTips;
    }

    @Override
    public String toString() {
        return "AppUpdateEntity{" +
                "appName='" + appName + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", forceUpdate='" + forceUpdate + '\'' +
                ", apkUrl='" + apkUrl + '\'' +
                ", changeLog='" + changeLog + '\'' +
                ", updateTips='" + updateTips + '\'' +
                '}';
    }
}
