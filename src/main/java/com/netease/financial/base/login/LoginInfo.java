/*
 * Empty type that the presenter maps page-info data into before handing it to
 * LoginView.showLoginInfo.
 */
package com.netease.financial.base.login;

public class LoginInfo {
}
