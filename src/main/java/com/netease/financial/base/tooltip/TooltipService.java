/*
 * Lazily created singleton that records the activity names registered for tooltips. The names are
 * kept in a set, so duplicates collapse and null or empty names are skipped. The splash activity
 * is put in a separate ignored set at construction. hideTask delegates to the controller's hide.
 */
package com.netease.financial.base.tooltip;

import android.text.TextUtils;

import com.netease.financial.common.util.Logger;

import java.util.HashSet;
import java.util.Set;

public class TooltipService {
    private static final String tag = TooltipService.class.getSimpleName();

    protected static TooltipService getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        /**
         * The JVM creates this on the first getInstance call, with class-initialisation thread
         * safety.
         */
        private static final TooltipService instance = new TooltipService();
    }

    private TooltipController controller;

    private final Set<String> registeredActivities = new HashSet<>();
    private final Set<String> ignoredActivities = new HashSet<>();

    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            controller.hide();
        }
    };

    private TooltipService() {
        ignoredActivities.add("com.netease.financial.base.splash.SplashActivity");
    }

    protected void register(String activityName) {
        Logger.debug("TooltipService", "register");
        if (!TextUtils.isEmpty(activityName)) {
            registeredActivities.add(activityName);
        }
    }
}
