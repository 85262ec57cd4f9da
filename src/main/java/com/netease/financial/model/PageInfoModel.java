/*
 * Pairs a page name with its content on top of the result fields; pageName has only a setter, so
 * toString is its sole reader here.
 */
package com.netease.financial.model;

public class PageInfoModel extends NfsModel {

    private String pageName;
    private String content;

    public String getContent() {
        return content;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "PageInfoModel{" +
                "pageName='" + pageName + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
