/*
 * Drives the app's web screens under Robolectric, starting each through the same navigator call,
 * splash tap or link tap that starts it in the app. It then checks where links go, what the page's
 * bridge commands change and how back and close end each screen. The navigator comes from the
 * application in the setup step, and tests that reach a screen through a started intent obtain it
 * with started(), inherited from ServerTest. Pages are read and driven through WebPage: its url,
 * tapped links, bridge messages sent with send(), the last script the screen ran and answers to
 * that script.
 */
package com.netease.financial.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fc18.ymm.R;
import com.netease.financial.NfsApplication;
import com.netease.financial.base.share.dialog.SharePanelDialog;
import com.netease.financial.base.splash.SplashActivity;
import com.netease.financial.common.prefs.AppUpdatePrefs;
import com.netease.financial.common.prefs.BadgePrefs;
import com.netease.financial.common.prefs.ProtocolPrefs;
import com.netease.financial.common.url.UrlConfig;
import com.netease.financial.module.activitypage.ActivityPageActivity;
import com.netease.financial.module.browser.BrowserActivity;
import com.netease.financial.module.browser.MainBrowserActivity;
import com.netease.financial.module.main.MainActivity;
import com.netease.financial.module.main.YmmMainActivity;
import com.netease.financial.navigation.Navigator;
import com.netease.financial.testing.ServerTest;
import com.netease.financial.testing.WebPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;


