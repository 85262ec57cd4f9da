/*
 * Describes a page for JSON serialization with Gson: the device's screen size and platform, the
 * page name, and a list of element strings, each under the key named in its SerializedName
 * annotation. Callers fill it through setters and attach a separately built DeviceInfo for the
 * device part.
 */
package com.netease.financial.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageReport {

    @SerializedName("device")
    private DeviceInfo device;

    @SerializedName("pageName")
    private String pageName;

    @SerializedName("elements")
    private List<String> elements;

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setElements(List<String> elements) {
        // Keeps the given list itself, so later changes to it show up when the report is
        // serialized.
        this.elements = elements;
    }

    /**
     * Serialized as the nested device object; height and width stay 0 if never set.
     */
    public static class DeviceInfo {
        @SerializedName("heightPixels")
        private int heightPixels;

        @SerializedName("platform")
        private String platform;

        @SerializedName("widthPixels")
        private int widthPixels;

        public void setHeightPixels(int heightPixels) {
            this.heightPixels = heightPixels;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setWidthPixels(int widthPixels) {
            this.widthPixels = widthPixels;
        }
    }
}
