/*
 * Forwards each static call directly to JPushInterface with the same arguments; setAlias is the
 * only method that supplies a callback of its own, an anonymous TagAliasCallback.
 */
package com.netease.financial.base.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class PushSdk {

    public static void init(Context context) {
        JPushInterface.init(context);
    }

    public static void setAlias(Context context, String alias) {
        // setAlias returns immediately; the result code, message and tags reach only this
        // callback, whose body doesn't act on them.
        JPushInterface.setAlias(context, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String msg, Set<String> tags) {

            }
        });
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        JPushInterface.setAliasAndTags(context, alias, tags);
    }

    public static void setDebugMode(boolean debugMode) {
        JPushInterface.setDebugMode(debugMode);
    }

    public static void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }

    public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }

    public static void onResume(Context context) {
        JPushInterface.onResume(context);
    }

    public static void onPause(Context context) {
        JPushInterface.onPause(context);
    }
}
