/*
 * Receives push SDK broadcasts, logs each intent with its extras and dispatches by action. Custom
 * messages go to PushDispatcher.onMessageReceived, which runs a callback and then rebroadcasts.
 * Received notifications are only rebroadcast, and opened notifications go to
 * onNotificationOpened. Registration ids, rich-push callbacks, connection changes and unknown
 * actions are only logged.
 */
package com.netease.financial.base.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.netease.financial.common.util.Logger;

public class PushReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = PushReceiver.class.getSimpleName();

    /**
     * Renders every extra as a newline-prefixed key:value line; the notification id is read as an
     * int and the connection flag as a boolean, and any other non-string value prints as null from
     * getString.
     */
    private static String dumpExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.debug(LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + dumpExtras(bundle));

        // Every branch compares a constant against intent.getAction(), so a null action falls
        // through to the final branch.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Logger.debug(LOG_TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Logger.debug(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // 触发自定义消息回调
            PushDispatcher.onMessageReceived(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Logger.debug(LOG_TAG, "[MyReceiver] 接收到推送下来的通知");
            // A missing notification id reads as 0.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Logger.debug(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            // 触发消息广播
            PushDispatcher.broadcastPushEvent(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Logger.debug(LOG_TAG, "[MyReceiver] 用户点击打开了通知");

            // 触发打开回调
            PushDispatcher.onNotificationOpened(context, bundle);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Logger.debug(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The connection state comes from the intent extras, with false as the default when
            // the key is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Logger.warn(LOG_TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Logger.debug(LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

}
