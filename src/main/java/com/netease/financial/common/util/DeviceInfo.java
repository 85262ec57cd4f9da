/*
 * Reads the device ID from TelephonyManager and logs it before returning it.
 */
package com.netease.financial.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfo {

    private static final String TAG = DeviceInfo.class.getSimpleName();

    /**
     * TelephonyManager.getDeviceId() needs the READ_PHONE_STATE permission; the result is returned
     * exactly as the system gives it.
     */
    public static String getImei(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = mTelephonyMgr.getDeviceId();
        Logger.info(TAG, " IMEI：" + szImei);
        return szImei;
    }

}
