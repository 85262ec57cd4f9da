/*
 * Ties the licence engine to this screen: release() runs in onDestroy even after a failed
 * initCardScan, and a missing key extra reaches initCardScan as null.
 */
package com.pelrofen.vlcardscansdk;

import android.os.Bundle;

/**
 * 行驶证识别界面：用intent中的"EXTRA_KEY_APP_KEY"初始化识别引擎，授权未通过时以RESULT_CANCELED结束。
 */
public class ISCardScanActivity extends ISBaseScanActivity {

    private final SDK sdk = new SDK() {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sdk.initCardScan(this, getIntent().getStringExtra("EXTRA_KEY_APP_KEY")) != SDK.AUTH_SUCCESS) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.release();
    }
}
