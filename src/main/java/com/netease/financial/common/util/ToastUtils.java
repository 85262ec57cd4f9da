/*
 * Shows short or long toasts through one shared Toast reference. Each new toast cancels the one
 * before it, so quick calls replace each other rather than queue up.
 */
package com.netease.financial.common.util;

import android.content.Context;
import android.widget.Toast;

import com.netease.financial.common.prefs.DebugPrefs;

public class ToastUtils {

    /**
     * Holds the most recently shown toast, so that the next call can cancel it.
     */
    private static Toast currentToast = null;

    public static void showToast(Context context, int resId) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        currentToast.show();
    }

    public static void showToast(Context context, CharSequence text) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        currentToast.show();
    }

    public static void showLongToast(Context context, CharSequence text) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        currentToast.show();
    }

    private static boolean isToastEnabled(Context context) {
        // The context argument is ignored; both the logging flag and the debug toast preference
        // must be on.
        return Logger.fullLogging && DebugPrefs.isToastDebugOpen();
    }

    /**
     * 在测试环境中如果debug是打开的，就输出信息
     * @param context
     * @param text
     */
    public static void showToastIfEnabled(Context context, CharSequence text){
        if(isToastEnabled(context)){
            showLongToast(context,text);
        }
    }
}