/**
 * The in-app browsers, the campaign page and the Activity web stack, each opened the way the app
 * opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest extends ServerTest {
    /**
     * A link on a host other than the app's own: from the app's screens it leaves the page for a
     * browser screen, while inside a browser screen it just loads.
     */
    private static final String FOREIGN = "https://www.example.com/news.html";
    private Application app;
    private Navigator navigator;

    /**
     * Runs before each test; the cast holds only when Robolectric built the manifest's application
     * class as NfsApplication, and the navigator is what the tests open screens with.
     */
    @Before
    public void findApp() {
        app = RuntimeEnvironment.getApplication();
        navigator = ((NfsApplication) app).getNavigator();
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call sees only
     * what was started after the previous one, and null means the queue is empty.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The back key pressed and let go after a tap put the focus on the page. */
    private static void pressBack(Activity activity, WebPage page) {
        // Focus goes to the web view's parent and must succeed; the down and up keys then pass
        // through the activity's own dispatch, as a real press would, rather than going straight
        // to the WebView.
        assertTrue(((View) page.view().getParent()).requestFocus());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Runs whatever the back handling posted to the main thread, so goBack counts and
        // isFinishing are settled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int launchMode(Activity activity) throws Exception {
        // The launch mode the package manager reports for this component from the manifest; flags
        // 0 asks for nothing extra.
        return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode;
    }

    @Test
    public void browserOpensForeignLinksAndWalksBack() throws Exception {
        navigator.openMainNewTask(app);
        MainActivity main = started(MainActivity.class).get();
        // The Asset tab is looked up by its fragment tag, and its page is where the foreign link
        // is tapped.
        WebViewTabFragment asset = (WebViewTabFragment) main.getSupportFragmentManager().findFragmentByTag("Asset");
        new WebPage(asset.getWebView()).tapLink(FOREIGN);
        // From a tab, the foreign link opens MainBrowserActivity instead of loading inside the
        // tab.
        ActivityController<MainBrowserActivity> controller = started(MainBrowserActivity.class);
        // Recreated, as after a rotation, the screen keeps its one page.
        controller.recreate();
        MainBrowserActivity browser = controller.get();
        // One fragment after recreation means the restored fragment was reused and no second one
        // was added on top of it.
        assertEquals(1, browser.getSupportFragmentManager().getFragments().size());
        WebViewTabFragment fragment = (WebViewTabFragment) browser.getSupportFragmentManager().findFragmentById(R.id.fragment_view);
        WebPage page = new WebPage(fragment.getWebView());
        assertEquals(FOREIGN, page.url());

        String inside = "https://www.example.com/news/2.html";
        assertTrue(page.tapLink(inside));
        assertEquals(inside, page.url());
        // A link on the same host loads in place: tapLink returns true and nothing is started.
        assertNull(nextStarted());

        assertTrue(page.tapLink("https://www.example.com/app.apk"));
        // A package link is not loaded; it is handed on as an intent whose data is the link.
        assertEquals("https://www.example.com/app.apk", nextStarted().getDataString());

        // Without the Alipay app its links are dropped; with it they go to it, and only there.
        String pay = "alipays://platformapi/startApp?appId=20000067";
        assertTrue(page.tapLink(pay));
        // With no activity for the scheme, no intent is started at all.
        assertNull(nextStarted());
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.mobile.quinox.SchemeLauncherActivity");
        // The filter needs ACTION_VIEW and the DEFAULT category for an implicit view intent to
        // resolve to the registered activity.
        IntentFilter scheme = new IntentFilter(Intent.ACTION_VIEW);
        scheme.addCategory(Intent.CATEGORY_DEFAULT);
        scheme.addDataScheme("alipays");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(alipay);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(alipay, scheme);
        assertTrue(page.tapLink(pay));
        assertEquals(pay, nextStarted().getDataString());
        // The page stays where it was, because the payment link never replaces it.
        assertEquals(inside, page.url());

        // The engine's history: four pages; each back press steps back one, then closes, also when
        // the back reaches the screen and not the page.
        shadowOf(page.view()).pushEntryToHistory(FOREIGN);
        shadowOf(page.view()).pushEntryToHistory(inside);
        shadowOf(page.view()).pushEntryToHistory(inside + "#more");
        shadowOf(page.view()).pushEntryToHistory(inside + "#end");
        // The first back goes straight to onKeyDown and the rest go through pressBack; each route
        // must count as exactly one goBack.
        assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(page.view()).getGoBackInvocations());
        pressBack(browser, page);
        assertEquals(2, shadowOf(page.view()).getGoBackInvocations());
        pressBack(browser, page);
        assertEquals(3, shadowOf(page.view()).getGoBackInvocations());
        // Four history entries allow three steps back, so the screen is still open after three
        // presses, and the fourth finds nothing to go back to and closes it.
        assertFalse(browser.isFinishing());
        pressBack(browser, page);
        assertTrue(browser.isFinishing());
    }

    @Test
    public void olderBrowserLoadsItsUrl() throws Exception {
        String url = "https://www.example.com/old.html";
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(app, BrowserActivity.class).putExtra("browser_url", "fc://" + url)).setup();
        BrowserActivity browser = controller.get();
        WebPage page = new WebPage(browser.findViewById(R.id.webView_browser));
        assertEquals(url, page.url());
        // Unlike the tab screens, this browser loads a foreign link itself.
        assertTrue(page.tapLink(FOREIGN));
        assertEquals(FOREIGN, page.url());

        // Two entries give one step back, so one press goes back and leaves the screen open.
        shadowOf(page.view()).pushEntryToHistory(url);
        shadowOf(page.view()).pushEntryToHistory(FOREIGN);
        pressBack(browser, page);
        assertEquals(1, shadowOf(page.view()).getGoBackInvocations());
        assertFalse(browser.isFinishing());

        // Single top means a new intent for the open screen arrives through newIntent instead of a
        // second instance, so the same WebView reloads the url.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, launchMode(browser));
        controller.newIntent(new Intent(app, BrowserActivity.class).putExtra("browser_url", "fc://" + url));
        assertEquals(url, page.url());
        // The close button ends the screen outright, without stepping back through the page.
        browser.findViewById(R.id.tv_nav_close).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void campaignPageShowsItsPageAndHandsTabsToTheMainScreen() throws Exception {
        // The splash's ad, tapped.
        AppUpdatePrefs.markSplashGuideShown();
        ProtocolPrefs.setUserProtocols("{\"protocols\":[]}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Twenty rounds of a real 20 ms sleep plus 20 ms of looper time, 400 ms of each in all:
        // the sleep gives background threads time to work, and idleFor runs what they post and any
        // delayed messages that fall due.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        splash.findViewById(R.id.splash_start).performClick();
        // Peek, unlike nextStarted, leaves the intent in the queue for the started() call below;
        // its pageUrl is kept to compare with the loaded page and to rebuild fresh instances at
        // the end.
        Intent intent = shadowOf(app).peekNextStartedActivity();
        String url = intent.getStringExtra("pageUrl");
        ActivityController<ActivityPageActivity> controller = started(ActivityPageActivity.class);
        ActivityPageActivity campaign = controller.get();
        assertEquals("星河理财", ((TextView) campaign.findViewById(R.id.tv_title)).getText().toString());
        WebViewTabFragment fragment = (WebViewTabFragment) campaign.getSupportFragmentManager().findFragmentById(R.id.fragment);
        WebPage page = new WebPage(fragment.getWebView());
        assertEquals(url, page.url());

        View share = campaign.findViewById(R.id.btn_share);
        // The share button appears once the page asks for the option menu over the bridge.
        page.send("nfs.menu.showOptionMenu", "{}");
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharePanelDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, launchMode(campaign));
        // A second round of the same campaign, with its own title and url in the new intent.
        String next = url + "?round=2";
        controller.newIntent(ActivityPageActivity.createIntent(app, "第二期", next));
        assertEquals(next, page.url());
        // The reload clears the WebView's history, so back from the new page cannot reach the old
        // one.
        assertTrue(shadowOf(page.view()).wasClearHistoryCalled());
        assertEquals("第二期", ((TextView) campaign.findViewById(R.id.tv_title)).getText().toString());
        // getIntent returns the new intent, which shows the screen replaced its stored intent on
        // newIntent.
        assertEquals(next, campaign.getIntent().getStringExtra("pageUrl"));

        // The manage-money link is not loaded here: the campaign closes and hands the tab to the
        // main screen.
        page.tapLink(UrlConfig.getManageMoneyUrl());
        assertTrue(campaign.isFinishing());
        Intent tab = nextStarted();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        // Tab position 1 is asked of the main screen; the -1 default makes a missing extra fail
        // the check.
        assertEquals(1, tab.getIntExtra("tab_position", -1));

        // Each nav button is tried on a fresh instance built from the splash's intent, since one
        // click already finishes a screen.
        for (int button : new int[]{R.id.tv_nav_back, R.id.tv_nav_close}) {
            ActivityPageActivity again = Robolectric.buildActivity(ActivityPageActivity.class, intent).setup().get();
            again.findViewById(button).performClick();
            assertTrue(again.isFinishing());
        }
    }

    @Test
    public void ymmMainKeepsItsOwnLinksAndAnswersItsCommands() throws Exception {
        // A plain Activity serves as the context that opens the screen.
        navigator.openYmmMain(Robolectric.buildActivity(Activity.class).get());
        YmmMainActivity ymm = started(YmmMainActivity.class).get();
        WebPage page = new WebPage(ymm.findViewById(R.id.webView));
        String home = UrlConfig.getHostUrl() + "/portal/issue/recommend.html";
        assertEquals(home, page.url());

        String own = UrlConfig.getHostUrl() + "/fcapp_v2/activity/index.html";
        page.tapLink(own);
        assertEquals(own, page.url());
        String tab = UrlConfig.getHostUrl() + "/portal/issue/live.html";
        page.tapLink(tab);
        assertEquals(tab, page.url());
        // Links on the app's host, both its activity pages and its tab pages, load in place and
        // start nothing.
        assertNull(nextStarted());
        page.tapLink(FOREIGN);
        assertEquals("fc://" + FOREIGN, nextStarted().getStringExtra("browser_url"));
        // A device without a dialer has no app for the link; a page image that is no image is
        // not previewed.
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when no
        // activity resolves; the tap must still return true, so the screen absorbs the failure.
        assertTrue(page.tapLink("tel:4000000001"));
        shadowOf(app).checkActivities(false);
        // send returns null here because the command gets no answer, and no preview screen is
        // started.
        assertNull(page.send("nfs.image.previewImage", "{\"image\":\"A\"}"));
        assertNull(nextStarted());

        page.send("nfs.setTitle", "{\"title\":\"推荐\"}");
        assertEquals("推荐", ((TextView) ymm.findViewById(R.id.tv_title)).getText().toString());
        page.send("nfs.menu.hideOptionMenu", "{}");
        // Hiding makes the back button INVISIBLE rather than GONE, so it still takes its space in
        // the bar.
        assertEquals(View.INVISIBLE, ymm.findViewById(R.id.tv_nav_back).getVisibility());
        page.send("nfs.menu.showOptionMenu", "{}");
        assertEquals(View.VISIBLE, ymm.findViewById(R.id.tv_nav_back).getVisibility());
        page.send("nfs.account.setUnreadPrivateMessageCount", "{\"count\":3}");
        assertEquals(3, BadgePrefs.getUnreadPrivateMessageCount());
        ProtocolPrefs.setUserProtocols("{\"protocols\":[]}");
        // The stored protocols come back unchanged as the data field of the answer.
        assertEquals("{\"protocols\":[]}", page.send("nfs.getUserProtocols", "{}").getString("data"));
        assertTrue(page.send("nfs.cleanAppProtocols", "{}").getBoolean("success"));
    }

    @Test
    public void ymmMainToolbarAsksThePageAndExitsOnTheSecondBack() throws Exception {
        navigator.openYmmMain(Robolectric.buildActivity(Activity.class).get());
        YmmMainActivity ymm = started(YmmMainActivity.class).get();
        WebPage page = new WebPage(ymm.findViewById(R.id.webView));

        tap(ymm, R.id.tv_nav_close);
        // The close button runs a script on the page that names closeToIndex.
        assertTrue(page.lastScript().contains("\"name\":\"closeToIndex\""));

        tap(ymm, R.id.btn_share);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharePanelDialog);
        // The right button opens a popup whose content includes a visible chat button.
        tap(ymm, R.id.btn_right);
        View items = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, items.findViewById(R.id.btn_chat).getVisibility());

        // The page handles a back of its own.
        tap(ymm, R.id.tv_nav_back);
        assertTrue(page.lastScript().contains("\"name\":\"goBack\""));
        // A true answer means the page went back by itself, so no toast is shown.
        page.answer("{\"result\":true}");
        assertNull(ShadowToast.getTextOfLatestToast());

        tap(ymm, R.id.tv_nav_back);
        // A false answer leaves the back to the screen: this first one only shows the toast and
        // keeps the screen open.
        page.answer("{\"result\":false}");
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(ymm.isFinishing());

        // The second back within 3 s ends the app; the exit is held back so that the test run goes on.
        SecurityManager exitGuard = new SecurityManager() {
            // Every other permission check passes, so the manager does not block the test itself,
            // including the reset to null below.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception that carries the status, so the JVM keeps
                // running and the test can check the status.
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(exitGuard);
        try {
            tap(ymm, R.id.tv_nav_back);
            page.answer("{\"result\":false}");
            // Reached only if the false answer did not lead to an exit.
            fail("no exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The manager is removed in every case, so it does not stay in force for the tests
            // that follow.
            System.setSecurityManager(null);
        }
        // The screen was finished before the exit was attempted.
        assertTrue(ymm.isFinishing());
    }
}
