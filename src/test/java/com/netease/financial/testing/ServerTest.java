/*
 * Shared base for Robolectric tests that drive the app against an ApiServer started once per test
 * class and stopped after its last test. A test opens the main screen through the app's navigator,
 * then alternates app actions with helpers that run the main looper, since network answers, clicks
 * and activity results only take effect once their posted work runs. Under Robolectric, starting
 * an activity only records the intent, so each start the app makes must be claimed by started()
 * before the test can use that screen.
 */
package com.netease.financial.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.netease.financial.NfsApplication;
import com.netease.financial.module.main.MainActivity;
import com.netease.financial.module.web.WebViewTabFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.ApiServer;

/**
 * Base of the tests that run the app against the stand-in API server, which runs for the whole
 * class. The helpers play the system's part: starting what the app asked for, taps, the looper and
 * activity results.
 */
public abstract class ServerTest {
    /**
     * Static, so every test in the class talks to the same running server and to whatever state it
     * keeps between tests.
     */
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(ApiServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The main screen, opened as the app's start opens it. */
    protected static ActivityController<MainActivity> openMain() {
        // Under Robolectric the navigator's start only records an intent on the application;
        // started() takes it and builds the screen, so the app's own routing decides which intent
        // that is.
        Application app = RuntimeEnvironment.getApplication();
        ((NfsApplication) app).getNavigator().openMainNewTask(app);
        return started(MainActivity.class);
    }

    /** The page of the main screen's Asset tab. */
    protected static WebPage assetPage(MainActivity main) {
        // Valid only after the main screen is set up: findFragmentByTag gives null until the
        // fragment tagged "Asset" is added, and the cast or getWebView() then fails.
        return new WebPage(((WebViewTabFragment) main.getSupportFragmentManager().findFragmentByTag("Asset")).getWebView());
    }

    /** The activity the app started last, of the given type, as the system starts it. */
    protected static <T extends Activity> ActivityController<T> started(Class<T> type) {
        // Takes the next recorded start off Robolectric's list, so each start can be claimed only
        // once; if nothing was started this is null and the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the returned screen is
        // ready for taps.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Lets the server's answers reach the main looper. */
    protected static void drain() throws InterruptedException {
        // Forty rounds of a 20 ms sleep followed by a looper idle give at least 800 ms for answers
        // from worker threads to be posted and run; an answer slower than that is missed.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A tap; the screens' click handlers take the next tap once the looper has run. */
    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted, so its effects are visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The finished screen's result, delivered to the screen that asked for it. */
    protected static void deliver(Activity to, ShadowActivity.IntentForResult request, Activity finished) {
        // The result is delivered only once the finished screen has called finish(); its result
        // code and data are read back from its shadow.
        assertTrue(finished.isFinishing());
        // receiveResult finds the request code recorded for the request's intent and calls the
        // receiving screen's onActivityResult with it; the idle after it runs whatever that call
        // posted.
        shadowOf(to).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
