/*
 * Stand-in for Qiyu's YSFUserInfo.
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
}
