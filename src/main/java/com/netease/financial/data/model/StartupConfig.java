package com.netease.financial.data.model;

import com.google.gson.annotations.SerializedName;
import com.netease.financial.model.PageIdentityModel;

public class StartupConfig extends BaseResponse {

    @SerializedName("duration") private int duration;
    @SerializedName("launchPageImageUrl") private String launchPageImageUrl;
    @SerializedName("agreementUrl") private String agreementUrl;
    /**
     * The JSON key is "ADPageUrl" with capitals, while the field is adPageUrl. The annotation
     * value must match the key exactly.
     */
    @SerializedName("ADPageUrl") private String adPageUrl;
    @SerializedName("tab") private int tab;
    /**
     * Both nested objects are null when absent, and ModelMapper.toStartupConfig reads them without
     * a null check.
     */
    @SerializedName("button") private PageIdentityModel button;
    @SerializedName("text") private TextStyle text;

    public int getDuration() { return duration; }

    public String getLaunchPageImageUrl() { return launchPageImageUrl; }

    public String getAgreementUrl() { return agreementUrl; }

    public String getAdPageUrl() { return adPageUrl; }

    public int getTab() { return tab; }

    public PageIdentityModel getButton() { return button; }

    public TextStyle getText() { return text; }
}
