/*
 * Stand-in for TalkingData's TCAgent (an analytics service this machine can't reach): the events
 * the app reports are written to the log when LOG_ON is set, and go nowhere else.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
    private static final String TAG = "TCAgent";
    public static boolean LOG_ON = false;

    public static void init(Context context) {
        log("init " + context.getPackageName());
    }

    public static void setReportUncaughtExceptions(boolean report) {
        log("report uncaught exceptions " + report);
    }

    public static void onResume(Activity activity) {
        log("resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        log("pause " + activity.getClass().getSimpleName());
    }

    public static void onPageStart(Context context, String page) {
        log("page start " + page);
    }

    public static void onPageEnd(Context context, String page) {
        log("page end " + page);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> values) {
        log("event " + eventId + " " + label + " " + values);
    }

    private static void log(String message) {
        if (LOG_ON) {
            Log.d(TAG, message);
        }
    }
}
