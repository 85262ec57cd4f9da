package com.netease.financial.base.pdf;

import android.app.Activity;

/**
 * Shows the downloaded PDF whose file uri is the intent's data; the viewer comes with the PDF
 * issue.
 */
public class PdfActivity extends Activity {
}
