/*
 * Opens the ID-card engine for this screen and ties its life to the activity: release() runs in
 * onDestroy whether or not initIDCardScan returned AUTH_SUCCESS.
 */
package com.netease.financial.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pelrofen.idcardscan.sdk.newSDK;

/**
 * 身份证识别界面：用intent中的"EXTRA_KEY_APP_KEY"初始化识别引擎，授权未通过时以RESULT_CANCELED结束。
 */
public class PreviewActivity extends Activity {

    private final newSDK sdk = new newSDK() {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "EXTRA_KEY_APP_KEY" extra passes null to initIDCardScan.
        if (sdk.initIDCardScan(this, getIntent().getStringExtra("EXTRA_KEY_APP_KEY")) != newSDK.AUTH_SUCCESS) {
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
