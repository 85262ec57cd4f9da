/*
 * Screen that shows a progress layout while a remote PDF is fetched, then hands the local file to
 * PdfActivity. onCreate reads the url extra, builds a PdfDownloadPresenter and calls attachView,
 * start and loadPdf in that order, because start needs the context taken in attachView and loadPdf
 * needs what start sets up. The presenter reports back through the PdfView methods; openPdf and
 * showError both finish this activity, so it stays open only while the download runs.
 */
package com.netease.financial.base.pdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fc18.ymm.R;
import com.netease.financial.common.util.Logger;
import com.netease.financial.common.util.ToastUtils;

/**
 * 云端pdf文件，需要下载完成才能打开
 */
public class CloudPdfActivity extends Activity implements PdfView {

    private static final String TAG = CloudPdfActivity.class.getSimpleName();

    private PdfPresenter presenter;

    @Bind(R.id.rl_progress)
    RelativeLayout rl_progress;

    /**
     * The "pdf_url" extra is read back in onCreate, where an empty or missing url closes the
     * screen at once.
     */
    public static Intent createIntent(Context from, String url) {
        Intent intent = new Intent(from, CloudPdfActivity.class);
        intent.putExtra("pdf_url", url);
        return intent;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void openPdf(Uri uri) {
        Intent intent = new Intent(this, PdfActivity.class);
        intent.setData(uri);
        startActivity(intent);
        // Finishing here takes this screen off the back stack, so leaving the viewer does not come
        // back to it.
        finish();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(this,msg);
        finish();
    }

    @Override
    public void showProgress() {
        rl_progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // INVISIBLE keeps the layout's space reserved, unlike GONE.
        rl_progress.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_download_pdf);
            ButterKnife.bind(this);

            String pdfUrl = getIntent().getStringExtra("pdf_url");
            if(TextUtils.isEmpty(pdfUrl)) {
                Logger.debug(TAG, "invalid pdf url");
                Log.e("------------------", "invalid pdf url");
                finish();
                return;
            }
            presenter = new PdfDownloadPresenter();
            presenter.attachView(this);
            presenter.start();
            presenter.loadPdf(pdfUrl);
        }catch (Exception e){
            // Setup exceptions are only logged, so onCreate still returns normally.
            Log.e("------------------", String.valueOf(e.getMessage()));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // the presenter is never created when the url is missing
        if (presenter != null) {
            presenter.stop();
        }
    }

}
