package com.netease.financial.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fc18.ymm.R;
import com.netease.financial.NfsApplication;
import com.netease.financial.base.jsbridge.LocalStore;
import com.netease.financial.base.jsbridge.WebConfig;
import com.netease.financial.base.pdf.CloudPdfActivity;
import com.netease.financial.common.prefs.BadgePrefs;
import com.netease.financial.common.prefs.ProtocolPrefs;
import com.netease.financial.common.url.UrlConfig;
import com.netease.financial.module.browser.MainBrowserActivity;
import com.netease.financial.module.qrCode.QRScannerActivity;
import com.netease.financial.module.web.WebViewTabFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.qiyukf.unicorn.api.Unicorn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cn.bingoogolapple.badgeview.BGABadgeTextView;
import cn.jpush.android.api.JPushInterface;
import stubserver.ApiServer;

/**
 * The main screen, opened as the app's start opens it: its five web tabs, toolbar, links and the
 * JS-bridge commands. The page's part is played through the objects the app registers in the web
 * view; its answers are read from what the app evaluates in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String ERROR_PAGE = "file:///android_asset/web/error.html";
    private static ApiServer server;
    private static int serials;
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(ApiServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openMain() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ((NfsApplication) app).getNavigator().openMainNewTask(app);
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        main = controller.get();
        drain();
    }

    @After
    public void closeMain() {
        controller.pause().stop().destroy();
    }

    /** Lets the server's answers reach the main looper. */
    private static void drain() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private WebViewTabFragment tab(int index) {
        return (WebViewTabFragment) main.mTabHost.getFragment(index);
    }

    private void tapTab(int index) {
        main.mTabHost.getTabWidget().getChildTabViewAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.webkit.WebView page(WebViewTabFragment tab) {
        return (android.webkit.WebView) tab.getWebView().getChildAt(0);
    }

    /** The web engine finishing the page now in the view. */
    private static void pageLoaded(WebViewTabFragment tab) {
        android.webkit.WebView page = page(tab);
        shadowOf(page).getWebViewClient().onPageStarted(page, page.getUrl(), null);
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A link tapped in the page. */
    private static void tapLink(WebViewTabFragment tab, String url) {
        android.webkit.WebView page = page(tab);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page answering a storage read with the value it holds. */
    private static void storageHolds(WebViewTabFragment tab, String callback, String name, String value) throws Exception {
        Object storage = shadowOf(page(tab)).getJavascriptInterface("__WebStorageInterface__");
        Method method = storage.getClass().getMethod(callback, String.class, String.class);
        method.setAccessible(true);
        method.invoke(storage, name, value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page sending a command; gives the result the app answers with, or null without an answer. */
    private static JSONObject send(WebViewTabFragment tab, String name, String params) throws Exception {
        android.webkit.WebView page = page(tab);
        Object bridge = shadowOf(page).getJavascriptInterface("__JavascriptBridge__");
        Method execute = bridge.getClass().getMethod("execute", String.class);
        execute.setAccessible(true);
        String serial = "js_" + ++serials;
        execute.invoke(bridge, "{\"serial\":\"" + serial + "\",\"type\":1,\"name\":\"" + name + "\",\"params\":" + params + "}");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(page).getLastEvaluatedJavascript();
        if (js == null || !js.contains("\"" + serial + "\"")) {
            return null;
        }
        assertTrue(js, js.startsWith("jsb.__native_callback("));
        JSONObject answer = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        return answer.optJSONObject("result");
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void fiveTabsLoadTheirPagesAndSwitch() throws Exception {
        String[] urls = {UrlConfig.getHomePageUrl(), UrlConfig.getManageMoneyUrl(), UrlConfig.getDashboardUrl(),
                UrlConfig.getInsuranceUrl(), UrlConfig.getInfoListUrl()};
        assertEquals(5, main.mTabHost.getTabWidget().getTabCount());
        assertEquals(2, main.mTabHost.getCurrentTab());
        for (int i = 0; i < 5; i++) {
            tapTab(i);
            assertEquals(i, main.mTabHost.getCurrentTab());
            assertEquals(urls[i], page(tab(i)).getUrl());
            assertTrue(tab(i).isVisible());
        }

        // A new intent for another tab reaches the running screen, whose launch mode keeps it.
        ActivityInfo info = app.getPackageManager().getActivityInfo(main.getComponentName(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        ((NfsApplication) app).getNavigator().openMain(main, 3);
        controller.newIntent(nextStarted());
        assertEquals(3, main.mTabHost.getCurrentTab());

        // A page that opens another tab's page switches to that tab and keeps its own.
        tapLink(tab(3), UrlConfig.getManageMoneyUrl() + "?from=insurance");
        assertEquals(1, main.mTabHost.getCurrentTab());
        assertEquals(urls[3], page(tab(3)).getUrl());
    }

    @Test
    public void assetTabShowsTheUnreadCount() throws Exception {
        BGABadgeTextView home = main.mTabHost.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tab_description);
        BGABadgeTextView asset = main.mTabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tab_description);
        assertFalse(home.isShowBadge());

        send(tab(2), "nfs.account.setUnreadPrivateMessageCount", "{\"count\":5}");
        assertEquals(5, BadgePrefs.getUnreadPrivateMessageCount());
        assertTrue(asset.isShowBadge());
        assertEquals("5", asset.getBadgeViewHelper().getBadgeText());

        // A site message pushed to the device.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"pushType\":\"SiteMessage\",\"badge\":8}");
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8", asset.getBadgeViewHelper().getBadgeText());
        assertFalse(home.isShowBadge());
    }

    @Test
    public void toolbarActsOnThePage() throws Exception {
        WebViewTabFragment asset = tab(2);
        android.webkit.WebView page = page(asset);

        main.findViewById(R.id.tv_nav_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"name\":\"goBack\""));

        main.findViewById(R.id.tv_nav_close).performClick();
        String history = UrlConfig.getInsuranceUrl() + "?from=history";
        storageHolds(asset, "onSessionStorageItemCallBack", "historyUrl", history);
        assertEquals(history, page.getUrl());

        send(asset, "nfs.setTitle", "{\"title\":\"我的资产\"}");
        assertEquals("我的资产", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());

        View share = main.findViewById(R.id.btn_share);
        assertEquals(View.INVISIBLE, share.getVisibility());
        send(asset, "nfs.menu.showOptionMenu", "{}");
        assertEquals(View.VISIBLE, share.getVisibility());
        send(asset, "nfs.menu.hideOptionMenu", "{}");
        assertEquals(View.INVISIBLE, share.getVisibility());

        TextView more = main.findViewById(R.id.btn_right);
        assertEquals("更多", more.getText().toString());
        more.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View items = popup.getContentView();
        assertEquals(View.VISIBLE, items.findViewById(R.id.btn_scan).getVisibility());
        assertEquals(View.GONE, items.findViewById(R.id.btn_pop_share).getVisibility());
        int chats = Unicorn.OPENED_CHATS.size();
        items.findViewById(R.id.btn_chat).performClick();
        assertFalse(popup.isShowing());
        assertEquals(chats + 1, Unicorn.OPENED_CHATS.size());

        send(asset, "nfs.showShareMenu", "{\"title\":\"t\",\"chat\":\"c\",\"imgSrc\":\"\",\"shareLink\":\"l\",\"type\":0}");
        more.performClick();
        items = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, items.findViewById(R.id.btn_pop_share).getVisibility());
        items.findViewById(R.id.btn_scan).performClick();
        assertEquals(QRScannerActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_app_prompt), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void linksGoWhereTheirKindBelongs() throws Exception {
        WebViewTabFragment asset = tab(2);
        tapLink(asset, "tel:4000000000");
        Intent tel = nextStarted();
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals("tel:4000000000", tel.getDataString());
        tapLink(asset, "mailto:help@example.com");
        assertEquals("mailto:help@example.com", nextStarted().getDataString());

        tapLink(asset, "http://127.0.0.1:18080/files/agreement.pdf");
        Intent pdf = nextStarted();
        assertEquals(CloudPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/files/agreement.pdf", pdf.getStringExtra("pdf_url"));

        String own = "http://127.0.0.1:18080/fcapp_v2/activity/index.html";
        tapLink(asset, own);
        assertEquals(own, page(asset).getUrl());
        assertNull(nextStarted());

        tapLink(asset, "https://www.example.com/news.html");
        Intent browser = nextStarted();
        assertEquals(MainBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("fc://https://www.example.com/news.html", browser.getStringExtra("browser_url"));

        // Offline, the error page; its retry loads the page again once the network is back.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String next = "http://127.0.0.1:18080/fcapp_v2/activity/index.html?page=2";
        tapLink(asset, next);
        assertEquals(ERROR_PAGE, page(asset).getUrl());
        try (InputStream in = main.getAssets().open("web/error.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("nfs.error.refreshPage"));
        }
        shadowOf(connectivity).setActiveNetworkInfo(network);
        send(asset, "nfs.error.refreshPage", "{}");
        assertEquals(next, page(asset).getUrl());
    }

    @Test
    public void activityIconShowsOnTheTabBar() throws Exception {
        ImageView icon = main.findViewById(R.id.footer_icon);
        String url = "http://127.0.0.1:18080/images/activity-icon.png";
        for (int i = 0; i < 50 && MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty(); i++) {
            drain();
        }
        drain();
        assertTrue(MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache())
                .contains(((BitmapDrawable) icon.getDrawable()).getBitmap()));
    }

    @Test
    public void userCommandsAnswerFromWhatThePageStored() throws Exception {
        WebViewTabFragment asset = tab(2);
        assertFalse(send(asset, "nfs.isUserLogin", "{}").getBoolean("isLogin"));

        pageLoaded(asset);
        storageHolds(asset, "onLocalStorageItemCallBack", "accessToken", "token-1");
        storageHolds(asset, "onLocalStorageItemCallBack", "userId", "10001");
        storageHolds(asset, "onLocalStorageItemCallBack", "clientId", "c-1");
        storageHolds(asset, "onLocalStorageItemCallBack", "clientImg", "http://127.0.0.1:18080/images/activity-icon.png");
        JSONObject user = send(asset, "nfs.getUserInfo", "{}");
        assertEquals("10001", user.getString("userId"));
        assertEquals("c-1", user.getString("clientId"));
        assertEquals("token-1", user.getString("accessToken"));
        assertEquals("http://127.0.0.1:18080/images/activity-icon.png", user.getString("clientImg"));
        assertTrue(send(asset, "nfs.isUserLogin", "{}").getBoolean("isLogin"));

        assertEquals("success", send(asset, "nfs.logout", "{}").getString("result"));
        assertTrue(LocalStore.isUserNeedLogout());
        // The next time the page shows, the stored session is dropped and the page reloads.
        tapTab(0);
        tapTab(2);
        assertFalse(LocalStore.isUserNeedLogout());
        assertEquals(1, shadowOf(page(asset)).getReloadInvocations());
        storageHolds(asset, "onLocalStorageItemCallBack", "accessToken", null);
        assertFalse(send(asset, "nfs.isUserLogin", "{}").getBoolean("isLogin"));
    }

    @Test
    public void appAndDeviceCommandsAnswer() throws Exception {
        WebViewTabFragment asset = tab(2);
        assertEquals(7, send(asset, "nfs.getFortuneClubApiLevel", "{}").getInt("apiLevel"));
        assertEquals("ymm-local-app", send(asset, "nfs.app.getAppId", "{}").getString("appId"));
        assertEquals("ymm-local-secret-7f3c2a", send(asset, "nfs.app.getAppSecret", "{}").getString("appSecret"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("860000000000001", send(asset, "nfs.device.getUniqueDeviceId", "{}").getString("deviceId"));

        // MainActivity asked for the location when it was created; the device has delivered it.
        JSONObject location = send(asset, "nfs.location.getLocation", "{}");
        assertEquals("示例路1号", location.getString("address"));
        assertEquals("浙江省", location.getString("province"));
        assertEquals("杭州市", location.getString("city"));

        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertNull(send(asset, "nfs.keyboard.showKeyboard", "{}"));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        send(asset, "nfs.keyboard.hideKeyboard", "{}");
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void protocolAndLoadEndCommands() throws Exception {
        WebViewTabFragment asset = tab(2);
        ProtocolPrefs.setUserProtocols("{\"protocols\":[{\"id\":1}]}");
        assertEquals("{\"protocols\":[{\"id\":1}]}", send(asset, "nfs.getUserProtocols", "{}").getString("data"));
        assertTrue(send(asset, "nfs.cleanAppProtocols", "{}").getBoolean("success"));
        assertEquals("", ProtocolPrefs.getUserProtocols());

        // A deep link the splash kept until the home page has loaded.
        tapTab(0);
        String link = "http://127.0.0.1:18080/fcapp_v2/category/insurance.html";
        WebConfig.webTitle = link;
        WebConfig.webUrl = "3";
        assertNull(send(tab(0), "nfs.app.documentContentLoadend", "{}"));
        assertEquals(link, page(tab(0)).getUrl());
        assertEquals(3, nextStarted().getIntExtra("tab_position", -1));
        assertNull(WebConfig.webUrl);
    }

    @Test
    public void unknownCommandsAndCommandsWithoutAPageGetNoAnswer() throws Exception {
        WebViewTabFragment asset = tab(2);
        assertNull(send(asset, "nfs.noSuchCommand", "{}"));
        android.webkit.WebView page = page(asset);
        shadowOf(page).getWebViewClient().onPageStarted(page, "about:blank", null);
        assertNull(send(asset, "nfs.getFortuneClubApiLevel", "{}"));
    }
}
