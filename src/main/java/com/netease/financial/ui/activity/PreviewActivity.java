package com.netease.financial.ui.activity;

import android.app.Activity;

/**
 * The ID-card scan screen, started for a result; the scan itself comes with the card-scan issue.
 */
public class PreviewActivity extends Activity {
}
