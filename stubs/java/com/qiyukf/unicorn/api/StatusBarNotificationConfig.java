/*
 * Stand-in for Qiyu's StatusBarNotificationConfig.
 */
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
}
