/*
 * Repeats autofocus on the scan activity's camera. Each message with what == 100 focuses once and,
 * while the camera is non-null, schedules the next one on focusHandler 2000 ms later.
 */
package com.pelrofen.vlcardscansdk;

import android.os.Handler;
import android.os.Message;

final class AutoFocusHandler extends Handler
{
  private ISBaseScanActivity activity;

  AutoFocusHandler(ISBaseScanActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    if (message.what == 100)
    {
      try {
        if (activity.camera != null) {
          activity.camera.autoFocus(null);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Once the camera is null, no further message is queued and the loop stops.
      if (activity.camera != null) {
        activity.focusHandler.sendEmptyMessageDelayed(100, 2000L);
      }
    }
    super.handleMessage(message);
  }
}
