/*
 * Holds a summary and the full content text along with the inherited result fields; it keeps
 * NfsModel's toString, which prints only those result fields.
 */
package com.netease.financial.model;

public class ContentModel extends NfsModel {
    private String summary;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
