/*
 * Registers an activity name with the tooltip service singleton, but only while customer service
 * is enabled.
 */
package com.netease.financial.base.tooltip;

import com.netease.financial.base.chat.CustomerService;

public class TooltipHelper {
    public static void register(String activityName) {
        if (CustomerService.enabled) {
            TooltipService.getInstance().register(activityName);
        }
    }
}
