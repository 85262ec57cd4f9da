/*
 * Stand-in for Tencent X5's QbSdk. There is no X5 core on this machine: the pages run in the
 * platform WebView, so initialisation finishes at once and reports that X5 was not loaded.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onViewInitFinished(boolean loaded);

        void onCoreInitFinished();
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
