/*
 * Runs one autofocus on the scan activity's camera when a view is clicked. A null camera is
 * skipped, and any exception is only printed.
 */
package com.pelrofen.vlcardscansdk;

import android.view.View;

final class AutoFocusClickListener implements View.OnClickListener
{

    private ISBaseScanActivity activity;

    AutoFocusClickListener(ISBaseScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        try {
            if (activity.camera != null) {
                activity.camera.autoFocus(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
