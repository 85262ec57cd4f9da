/*
 * All members are static and package-private, for use inside this package.
 */
package com.pelrofen.idcardscan.sdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the report settings a licence key carries, and formats times for the log. The key's
 * layout isn't known here, so every key gets the full licence check and the default vendor.
 */
class CommonUtil {

    static int getReportType(String licenseKey) {
        return newSDK.OPEN_COMOLETE_CHECK;
    }

    static String getVenodrId(String licenseKey) {
        return null;
    }

    static String stampToDate(String millis) {
        // millis must be a decimal epoch-millisecond count, or Long.parseLong throws
        // NumberFormatException; the text uses the device time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(Long.parseLong(millis)));
    }
}
