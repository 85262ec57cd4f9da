/*
 * Each test opens MainActivity through ServerTest.openMain, lets pending server answers arrive
 * with drain, and destroys the screen afterwards so the next test gets a fresh one. Tabs are
 * reached through mTabHost. tab(i) returns a tab's WebViewTabFragment, tapTab clicks the tab view
 * and idles the looper, and page() wraps a fragment's web view in a WebPage to load links, send
 * bridge commands and read the scripts the app evaluated. Starts made by the screen are read,
 * newest first, from the application shadow. Static state such as BadgePrefs, LocalStore,
 * WebConfig and Unicorn.OPENED_CHATS outlives a test, so checks compare against values set or
 * counted inside the same test.
 */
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
import com.netease.financial.common.prefs.SharedPrefStore;
import com.netease.financial.common.url.UrlConfig;
import com.netease.financial.module.browser.MainBrowserActivity;
import com.netease.financial.module.qrCode.QRScannerActivity;
import com.netease.financial.module.web.WebViewTabFragment;
import com.netease.financial.testing.ServerTest;
import com.netease.financial.testing.WebPage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.qiyukf.unicorn.api.Unicorn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cn.bingoogolapple.badgeview.BGABadgeTextView;
import cn.jpush.android.api.JPushInterface;

/**
 * The main screen, opened as the app's start opens it: its five web tabs, toolbar, links and the
 * JS-bridge commands. The page's part is played through the objects the app registers in the web
 * view; its answers are read from what the app evaluates in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ServerTest {
    /**
     * The packaged page the app loads in place of a page that cannot be fetched.
     */
    private static final String ERROR_PAGE = "file:///android_asset/web/error.html";
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMainScreen() throws Exception {
        app = RuntimeEnvironment.getApplication();
        controller = openMain();
        main = controller.get();
        drain();
    }

    @After
    public void closeMain() {
        // Destroying the screen stops its receivers and requests before the next test opens a new
        // one.
        controller.pause().stop().destroy();
    }

    private WebViewTabFragment tab(int index) {
        // The index follows the tab order: 0 home, 1 manage money, 2 dashboard (the asset tab), 3
        // insurance, 4 info list.
        return (WebViewTabFragment) main.mTabHost.getFragment(index);
    }

    private void tapTab(int index) {
        main.mTabHost.getTabWidget().getChildTabViewAt(index).performClick();
        // Idling runs the queued fragment switch, so the new tab is visible when the method
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebPage page(WebViewTabFragment tab) {
        return new WebPage(tab.getWebView());
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void fiveTabsLoadTheirPagesAndSwitch() throws Exception {
        String[] urls = {UrlConfig.getHomePageUrl(), UrlConfig.getManageMoneyUrl(), UrlConfig.getDashboardUrl(),
                UrlConfig.getInsuranceUrl(), UrlConfig.getInfoListUrl()};
        assertEquals(5, main.mTabHost.getTabWidget().getTabCount());
        // The screen opens on tab 2, the asset tab.
        assertEquals(2, main.mTabHost.getCurrentTab());
        for (int i = 0; i < 5; i++) {
            tapTab(i);
            assertEquals(i, main.mTabHost.getCurrentTab());
            assertEquals(urls[i], page(tab(i)).url());
            assertTrue(tab(i).isVisible());
        }

        // A new intent for another tab reaches the running screen, whose launch mode keeps it.
        ActivityInfo info = app.getPackageManager().getActivityInfo(main.getComponentName(), 0);
        // Because of singleTask, openMain's start is handed to the running screen through
        // newIntent instead of creating a second one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        ((NfsApplication) app).getNavigator().openMain(main, 3);
        controller.newIntent(nextStarted());
        assertEquals(3, main.mTabHost.getCurrentTab());

        // A page that opens another tab's page switches to that tab and keeps its own.
        page(tab(3)).tapLink(UrlConfig.getManageMoneyUrl() + "?from=insurance");
        assertEquals(1, main.mTabHost.getCurrentTab());
        assertEquals(urls[3], page(tab(3)).url());
    }

    @Test
    public void assetTabShowsTheUnreadCount() throws Exception {
        BGABadgeTextView home = main.mTabHost.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tab_description);
        BGABadgeTextView asset = main.mTabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tab_description);
        assertFalse(home.isShowBadge());

        // The command stores the count in BadgePrefs and badges only the asset tab.
        page(tab(2)).send("nfs.account.setUnreadPrivateMessageCount", "{\"count\":5}");
        assertEquals(5, BadgePrefs.getUnreadPrivateMessageCount());
        assertTrue(asset.isShowBadge());
        assertEquals("5", asset.getBadgeViewHelper().getBadgeText());

        // A site message pushed to the device.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        // A SiteMessage push sets the badge to the pushed number, 8, replacing the 5 set by the
        // page.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"pushType\":\"SiteMessage\",\"badge\":8}");
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8", asset.getBadgeViewHelper().getBadgeText());
        assertFalse(home.isShowBadge());

        // Another account signs in: the count goes with the session.
        app.sendBroadcast(new Intent("com.netease.fortuneclub.intent.action.LOGIN_WITH_ANOTHER_ACCOUNT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, BadgePrefs.getUnreadPrivateMessageCount());
    }

    @Test
    public void toolbarActsOnThePage() throws Exception {
        WebViewTabFragment asset = tab(2);
        WebPage page = page(asset);

        main.findViewById(R.id.tv_nav_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back is handed to the page as a goBack script; the web view's own history is not used.
        assertTrue(page.lastScript().contains("\"name\":\"goBack\""));

        // Each back takes the newest entry of the page's history and leaves the rest.
        main.findViewById(R.id.tv_nav_close).performClick();
        String history = UrlConfig.getInsuranceUrl() + "?from=history";
        String older = UrlConfig.getManageMoneyUrl() + "?from=history";
        page(asset).storageHolds("onSessionStorageItemCallBack", "historyUrl", history + "," + older);
        assertEquals(history, page.url());
        assertTrue(page.lastScript(), page.lastScript().contains("manageMoney.html?from=history")
                && !page.lastScript().contains("insurance.html"));

        page(asset).send("nfs.setTitle", "{\"title\":\"我的资产\"}");
        assertEquals("我的资产", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());

        View share = main.findViewById(R.id.btn_share);
        // The share button stays invisible until the page asks for the option menu, and hides
        // again when the page asks.
        assertEquals(View.INVISIBLE, share.getVisibility());
        page(asset).send("nfs.menu.showOptionMenu", "{}");
        assertEquals(View.VISIBLE, share.getVisibility());
        page(asset).send("nfs.menu.hideOptionMenu", "{}");
        assertEquals(View.INVISIBLE, share.getVisibility());

        TextView more = main.findViewById(R.id.btn_right);
        assertEquals("更多", more.getText().toString());
        more.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View items = popup.getContentView();
        // Before the page has sent any share data, the popup offers scan but not share.
        assertEquals(View.VISIBLE, items.findViewById(R.id.btn_scan).getVisibility());
        assertEquals(View.GONE, items.findViewById(R.id.btn_pop_share).getVisibility());
        int chats = Unicorn.OPENED_CHATS.size();
        items.findViewById(R.id.btn_chat).performClick();
        // The chat item closes the popup and opens exactly one chat.
        assertFalse(popup.isShowing());
        assertEquals(chats + 1, Unicorn.OPENED_CHATS.size());

        // Once share data is sent, the next popup shows the share item; scan still starts
        // QRScannerActivity for a result.
        page(asset).send("nfs.showShareMenu", "{\"title\":\"t\",\"chat\":\"c\",\"imgSrc\":\"\",\"shareLink\":\"l\",\"type\":0}");
        more.performClick();
        items = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, items.findViewById(R.id.btn_pop_share).getVisibility());
        items.findViewById(R.id.btn_scan).performClick();
        assertEquals(QRScannerActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        // The first back only shows the exit prompt. After 2.1 s the window has lapsed, so the
        // second back prompts again. The third comes 1.5 s after the second, inside two seconds,
        // and finishes the screen.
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
        // tel and mailto links each become an ACTION_VIEW start carrying the link as data.
        page(asset).tapLink("tel:4000000000");
        Intent tel = nextStarted();
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals("tel:4000000000", tel.getDataString());
        page(asset).tapLink("mailto:help@example.com");
        assertEquals("mailto:help@example.com", nextStarted().getDataString());
        // A device without a dialer has no app for the link.
        shadowOf(app).checkActivities(true);
        assertTrue(page(asset).tapLink("tel:4000000001"));
        shadowOf(app).checkActivities(false);

        // A PDF link opens CloudPdfActivity with the address in pdf_url.
        page(asset).tapLink("http://127.0.0.1:18080/files/agreement.pdf");
        Intent pdf = nextStarted();
        assertEquals(CloudPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/files/agreement.pdf", pdf.getStringExtra("pdf_url"));

        String own = "http://127.0.0.1:18080/fcapp_v2/activity/index.html";
        // A link on the app's own host loads in place and starts nothing.
        page(asset).tapLink(own);
        assertEquals(own, page(asset).url());
        assertNull(nextStarted());

        page(asset).tapLink("https://www.example.com/news.html");
        Intent browser = nextStarted();
        assertEquals(MainBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("fc://https://www.example.com/news.html", browser.getStringExtra("browser_url"));

        // Offline, the error page; its retry loads the page again once the network is back.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline check.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String next = "http://127.0.0.1:18080/fcapp_v2/activity/index.html?page=2";
        page(asset).tapLink(next);
        assertEquals(ERROR_PAGE, page(asset).url());
        // The packaged error page must itself send refreshPage, or the retry path below could
        // never be reached from the page.
        try (InputStream in = main.getAssets().open("web/error.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("nfs.error.refreshPage"));
        }
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Retry reloads the link that failed, not the error page.
        page(asset).send("nfs.error.refreshPage", "{}");
        assertEquals(next, page(asset).url());
    }

    @Test
    public void activityIconShowsOnTheTabBar() throws Exception {
        ImageView icon = main.findViewById(R.id.footer_icon);
        String url = "http://127.0.0.1:18080/images/activity-icon.png";
        // Polls through up to 50 drains until the icon sits in the image loader's memory cache.
        for (int i = 0; i < 50 && MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty(); i++) {
            drain();
        }
        // One more drain lets the tab bar's view receive the cached bitmap.
        drain();
        assertTrue(MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache())
                .contains(((BitmapDrawable) icon.getDrawable()).getBitmap()));
        // The icon's address is also persisted under the advertisement prefs.
        assertEquals(url, SharedPrefStore.forName(SharedPrefStore.buildPrefName("advertisement")).getString("activity_page_icon_url", null));
    }

    @Test
    public void userCommandsAnswerFromWhatThePageStored() throws Exception {
        WebViewTabFragment asset = tab(2);
        // Before the page stores anything, the user counts as logged out.
        assertFalse(page(asset).send("nfs.isUserLogin", "{}").getBoolean("isLogin"));

        // The page has to report that it loaded before its storage answers are taken.
        page(asset).loaded();
        page(asset).storageHolds("onLocalStorageItemCallBack", "accessToken", "token-1");
        page(asset).storageHolds("onLocalStorageItemCallBack", "userId", "10001");
        page(asset).storageHolds("onLocalStorageItemCallBack", "clientId", "c-1");
        page(asset).storageHolds("onLocalStorageItemCallBack", "clientImg", "http://127.0.0.1:18080/images/activity-icon.png");
        JSONObject user = page(asset).send("nfs.getUserInfo", "{}");
        assertEquals("10001", user.getString("userId"));
        assertEquals("c-1", user.getString("clientId"));
        assertEquals("token-1", user.getString("accessToken"));
        assertEquals("http://127.0.0.1:18080/images/activity-icon.png", user.getString("clientImg"));
        assertTrue(page(asset).send("nfs.isUserLogin", "{}").getBoolean("isLogin"));

        // Logout only sets a flag; the stored session stays until the tab is shown again.
        assertEquals("success", page(asset).send("nfs.logout", "{}").getString("result"));
        assertTrue(LocalStore.isUserNeedLogout());
        // The next time the page shows, the stored session is dropped and the page reloads.
        tapTab(0);
        tapTab(2);
        assertFalse(LocalStore.isUserNeedLogout());
        assertEquals(1, shadowOf(page(asset).view()).getReloadInvocations());
        // Once the access token is stored as null, the user counts as logged out again.
        page(asset).storageHolds("onLocalStorageItemCallBack", "accessToken", null);
        assertFalse(page(asset).send("nfs.isUserLogin", "{}").getBoolean("isLogin"));
    }

    @Test
    public void appAndDeviceCommandsAnswer() throws Exception {
        WebViewTabFragment asset = tab(2);
        // The app id and secret answered here come from the test configuration.
        assertEquals(7, page(asset).send("nfs.getFortuneClubApiLevel", "{}").getInt("apiLevel"));
        assertEquals("ymm-local-app", page(asset).send("nfs.app.getAppId", "{}").getString("appId"));
        assertEquals("ymm-local-secret-7f3c2a", page(asset).send("nfs.app.getAppSecret", "{}").getString("appSecret"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The device id is readable only once READ_PHONE_STATE is granted.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("860000000000001", page(asset).send("nfs.device.getUniqueDeviceId", "{}").getString("deviceId"));

        // MainActivity asked for the location when it was created; the device has delivered it.
        JSONObject location = page(asset).send("nfs.location.getLocation", "{}");
        assertEquals("示例路1号", location.getString("address"));
        assertEquals("浙江省", location.getString("province"));
        assertEquals("杭州市", location.getString("city"));

        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showKeyboard sends no answer back to the page, yet it opens the soft keyboard.
        assertNull(page(asset).send("nfs.keyboard.showKeyboard", "{}"));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        page(asset).send("nfs.keyboard.hideKeyboard", "{}");
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void protocolAndLoadEndCommands() throws Exception {
        WebViewTabFragment asset = tab(2);
        ProtocolPrefs.setUserProtocols("{\"protocols\":[{\"id\":1}]}");
        // The stored protocol JSON comes back unchanged as a string under data.
        assertEquals("{\"protocols\":[{\"id\":1}]}", page(asset).send("nfs.getUserProtocols", "{}").getString("data"));
        assertTrue(page(asset).send("nfs.cleanAppProtocols", "{}").getBoolean("success"));
        // Cleaning leaves an empty string, not null.
        assertEquals("", ProtocolPrefs.getUserProtocols());

        // A deep link the splash kept until the home page has loaded.
        tapTab(0);
        String link = "http://127.0.0.1:18080/fcapp_v2/category/insurance.html";
        // Sets the same static fields the splash fills for a deep link. The home page's load-end
        // command then loads the link, starts a switch to tab 3 and clears tabFlag.
        WebConfig.linkUrl = link;
        WebConfig.tabFlag = "3";
        assertNull(page(tab(0)).send("nfs.app.documentContentLoadend", "{}"));
        assertEquals(link, page(tab(0)).url());
        assertEquals(3, nextStarted().getIntExtra("tab_position", -1));
        assertNull(WebConfig.tabFlag);
    }

    @Test
    public void unknownCommandsAndCommandsWithoutAPageGetNoAnswer() throws Exception {
        WebViewTabFragment asset = tab(2);
        // An unknown command gets no answer at all, not an error.
        assertNull(page(asset).send("nfs.noSuchCommand", "{}"));
        android.webkit.WebView page = page(asset).view();
        // Starting about:blank leaves the bridge without a page, so even a known command goes
        // unanswered.
        shadowOf(page).getWebViewClient().onPageStarted(page, "about:blank", null);
        assertNull(page(asset).send("nfs.getFortuneClubApiLevel", "{}"));
    }
}
