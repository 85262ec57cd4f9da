/*
 * Holds an account response: the NfsModel result fields plus display strings, a count, a level, a
 * nested PageIdentityModel profile and a KeyValueModel settings pair, each read and written
 * through plain getters and setters.
 */
package com.netease.financial.model;

/**
 * There is no toString override here, so printing an instance shows only resultCode and
 * resultMessage from NfsModel.
 */
public class AccountModel extends NfsModel {
    private int count;
    private String title;
    private String subtitle;
    private String name;
    /**
     * Nested objects are kept by reference and stay null until set.
     */
    private PageIdentityModel profile;
    private KeyValueModel settings;
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setProfile(PageIdentityModel profile) {
        this.profile = profile;
    }

    public void setSettings(KeyValueModel settings) {
        this.settings = settings;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }


    public PageIdentityModel getProfile() {
        return profile;
    }

    public KeyValueModel getSettings() {
        return settings;
    }
}
