/*
 * Wraps a list of ItemModel pages; the getter hands back the same list that was set, or null.
 */
package com.netease.financial.model;

import java.util.List;

public class PageListModel extends NfsModel {
    private List<ItemModel> pages;

    public List<ItemModel> getPages() {
        return pages;
    }

    public void setPages(List<ItemModel> pages) {
        this.pages = pages;
    }
}
