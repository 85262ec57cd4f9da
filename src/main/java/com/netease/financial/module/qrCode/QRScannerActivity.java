package com.netease.financial.module.qrCode;

import android.app.Activity;

/**
 * The QR-code scanner, started for a result under "QRcodeValue"; the scanner itself comes with the
 * QR issue.
 */
public class QRScannerActivity extends Activity {
}
