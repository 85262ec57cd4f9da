/*
 * Callbacks a presenter uses to reach the screen: context, opening the result, errors and
 * progress.
 */
package com.netease.financial.base.pdf;

import android.content.Context;
import android.net.Uri;

public interface PdfView   {

    Context getContext();

    void openPdf(Uri uri);

    void showError(String msg);

    void showProgress();

    void hideProgress();
}
