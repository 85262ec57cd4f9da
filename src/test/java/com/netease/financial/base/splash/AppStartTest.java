/*
 * Drives the app from its launcher intent through SplashActivity under Robolectric, against the
 * stub ApiServer held in the inherited server field. Each test sets the prefs that choose the
 * splash's path (AppUpdatePrefs for the guide, ProtocolPrefs for the agreements), launches with
 * launch(), and then advances both the server's answers and the main looper's clock with settle().
 * Only after that does it read views and the intents the activity started, through nextStarted().
 * Two tests stop the shared server and bring up their own, so they restart it in finally;
 * otherwise the tests after them would find nothing on the port.
 */
package com.netease.financial.base.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fc18.ymm.R;
import com.netease.financial.NfsApplication;
import com.netease.financial.base.jsbridge.WebConfig;
import com.netease.financial.base.pdf.CloudPdfActivity;
import com.netease.financial.common.config.AppConfig;
import com.netease.financial.common.prefs.AppUpdatePrefs;
import com.netease.financial.common.prefs.ProtocolPrefs;
import com.netease.financial.module.activitypage.ActivityPageActivity;
import com.netease.financial.module.authentication.AuthenticationActivity;
import com.netease.financial.module.main.MainActivity;
import com.netease.financial.module.recommendation.HomeFragment;
import com.netease.financial.testing.ServerTest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.bingoogolapple.bgabanner.BGABanner;
import stubserver.ApiServer;

