/*
 * Declares a class with no fields or methods, so instances carry no data.
 */
package com.netease.financial.data.model;

public class AppInfoReport {
}
