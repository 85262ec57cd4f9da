/*
 * Plain mutable holder for one splash entry: display duration, title, link, image URL, a position
 * index, and ad identity and ad config models. EntityMapper.toSplashInfo fills it through the
 * setters from an AccountModel, and SplashView.showSplash takes it for display.
 */
package com.netease.financial.base.splash;

import com.netease.financial.model.KeyValueModel;
import com.netease.financial.model.PageIdentityModel;

public class SplashInfo {

    /**
     * Copied from AccountModel.getCount() by EntityMapper; no unit is fixed here.
     */
    private int duration;
    private String linkUrl;
    private String title;
    private String imageUrl;
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private PageIdentityModel adInfo;
    private KeyValueModel adConfig;

    public void setAdInfo(PageIdentityModel adInfo) {
        this.adInfo = adInfo;
    }

    public void setAdConfig(KeyValueModel adConfig) {
        this.adConfig = adConfig;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }
}
