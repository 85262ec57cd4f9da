/*
 * Holds a text, a link and a code string that identify a page; AccountModel stores one as its
 * profile, and it has no result fields.
 */
package com.netease.financial.model;

public class PageIdentityModel {
    private String text;
    private String link;
    private String code;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
