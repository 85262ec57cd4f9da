/*
 * Carries app update information on top of the NfsModel result fields: version number and name,
 * whether the update is forced, the package download URL, a change log and tips.
 */
package com.netease.financial.model;

public class AppUpdateModel extends NfsModel {

    private String appName;
    /**
     * Stored as an int, so it compares numerically, unlike the string versionName.
     */
    private int versionCode;
    private String versionName;
    private boolean forceUpdate;
    private String apkUrl;
    private String changeLog;
    private String updateTips;

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * appName, versionName, changeLog and updateTips can be set but have no getter; toString is
     * the only code here that reads them.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public void setUpdateTips(String updateTips) {
        this.updateTips = updateTips;
    }

    @Override
    public String toString() {
        // The inherited result fields are left out of this text.
        return "AppUpdateModel{" +
                "appName='" + appName + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", forceUpdate=" + forceUpdate +
                ", apkUrl='" + apkUrl + '\'' +
                ", changeLog='" + changeLog + '\'' +
                ", updateTips='" + updateTips + '\'' +
                '}';
    }
}
