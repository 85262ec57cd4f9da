/*
 * Builds the entry URLs for the app's web pages. In test mode each page URL is the debug host from
 * DebugPrefs plus a fixed "/fcapp_v2/..." path. Otherwise the complete URL configured in AppConfig
 * is returned. The release host is read once when the class loads, while the test host is read
 * again on every call.
 */
package com.netease.financial.common.url;

import com.netease.financial.common.config.AppConfig;
import com.netease.financial.common.prefs.DebugPrefs;

/**
 * 当前URL配置参数
 * <p/>
 * 1.用于拼接各个模块的URL
 */
public class UrlConfig {

    // NFS服务器上地址
   final public static String hostUrl = AppConfig.getNfsHost();
    // 做了缓存的hostUrl
    final private static String cachedHostUrl = "" + hostUrl;

   // 服务端的根目录
    final public static String baseUrl = hostUrl;

    /**
     * 获取动态hostUrl
     *
     * @return
     */
    public static String getHostUrl(){
        // Reading DebugPrefs on every call lets a changed debug domain or port take effect without
        // restarting; outside test mode the value fixed at class load is used.
        if (AppConfig.isTestEnabled()) {
            return DebugPrefs.getDomainBody() + DebugPrefs.getDomainPort();
        }
        return cachedHostUrl;
    }

    /**
     * 获取首页URL
     *
     * @return 首页的URL
     */
    public static String getHomePageUrl() {
        return AppConfig.isTestEnabled() ? buildHomePageUrl() : AppConfig.getHomeUrl();
    }

    /**
     * 获取个人信息页中消息列表URL
     *
     * @return 消息列表page地址
     */
    public static String getInfoListUrl() {
        return AppConfig.isTestEnabled() ? buildInfoListUrl() : AppConfig.getAccountUrl();
    }

    public static String getManageMoneyUrl() {
        return AppConfig.isTestEnabled() ? buildManageMoneyUrl() : AppConfig.getProductUrl();
    }

    public static String getInsuranceUrl() {
        return AppConfig.isTestEnabled() ? buildInsuranceUrl() : AppConfig.getInformationUrl();
    }

    public static String getDashboardUrl() {
        return AppConfig.isTestEnabled() ? buildDashboardUrl() : AppConfig.getAssetUrl();
    }

    /**
     * 获取服务端接口地址
     *
     * @return 服务端接口地址
     */
    public static String getServerUrl() {
        // Test mode is not consulted here, so the endpoint always comes from AppConfig.
        return AppConfig.getSgwApiEndPoint();
    }

    /**
     * 创建首页的Url
     *
     * @return
     * @desc: 首页的入口URL
     */
    private static String buildHomePageUrl() {
        return getHostUrl() + "/fcapp_v2/homePage/index.html";
    }

    /**
     * 创建个人信息页中消息列表的Url
     *
     * @return
     * @desc: 个人信息页中消息列表的入口Url
     */
    private static String buildInfoListUrl() {
        return getHostUrl() + "/fcapp_v2/Dashboard/info/InfoList.html";
    }

    private static String buildManageMoneyUrl() {
        return getHostUrl() + "/fcapp_v2/category/manageMoney.html";
    }

    private static String buildInsuranceUrl() {
        return getHostUrl() + "/fcapp_v2/category/insurance.html";
    }

    private static String buildDashboardUrl() {
        return getHostUrl() + "/fcapp_v2/Dashboard/Dashboard.html";
    }
}
