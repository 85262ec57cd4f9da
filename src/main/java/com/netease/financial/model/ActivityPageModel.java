/*
 * Describes an activity page entry by icon URL, page URL and title, all stored as strings with
 * getters and setters.
 */
package com.netease.financial.model;

public class ActivityPageModel extends NfsModel {

  private String iconUrl;

  private String pageUrl;

  private String pageTitle;

  public String getIconUrl() {
    return iconUrl;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public String getPageUrl() {
    return pageUrl;
  }

  public void setPageUrl(String pageUrl) {
    this.pageUrl = pageUrl;
  }

  public String getPageTitle() {
    return pageTitle;
  }

  public void setPageTitle(String pageTitle) {
    this.pageTitle = pageTitle;
  }

  @Override
  public String toString() {
    // Lists only the three page fields; the inherited resultCode and resultMessage are not
    // printed.
    return "ActivityPageModel{" +
        "iconUrl='" + iconUrl + '\'' +
        ", pageUrl='" + pageUrl + '\'' +
        ", pageTitle='" + pageTitle + '\'' +
        '}';
  }
}
