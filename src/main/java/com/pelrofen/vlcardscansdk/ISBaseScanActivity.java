/*
 * Shares package-private state with helpers in this package; focusHandler is built with this
 * activity during construction, before onCreate runs.
 */
package com.pelrofen.vlcardscansdk;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;

/**
 * The camera screen the scans run on; its focus helpers reach the camera and handler here.
 */
public abstract class ISBaseScanActivity extends Activity {
    Camera camera;
    Handler focusHandler = new AutoFocusHandler(this);
}
