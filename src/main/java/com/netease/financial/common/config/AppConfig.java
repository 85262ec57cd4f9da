/*
 * Holds the app's runtime configuration in one static Bundle shared by the whole process. load
 * copies eleven string and seven boolean resources, found through ResourceIds, into that bundle
 * under the names in Keys. Each getter then reads its key with a DefaultConfig value as fallback.
 * Until load has run every getter returns its DefaultConfig value, so load needs to be called
 * before code that depends on the resource values.
 */
package com.netease.financial.common.config;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.netease.financial.common.ResourceIds;

public class AppConfig {

    /**
     * Starts empty and is only written by load; nothing clears it, so a second load just
     * overwrites the same keys.
     */
    private static final Bundle configBundle = new Bundle();

    /**
     * getBoolean yields a primitive that is boxed here, so the Boolean result is never null.
     */
    public static Boolean isTestEnabled() {
        return configBundle.getBoolean(Keys.testEnabled, DefaultConfig.testEnabled);
    }

    /**
     * A missing resource makes Resources throw partway through, leaving the keys put before it set
     * and the rest on their defaults.
     */
    public static void load(Context context) {
        Resources res = context.getResources();

        // Strings first, then the test flag, then the log switches; this order matters only when a
        // lookup throws, since it decides which keys were already set.
        configBundle.putString(Keys.nfsHost, res.getString(ResourceIds.StringIds.nfsHost));
        configBundle.putString(Keys.homeUrl, res.getString(ResourceIds.StringIds.homeUrl));
        configBundle.putString(Keys.productUrl, res.getString(ResourceIds.StringIds.productUrl));
        configBundle.putString(Keys.informationUrl, res.getString(ResourceIds.StringIds.informationUrl));
        configBundle.putString(Keys.assetUrl, res.getString(ResourceIds.StringIds.assetUrl));
        configBundle.putString(Keys.accountUrl, res.getString(ResourceIds.StringIds.accountUrl));

        configBundle.putString(Keys.sgwApiEndPoint, res.getString(ResourceIds.StringIds.sgwApiEndPoint));
        configBundle.putString(Keys.cloudCustomerServiceAppId, res.getString(ResourceIds.StringIds.cloudCustomerServiceAppId));
        configBundle.putString(Keys.wechatAppId, res.getString(ResourceIds.StringIds.wechatAppId));
        configBundle.putString(Keys.easychatAppId, res.getString(ResourceIds.StringIds.easychatAppId));
        configBundle.putString(Keys.sinaWeiboAppKey, res.getString(ResourceIds.StringIds.sinaWeiboAppKey));
        configBundle.putBoolean(Keys.testEnabled, res.getBoolean(ResourceIds.BoolIds.testEnabled));

        // log config
        configBundle.putBoolean(Keys.debugLogEnabled, res.getBoolean(ResourceIds.BoolIds.debugLogEnabled));
        configBundle.putBoolean(Keys.infoLogEnabled, res.getBoolean(ResourceIds.BoolIds.infoLogEnabled));
        configBundle.putBoolean(Keys.warningLogEnabled, res.getBoolean(ResourceIds.BoolIds.warningLogEnabled));
        configBundle.putBoolean(Keys.errorLogEnabled, res.getBoolean(ResourceIds.BoolIds.errorLogEnabled));
        configBundle.putBoolean(Keys.verboseLogEnabled, res.getBoolean(ResourceIds.BoolIds.verboseLogEnabled));
        configBundle.putBoolean(Keys.stackLogEnabled, res.getBoolean(ResourceIds.BoolIds.stackLogEnabled));

    }

    /**
     * Example: before load this returns DefaultConfig.debugLogEnabled; after load with the
     * resource set to false it returns false even if the default is true.
     */
    public static Boolean isDebugLogEnabled() {
        return configBundle.getBoolean(Keys.debugLogEnabled, DefaultConfig.debugLogEnabled);
    }

    public static Boolean isInfoLogEnabled() {
        return configBundle.getBoolean(Keys.infoLogEnabled, DefaultConfig.infoLogEnabled);
    }

    public static Boolean isWarningLogEnabled() {
        return configBundle.getBoolean(Keys.warningLogEnabled, DefaultConfig.warningLogEnabled);
    }

    public static Boolean isErrorLogEnabled() {
        return configBundle.getBoolean(Keys.errorLogEnabled, DefaultConfig.errorLogEnabled);
    }

    public static Boolean isVerboseLogEnabled() {
        return configBundle.getBoolean(Keys.verboseLogEnabled, DefaultConfig.verboseLogEnabled);
    }

    public static Boolean isStackLogEnabled() {
        return configBundle.getBoolean(Keys.stackLogEnabled, DefaultConfig.stackLogEnabled);
    }

    /**
     * Bundle.getString falls back only when the key is absent or holds null; a loaded empty
     * resource string is returned as is, not replaced by the default.
     */
    public static String getNfsHost() {
        return configBundle.getString(Keys.nfsHost, DefaultConfig.nfsHost);
    }

    public static String getHomeUrl() {
        return configBundle.getString(Keys.homeUrl, DefaultConfig.homeUrl);
    }

    public static String getAccountUrl() {
        return configBundle.getString(Keys.accountUrl, DefaultConfig.accountUrl);
    }

    public static String getProductUrl() {
        return configBundle.getString(Keys.productUrl, DefaultConfig.productUrl);
    }

    public static String getInformationUrl() {
        return configBundle.getString(Keys.informationUrl, DefaultConfig.informationUrl);
    }

    public static String getAssetUrl() {
        return configBundle.getString(Keys.assetUrl, DefaultConfig.assetUrl);
    }


    public static String getSgwApiEndPoint() {
        return configBundle.getString(Keys.sgwApiEndPoint, DefaultConfig.sgwApiEndPoint);
    }

    public static String getCloudCustomerServiceAppId() {
        return configBundle.getString(Keys.cloudCustomerServiceAppId, DefaultConfig.cloudCustomerServiceAppId);
    }

    public static String getWechatAppId() {
        return configBundle.getString(Keys.wechatAppId, DefaultConfig.wechatAppId);
    }

    public static String getEasychatAppId() {
        return configBundle.getString(Keys.easychatAppId, DefaultConfig.easychatAppId);
    }

    public static String getSinaWeiboAppKey() {
        return configBundle.getString(Keys.sinaWeiboAppKey, DefaultConfig.sinaWeiboAppKey);
    }

    /**
     * Each constant is both the put key in load and the get key in a getter, so the texts must
     * stay distinct; two equal texts would make two settings share one slot.
     */
    private static class Keys {
        public static final String nfsHost = "nfsHost";
        public static final String homeUrl = "homeUrl";
        public static final String accountUrl = "accountUrl";
        public static final String productUrl = "productUrl";
        public static final String assetUrl = "assetUrl";
        public static final String sgwApiEndPoint = "sgwApiEndPoint";
        public static final String informationUrl = "informationUrl";
        public static final String cloudCustomerServiceAppId = "cloudCustomerServiceAppId";
        public static final String wechatAppId = "wechatAppId";
        public static final String easychatAppId = "easychatAppId";
        public static final String sinaWeiboAppKey = "sinaWeiboAppKey";
        public static final String testEnabled = "testEnabled";
        public static final String debugLogEnabled = "debugLogEnabled";
        public static final String infoLogEnabled = "infoLogEnabled";
        public static final String warningLogEnabled = "warningLogEnabled";
        public static final String errorLogEnabled = "errorLogEnabled";
        public static final String verboseLogEnabled = "verboseLogEnabled";
        public static final String stackLogEnabled = "stackLogEnabled";

    }
}
