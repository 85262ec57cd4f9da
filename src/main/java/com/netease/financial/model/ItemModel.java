/*
 * Describes one list entry, as held in PageListModel's pages: a title, a description and two long
 * timestamps for creation and expiry.
 */
package com.netease.financial.model;

/**
 * Not an NfsModel, so it carries no result code or message of its own.
 */
public class ItemModel {
    private long createdAt;
    private String title;
    private String description;
    private long expiresAt;

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public String getDescription() {
        return description;
    }

    public long getExpiresAt() {
        return expiresAt;
    }
}