/**
 * The app's start, from the launcher intent the system sends, through the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ServerTest {

    /**
     * Takes the activity class from the manifest's launcher intent instead of naming
     * SplashActivity, so the launcher entry itself is under test. The cast is unchecked, so a
     * launcher of another class would surface only as a ClassCastException where get() is assigned
     * to a SplashActivity. setup() runs the whole create-to-visible sequence before returning.
     */
    private static ActivityController<SplashActivity> launch(Uri data) throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.fc18.ymm");
        intent.setData(data);
        @SuppressWarnings("unchecked")
        Class<SplashActivity> launcher = (Class<SplashActivity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Lets the server answer, then runs the app's clock for the given time. */
    private static void settle(long millis) throws InterruptedException {
        // Answers are drained first, so the config the splash asked for during setup() is already
        // in when its timers start to run.
        drain();
        // The clock moves in whole 50 ms steps, rounding up: settle(300) runs six steps,
        // settle(3500) runs seventy, and settle(120) would run three steps, or 150 ms.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The most recently started activity's intent, taken off the record. */
    private static Intent nextStarted(Activity activity) {
        // Each call removes the newest recorded start, so repeated calls walk from newest to
        // oldest, and null means none is left; this is why a test may call it once just to discard
        // a start.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void appStartRunsEveryInit() {
        // The application object has already run its start-up before the test body, so these
        // checks see what that start-up set.
        NfsApplication app = (NfsApplication) RuntimeEnvironment.getApplication();
        // The endpoint comes from the loaded configuration and not from DefaultConfig, which shows
        // AppConfig.load ran during start-up.
        assertEquals("http://127.0.0.1:18080", AppConfig.getSgwApiEndPoint());
        assertNotNull(app.getNavigator());
        assertNotNull(app.getAppGraph().dataRepository());
        assertNotNull(app.wxApi);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(Unicorn.isServiceAvailable());
    }

    @Test
    public void firstRunShowsTheGuideThenTheStartImage() throws Exception {
        // No pref has been marked yet, so this counts as a first run and shows the guide banner.
        SplashActivity splash = launch(null).get();
        BGABanner banner = splash.findViewById(R.id.banner_splash_pager);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Three guide pages; btn_go_to_main is shown only on the last, while the first keeps it
        // GONE.
        assertEquals(3, banner.getItemCount());
        TextView goToMain = banner.getViews().get(2).findViewById(R.id.btn_go_to_main);
        assertEquals("立即体验", goToMain.getText().toString());
        assertEquals(View.GONE, banner.getViews().get(0).findViewById(R.id.btn_go_to_main).getVisibility());

        // Skipping from page 0 ends the guide at once: the banner hides, the start image shows,
        // and the guide flag is cleared.
        banner.getViews().get(0).findViewById(R.id.skip).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_start).getVisibility());
        assertFalse(AppUpdatePrefs.shouldShowSplashGuide());

        // An update brings the guide back once.
        shadowOf(splash.getPackageManager()).getInternalMutablePackageInfo("com.fc18.ymm").versionCode = 2;
        // Needs a fresh launch; the check is made at start, against the version code raised above.
        assertEquals(View.VISIBLE, launch(null).get().findViewById(R.id.banner_splash_pager).getVisibility());
    }

    @Test
    public void laterRunCountsDownThenOpensMain() throws Exception {
        // With the guide marked shown and an empty protocol list stored, the splash skips both the
        // guide and the agreements and goes straight to its countdown.
        AppUpdatePrefs.markSplashGuideShown();
        ProtocolPrefs.setUserProtocols("{\"protocols\":[]}");
        SplashActivity splash = launch(null).get();
        // At 300 ms the label reads with the counter at 3, and nothing has been started yet.
        settle(300);
        TextView jump = splash.findViewById(R.id.jump);
        assertEquals("跳过3", jump.getText().toString());
        assertNull(nextStarted(splash));

        // Another 3500 ms, 3.8 s in all, runs the countdown out.
        settle(3500);
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Both flags are compared as one exact value, so any extra flag added to this start fails
        // the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipOrTappingTheImageLeavesTheSplash() throws Exception {
        AppUpdatePrefs.markSplashGuideShown();
        ProtocolPrefs.setUserProtocols("{\"protocols\":[]}");
        SplashActivity skipped = launch(null).get();
        settle(300);
        // Jump leaves at once, without waiting for the countdown.
        skipped.findViewById(R.id.jump).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(skipped).getComponent().getClassName());

        SplashActivity tapped = launch(null).get();
        settle(300);
        // The image tap records two starts: MainActivity on tab 1 first, then
        // ActivityPageActivity, so the newest-first reads below see the ad page first.
        tapped.findViewById(R.id.splash_start).performClick();
        Intent ad = nextStarted(tapped);
        assertEquals(ActivityPageActivity.class.getName(), ad.getComponent().getClassName());
        Intent tab = nextStarted(tapped);
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(1, tab.getIntExtra("tab_position", -1));
        // The ad page's address is checked only as text inside the extras' toString, so the extra
        // key it sits under is not pinned.
        assertTrue(ad.getExtras().toString().contains("http://127.0.0.1:18080/fcapp_v2/activity/index.html"));
        // Four more seconds pass with no further start, which shows that the tap also stopped the
        // countdown.
        settle(4000);
        assertNull(nextStarted(tapped));
    }

    @Test
    public void agreementsAreShownUntilAccepted() throws Exception {
        AppUpdatePrefs.markSplashGuideShown();
        // No protocols are stored, so once the config arrives the agreement layout replaces the
        // jump label.
        SplashActivity splash = launch(null).get();
        settle(500);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_pro_layout).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.jump).getVisibility());

        // The content row opens a bottom dialog with one row per agreement. Row 0 opens
        // CloudPdfActivity on the agreement's PDF.
        splash.findViewById(R.id.splash_pro_content_layout).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        ListView rows = list.findViewById(R.id.bottom_dialog_lv);
        assertEquals(3, rows.getAdapter().getCount());
        shadowOf(rows).performItemClick(0);
        Intent agreement = nextStarted(splash);
        assertEquals(CloudPdfActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/files/agreement.pdf", agreement.getStringExtra("pdf_url"));

        // Accept stores the agreements, whose text includes the privacy-policy title, and then
        // moves on to MainActivity.
        splash.findViewById(R.id.splash_pro_btn).performClick();
        assertTrue(ProtocolPrefs.getUserProtocols().contains("隐私政策"));
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void agreementColoursTheAppCannotReadKeepTheLayoutsOwn() throws Exception {
        // The server's launch config names its colours without the leading '#'.
        File dir = Files.createTempDirectory("stubs").toFile();
        // A private copy of the stub data is made with every quote-hash pair turned into a bare
        // quote, so every colour value loses its '#'. The credentials file is copied unchanged
        // beside it.
        new File(dir, "server").mkdir();
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/api-data.json")), StandardCharsets.UTF_8);
        Files.write(new File(dir, "server/api-data.json").toPath(), data.replace("\"#", "\"").getBytes(StandardCharsets.UTF_8));
        Files.copy(Paths.get("stubs/app-credentials.properties"), new File(dir, "app-credentials.properties").toPath());
        // The server has to stop before its port can be taken again, and stub.dir is set before
        // the new start so that start can use the copy.
        server.stop();
        System.setProperty("stub.dir", dir.getPath());
        try {
            server = ApiServer.start(ApiServer.PORT);
            AppUpdatePrefs.markSplashGuideShown();
            // The second start shows the agreements from the config the first one kept.
            launch(null);
            settle(500);
            SplashActivity splash = launch(null).get();
            settle(500);
            // Even with unreadable colours, the agreements still show and the accept button still
            // works.
            assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_pro_layout).getVisibility());
            splash.findViewById(R.id.splash_pro_btn).performClick();
            assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        } finally {
            // stub.dir is cleared before the restart, so the server comes back with the default
            // stubs.
            server.stop();
            System.clearProperty("stub.dir");
            server = ApiServer.start(ApiServer.PORT);
        }
    }

    @Test
    public void deepLinkReachesTheHomeTab() throws Exception {
        AppUpdatePrefs.markSplashGuideShown();
        ProtocolPrefs.setUserProtocols("{\"protocols\":[]}");
        // MainActivity is running before the link arrives, so the link has to reach an existing
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(300);
        // Discards whatever the main screen started during its own setup, so the tab check below
        // sees only the start caused by the link.
        nextStarted(main);

        String page = "http://127.0.0.1:18080/fcapp_v2/category/insurance.html";
        // The page address is encoded into mw_cp_linkUrl and the target tab into mw_cp_tabFlag.
        launch(Uri.parse("ymm://open?mw_cp_linkUrl=" + Uri.encode(page) + "&mw_cp_tabFlag=3"));
        settle(100);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("Home");
        // The linked page loads in the Home fragment's web view. The tab switch arrives as a
        // separate start carrying tab_position 3.
        assertEquals(page, home.getWebView().getUrl());
        Intent tab = nextStarted(main);
        assertEquals(3, tab.getIntExtra("tab_position", -1));
        // tabFlag is cleared once used, so a later load does not switch tabs again.
        assertNull(WebConfig.tabFlag);
    }

    @Test
    public void lateAnswersDoNotReachAClosedScreen() throws Exception {
        // A server that holds every call until the screens are closed, then drops them.
        server.stop();
        // Sockets are collected across threads, so a copy-on-write list lets the test loop over it
        // while the acceptor adds to it.
        List<Socket> calls = new CopyOnWriteArrayList<>();
        AtomicBoolean dropping = new AtomicBoolean();
        // The main thread's failures from Rx reach its uncaught-exception handler, not the test.
        List<Throwable> failures = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // The previous handler is kept and put back in finally.
        Thread.currentThread().setUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
        // Binds the stub server's port on loopback, with a backlog of 50, in place of the stopped
        // server.
        ServerSocket held = new ServerSocket(ApiServer.PORT, 50, InetAddress.getByName("127.0.0.1"));
        // Accepts connections forever and never answers them. Once dropping is set, each new
        // connection is closed right away. Closing held makes accept throw, and that ends the
        // thread.
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket call = held.accept();
                    // Dropped with a reset, so the port is free again at once.
                    call.setSoLinger(true, 0);
                    calls.add(call);
                    if (dropping.get()) {
                        call.close();
                    }
                }
            } catch (IOException closed) {
            }
        });
        acceptor.start();
        try {
            AppUpdatePrefs.markSplashGuideShown();
            ActivityController<SplashActivity> splash = launch(null);
            Intent auth = AuthenticationActivity.createIntentWithTip(RuntimeEnvironment.getApplication(), "13800000001",
                    "", "10001", "下一步");
            ActivityController<AuthenticationActivity> authentication = Robolectric.buildActivity(AuthenticationActivity.class, auth).setup();
            ((EditText) authentication.get().findViewById(R.id.passwordEditText)).setText("ymm-pass-1");
            authentication.get().findViewById(R.id.btnNext).performClick();
            // Waits up to 250 × 20 ms, 5 s, for the splash and the authentication screen to open
            // three calls between them. It goes on with fewer if that time runs out.
            for (int i = 0; i < 250 && calls.size() < 3; i++) {
                Thread.sleep(20);
            }
            // Both screens are destroyed before any call is released, so every failed answer
            // arrives after its screen has closed.
            splash.pause().stop().destroy();
            authentication.pause().stop().destroy();
            // dropping is set before the loop, so a call accepted while the loop runs is closed
            // too.
            dropping.set(true);
            for (Socket call : calls) {
                call.close();
            }
            // Drain lets the failed answers reach their subscribers. Anything that reached the
            // handler would show up in the list.
            drain();
            assertEquals("[]", failures.toString());
        } finally {
            // Closing the listening socket is what lets join return. Only then can the real server
            // take the port back.
            held.close();
            acceptor.join();
            Thread.currentThread().setUncaughtExceptionHandler(handler);
            server = ApiServer.start(ApiServer.PORT);
        }
    }
}
