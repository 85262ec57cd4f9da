/*
 * Holds one int count; it does not extend NfsModel.
 */
package com.netease.financial.model;

/**
 * 未读消息数 response model
 */
public class UnreadMessageCountModel {
  private int count;

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  @Override
  public String toString() {
    // The int is printed inside quotes, so a count of 3 gives UnreadMessageCountModel{count='3'}.
    return "UnreadMessageCountModel{" +
        "count='" + count + '\'' +
        '}';
  }
}
