package com.netease.financial.common.config;

/**
 * Values AppConfig returns before load() has read the resources.
 */
public class DefaultConfig {
    public static final String nfsHost = "http://127.0.0.1:18080";
    public static final String homeUrl = nfsHost + "/fcapp_v2/homePage/index.html";
    public static final String accountUrl = nfsHost + "/fcapp_v2/Dashboard/info/InfoList.html";
    public static final String productUrl = nfsHost + "/fcapp_v2/category/manageMoney.html";
    public static final String informationUrl = nfsHost + "/fcapp_v2/category/insurance.html";
    public static final String assetUrl = nfsHost + "/fcapp_v2/Dashboard/Dashboard.html";
    public static final String sgwApiEndPoint = nfsHost;
    public static final String cloudCustomerServiceAppId = "";
    public static final String wechatAppId = "";
    public static final String easychatAppId = "";
    public static final String sinaWeiboAppKey = "";
    public static final boolean testEnabled = false;
    public static final boolean debugLogEnabled = false;
    public static final boolean infoLogEnabled = false;
    public static final boolean warningLogEnabled = true;
    public static final boolean errorLogEnabled = true;
    public static final boolean verboseLogEnabled = false;
    public static final boolean stackLogEnabled = false;
}
