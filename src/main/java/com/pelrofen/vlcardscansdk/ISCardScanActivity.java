package com.pelrofen.vlcardscansdk;

/**
 * The vehicle-licence scan screen, started for a result; the scan itself comes with the card-scan
 * issue.
 */
public class ISCardScanActivity extends ISBaseScanActivity {
}
