/*
 * Routes incoming push bundles to per-type callbacks and rebroadcasts them inside the app. A
 * single lazily created instance registers the site-message callbacks in its constructor, so the
 * registry is filled before any static entry point dispatches. Received messages go through
 * handleMessage, which runs the matching message callback and then always broadcasts. Opened
 * notifications go through handleOpened, which only runs the opened callback. Each path reads the
 * message, extras and push type through PushParser.
 */
package com.netease.financial.base.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.netease.financial.NfsApplication;
import com.netease.financial.common.util.Logger;
import com.netease.financial.module.main.MainActivity;

import org.json.JSONObject;

public class PushDispatcher {

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialization makes that creation happen once, even across threads.
     */
    private static final class InstanceHolder {
        private static final PushDispatcher INSTANCE = new PushDispatcher();
    }

    private static final String LOG_TAG = PushDispatcher.class.getSimpleName();

    private PushCallbackRegistry registry = new PushCallbackRegistry();

    private PushDispatcher() {
        registerSiteMessageCallbacks();
    }

    private static PushDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static void onNotificationOpened(Context context, Bundle bundle) {
        PushDispatcher dispatcher = getInstance();
        dispatcher.handleOpened(context, bundle);
    }

    private void refreshSiteMessages(Context context, String pushType) {
        NfsApplication.getInstance().getSiteMessageManager().refresh(context);
    }

    private void registerOpenedCallback(String pushType, PushCallbackRegistry.Callback callback) {
        registry.setOpenedCallback(pushType, callback);
    }

    private void registerSiteMessageCallbacks() {

        registerOpenedCallback("SiteMessage", new PushCallbackRegistry.Callback() {
            @Override
            public void onPushEvent(Context context, String message, JSONObject extras) {
                refreshSiteMessages(context, message);
            }
        });

        registerMessageCallback("SiteMessage", new PushCallbackRegistry.Callback() {
            @Override
            public void onPushEvent(Context context, String message, JSONObject extras) {
                showSiteMessageNotification(context, message);
            }
        });
    }

    public static void onMessageReceived(Context context, Bundle bundle) {
        PushDispatcher dispatcher = getInstance();
        dispatcher.handleMessage(context, bundle);
    }

    private void showSiteMessageNotification(Context context, String message) {

        // The tab index is passed unchanged to MainActivity; NEW_TASK and CLEAR_TOP make the tap
        // reuse the task and remove activities above an existing MainActivity.
        Intent intent = MainActivity.newIntentForTab(context, 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every site-message
        // notification and refreshes its extras each time.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        ApplicationInfo info = context.getApplicationInfo();
        // The notification title is the app's label, looked up from its label resource.
        String title = context.getResources().getString(info.labelRes);

        Notification notification = new NotificationCompat.Builder(context)
                .setTicker(message)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(info.icon)
                .setContentIntent(contentIntent)
                .build();

        // Plain assignment replaces any flags the builder set, and AUTO_CANCEL removes the
        // notification when it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = notification.DEFAULT_SOUND | notification.DEFAULT_VIBRATE;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 0 means a new site-message notification replaces the one still shown rather
        // than adding another.
        notificationManager.notify(0, notification);
    }

    private void registerMessageCallback(String pushType, PushCallbackRegistry.Callback callback) {
        registry.setMessageCallback(pushType, callback);
    }

    /**
     * Sends the whole bundle as a broadcast whose action depends on the push type: pushType
     * SiteMessage gives com.netease.financial.intent.action.SiteMessage, and a bundle without
     * pushType gives the same prefix followed by default.
     */
    public static void broadcastPushEvent(Context context, Bundle bundle) {
        JSONObject extraJson = PushParser.getExtraJson(bundle);
        String pushType = PushParser.getPushType(extraJson);

        Logger.debug(LOG_TAG, "sendIncomingPushEventBroadcast.pushType:" + pushType);

        Intent intent = new Intent(PushActions.actionFor(pushType));
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    private void handleOpened(Context context, Bundle bundle) {

        String message = PushParser.getMessage(bundle);
        JSONObject extraJson = PushParser.getExtraJson(bundle);
        String pushType = PushParser.getPushType(extraJson);

        // Types without a registered opened callback are ignored.
        PushCallbackRegistry.Callback handler = registry.getOpenedCallback(pushType);
        if (handler != null) {
            handler.onPushEvent(context, message, extraJson);
        }
    }

    private void handleMessage(Context context, Bundle bundle) {

        String message = PushParser.getMessage(bundle);
        JSONObject extraJson = PushParser.getExtraJson(bundle);
        String pushType = PushParser.getPushType(extraJson);

        PushCallbackRegistry.Callback handler = registry.getMessageCallback(pushType);
        if (handler != null) {
            handler.onPushEvent(context, message, extraJson);
        }
        // The broadcast happens whether or not a callback matched, so listeners see every received
        // message.
        broadcastPushEvent(context, bundle);
    }
}
