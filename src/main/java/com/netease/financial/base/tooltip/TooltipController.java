/*
 * Hides its overlay, which must be non-null when hide is called.
 */
package com.netease.financial.base.tooltip;

public class TooltipController {
    private static final String tag = TooltipController.class.getSimpleName();

    private BadgeOverlay overlay;

    public void hide() {
        overlay.hide();
    }
}
