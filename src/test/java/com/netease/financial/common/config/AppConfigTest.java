/*
 * Checks AppConfig in two phases. Before load(), each getter falls back to its DefaultConfig
 * value; after load(app), the getters answer from the app's string resources, except the endpoint
 * and the WeChat id, which come from the test configuration. configBundle is static and outlives
 * any one test, so the test first clears it by reflection; otherwise an earlier load in the same
 * process would answer the defaults checks.
 */
package com.netease.financial.common.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;

import com.netease.financial.common.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void gettersReturnDefaultsBeforeLoadAndResourcesAfter() throws Exception {
        // The bundle lives as long as the process: empty it, as in a process that has not loaded yet.
        Field bundle = AppConfig.class.getDeclaredField("configBundle");
        // The field is private and static, so it is made accessible and read with a null target.
        bundle.setAccessible(true);
        ((Bundle) bundle.get(null)).clear();

        // Only these four getters have DefaultConfig fields to compare against.
        assertEquals(DefaultConfig.sgwApiEndPoint, AppConfig.getSgwApiEndPoint());
        assertEquals(DefaultConfig.wechatAppId, AppConfig.getWechatAppId());
        assertEquals(DefaultConfig.debugLogEnabled, AppConfig.isDebugLogEnabled());
        assertEquals(DefaultConfig.testEnabled, AppConfig.isTestEnabled());

        Application app = RuntimeEnvironment.getApplication();
        // load fills the same static bundle that was just cleared.
        AppConfig.load(app);
        Resources res = app.getResources();

        // Both this value and the WeChat id below differ from the resource strings, which shows
        // load takes them from the test configuration.
        assertEquals("http://127.0.0.1:18080", AppConfig.getSgwApiEndPoint());
        assertEquals(res.getString(ResourceIds.StringIds.nfsHost), AppConfig.getNfsHost());
        assertEquals(res.getString(ResourceIds.StringIds.homeUrl), AppConfig.getHomeUrl());
        assertEquals(res.getString(ResourceIds.StringIds.accountUrl), AppConfig.getAccountUrl());
        assertEquals(res.getString(ResourceIds.StringIds.productUrl), AppConfig.getProductUrl());
        assertEquals(res.getString(ResourceIds.StringIds.informationUrl), AppConfig.getInformationUrl());
        assertEquals(res.getString(ResourceIds.StringIds.assetUrl), AppConfig.getAssetUrl());
        assertEquals(res.getString(ResourceIds.StringIds.cloudCustomerServiceAppId), AppConfig.getCloudCustomerServiceAppId());
        assertEquals("wx-ymm-local", AppConfig.getWechatAppId());
        assertEquals(res.getString(ResourceIds.StringIds.easychatAppId), AppConfig.getEasychatAppId());
        assertEquals(res.getString(ResourceIds.StringIds.sinaWeiboAppKey), AppConfig.getSinaWeiboAppKey());
        assertEquals(false, AppConfig.isTestEnabled());
        assertEquals(true, AppConfig.isDebugLogEnabled());
        assertEquals(true, AppConfig.isInfoLogEnabled());
        assertEquals(true, AppConfig.isWarningLogEnabled());
        assertEquals(true, AppConfig.isErrorLogEnabled());
        assertEquals(false, AppConfig.isVerboseLogEnabled());
        assertEquals(true, AppConfig.isStackLogEnabled());
    }
}
