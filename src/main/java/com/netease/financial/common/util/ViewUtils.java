/*
 * Tints a view's background drawable with a color resource.
 */
package com.netease.financial.common.util;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;

public class ViewUtils {

    public static void tintBackground(View button, int colorRes) {
        // The background is wrapped by DrawableCompat so that setTint also works below API 21, and
        // the wrapped drawable is then set as the background.
        Drawable drawable = DrawableCompat.wrap(button.getBackground());
        DrawableCompat.setTint(drawable, button.getResources().getColor(colorRes));
        button.setBackground(drawable);
    }

}
