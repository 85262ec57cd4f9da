/*
 * Downloads a PDF through the system DownloadManager and tells the attached PdfView when the local
 * copy can be opened or when the download failed. The download id for each url is kept in
 * DownloadPrefs, so loadPdf first checks the stored id: a finished download opens at once, one
 * still in progress is left to end, and any other state starts a new request. Completion arrives
 * through a broadcast receiver registered in start and removed in stop. Calls must go attachView,
 * start, loadPdf, since start reads the context and loadPdf uses the helper that start creates.
 */
package com.netease.financial.base.pdf;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.fc18.ymm.R;
import com.netease.financial.common.util.DownloadHelper;
import com.netease.financial.common.util.Logger;
import com.netease.financial.common.prefs.DownloadPrefs;
import com.netease.financial.common.security.SecurityJNI;

import java.io.File;

/**
 * 专门用来下载pdf的presenter,如果下载成功，拿到本地的uri，
 * 然后 {@link PdfView} 拿着 pdf uri 来打开pdf文档
 * 如果下载失败，提示网络错误
 */
public class PdfDownloadPresenter implements PdfPresenter {

    private static final String TAG = PdfDownloadPresenter.class.getSimpleName();

    private PdfView view   ;  //pdf内容展示层
    private DownloadManager downloadManager;
    private DownloadHelper downloadHelper;
    private Context context;
    /**
     * Id of the download this presenter waits for; loadPdf replaces it with the stored id and
     * startDownload with a fresh one.
     */
    private long downloadId = 0;
    private DownloadCompleteReceiver receiver;


    public static boolean isDownloadingStatus(int status) {
        return status == DownloadManager.STATUS_RUNNING ||
                status == DownloadManager.STATUS_PAUSED ||
                status == DownloadManager.STATUS_PENDING;
    }

    private void handleStatus(String pdfUrl) {
        int statusCode = downloadHelper.queryStatus(downloadId);
        // Pending, paused and running downloads need no action here, because the receiver reports
        // when they end.
        if (isDownloadingStatus(statusCode)) {
            Logger.debug(TAG, "isDownloading");
        } else if (statusCode == DownloadManager.STATUS_FAILED) {
            Logger.debug(TAG, "STATUS_FAILED000");
            startDownload(pdfUrl);

        } else if (statusCode == DownloadManager.STATUS_SUCCESSFUL) {
            Logger.debug(TAG, "STATUS_SUCCESSFUL111");
            openDownloadedFile();

        } else {
            // something error case
            Logger.debug(TAG, "else");
            startDownload(pdfUrl);
        }
    }

    private void openDownloadedFile() {
        String localFilePath = downloadHelper.getLocalPath(downloadId);
        File file = new File(localFilePath);
        // openPdf in the activity calls finish, so hideProgress runs on a screen that is already
        // closing.
        view.openPdf(Uri.fromFile(file));
        view.hideProgress();
    }

    private void startDownload(String pdfUrl) {
        String name = pdfUrl.substring(pdfUrl.lastIndexOf("/"));

        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfUrl));
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
            request.setTitle(context.getString(R.string.electronic_contract_text));
            request.setDescription(context.getString(R.string.downloading));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setVisibleInDownloadsUi(false);
            request.addRequestHeader("AppId", SecurityJNI.getAppId());
            request.setMimeType("application/pdf");
            downloadId = downloadManager.enqueue(request);
            // Storing the id by url lets a later loadPdf of the same url find this download.
            DownloadPrefs.setDownloadId(pdfUrl, downloadId);

        } catch (Exception e) {
            e.printStackTrace();
            view.showError(context.getString(R.string.network_connection_timeout_error));
        }
    }


    @Override
    public void start() {
        downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadHelper = new DownloadHelper(downloadManager);
        receiver = new DownloadCompleteReceiver();
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void attachView(PdfView view) {
        this.view = view;
        this.context = view.getContext();
    }

    @Override
    public void loadPdf(String pdfUrl) {
        view.showProgress();
        downloadId = DownloadPrefs.getDownloadId(pdfUrl);
        Logger.debug(TAG, "CloudPdfPresenter.pdfUrl = " + pdfUrl);
        this.handleStatus(pdfUrl);
    }

    @Override
    public void stop() {
        // Must follow start, which registers the receiver this call removes.
        context.unregisterReceiver(receiver);
    }


    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Completions of other downloads carry other ids and are ignored; -1 is the default
            // when the extra is absent.
            if(id == downloadId) {
                //check download success?
                if (downloadHelper.getStatus(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                    openDownloadedFile();
                } else {
                    // The matching download ended in a state other than successful, so the view
                    // shows the timeout message and closes.
                    view.showError(PdfDownloadPresenter.this.context.getString(R.string.network_connection_timeout_error));
                }
            }
        }
    }

}
