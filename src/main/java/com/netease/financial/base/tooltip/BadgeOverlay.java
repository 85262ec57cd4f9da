/*
 * Tracks whether a badge view is attached to a WindowManager and detaches it on hide. The flag is
 * cleared even when badgeView is null, so repeated calls do nothing.
 */
package com.netease.financial.base.tooltip;

import android.view.WindowManager;

public class BadgeOverlay {
    private WindowManager windowManager;
    private boolean shown;
    private cn.bingoogolapple.badgeview.BGABadgeView badgeView;

    public void hide() {
        if (shown) {
            if (badgeView != null) {
                windowManager.removeView(badgeView);
            }
            shown = false;
        }
    }
}
