/*
 * Drives the app as the launcher would and records what appears: start() walks the splash screen,
 * open() builds each activity, run() lets time pass, and show() numbers and saves each screen. The
 * server lives only for the length of start() and is stopped in finally, even when a step throws.
 */
package com.netease.financial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fc18.ymm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.bingoogolapple.bgabanner.BGABanner;
import stubserver.ApiServer;

/**
 * Not a test: the start command of the README. It starts the stand-in server and the app from its
 * launcher intent, runs the main looper, skips the first-run guide and accepts the agreements as a
 * person would, follows each screen the app opens, prints it and writes a PNG of it to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File screens = new File("target/screens");
    /**
     * Counts screenshots across the run and prefixes each file name, so the files sort in the
     * order they were shown.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(ApiServer.PORT);
        screens.mkdirs();
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = open(intent);
            show(splash, "guide");
            BGABanner guide = splash.findViewById(R.id.banner_splash_pager);
            if (guide.getVisibility() == View.VISIBLE) {
                // Only the first guide page's skip button is pressed; run then gives the splash
                // time to react.
                guide.getViews().get(0).findViewById(R.id.skip).performClick();
                run(1000);
                show(splash, "start image");
            }
            if (splash.findViewById(R.id.splash_pro_layout).getVisibility() == View.VISIBLE) {
                splash.findViewById(R.id.splash_pro_btn).performClick();
            }
            // Four seconds of looper time let the splash move on before its next started activity
            // is read.
            run(4000);
            // getNextStartedActivity returns null when the splash started nothing, in which case
            // no second screen is saved.
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                show(open(next), "");
            }
        } finally {
            server.stop();
        }
    }

    private Activity open(Intent intent) throws Exception {
        // Needs an explicit component, which the launch intent has; setup() takes the activity
        // through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        run(1000);
        return activity;
    }

    /** Runs the main looper for the given app time, letting the server's answers arrive. */
    private static void run(long millis) throws InterruptedException {
        // Each step sleeps 10 ms of real time and advances the looper by 50 ms, so run(1000) is 20
        // steps: about 200 ms real, 1000 ms on the app's clock.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private void show(Activity activity, String state) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the decor view hasn't been laid out to a
        // non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Example: the third shot, taken of an activity class X, is written as "3-X.png".
        File png = new File(screens, ++shots + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An empty state adds no parenthesised note.
        System.out.println("screen " + shots + ": " + activity.getClass().getName() + (state.isEmpty() ? "" : " (" + state + ")") + " -> " + png);
    }
}
