/*
 * Downloads an APK through the system DownloadManager and, once the download succeeds, hands it to
 * the installer only if its signature matches the installed app. onCreate wires up the manager,
 * the helper and a completion receiver. onStartCommand takes the "apkUrl" extra, looks up the
 * download id stored for that URL, and either leaves a running download alone or enqueues a fresh
 * one. mDownloadId is the state shared by onStartCommand, startDownload and the receiver, which
 * acts only on the completion broadcast carrying that id and then stops the service.
 */
package com.netease.financial.base.update;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.fc18.ymm.R;
import com.netease.financial.common.security.SecurityJNI;
import com.netease.financial.common.util.ApkInstaller;
import com.netease.financial.common.util.DownloadHelper;
import com.netease.financial.common.util.Logger;
import com.netease.financial.common.prefs.DownloadPrefs;

import java.io.File;
import java.util.Arrays;

public class ApkDownloadService extends Service {

    private static final String TAG = ApkDownloadService.class.getSimpleName();

    private String mApkUrl;

    private DownloadManager mDownloadManager;
    /**
     * Id of the download this service is waiting for; the receiver ignores completions with any
     * other id.
     */
    private long mDownloadId = 0;
    private DownloadCompleteReceiver mReceiver;

    private DownloadHelper mDownloadHelper;

    public ApkDownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        mDownloadHelper = new DownloadHelper(mDownloadManager);
        mReceiver = new DownloadCompleteReceiver();
        // Registered for the service's lifetime and removed in onDestroy, so a completion is
        // noticed only while the service runs.
        registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a restarted sticky service receives a null intent
        mApkUrl = intent != null ? intent.getStringExtra("apkUrl") : null;
        Logger.debug(TAG, "ApkDownloadService.mApkUrl ==== " + mApkUrl);
        if (TextUtils.isEmpty(mApkUrl)) {
            return super.onStartCommand(intent, flags, startId);
        }

        // Ids are stored per URL, so a repeat start for the same URL can find a download already
        // queued.
        mDownloadId = DownloadPrefs.getDownloadId(mApkUrl);
        int status = mDownloadHelper.queryStatus(mDownloadId);
        // Nothing is enqueued, but mDownloadId now holds the running download's id, so its
        // completion will still be matched.
        if (isInProgress(status)) {
            Logger.debug(TAG, "isDownloading");
        } else if (status == DownloadManager.STATUS_FAILED) {
            startDownload();
        } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
            Logger.debug(TAG, "STATUS_SUCCESSFUL");
            startDownload();
        } else {
            startDownload();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload() {
        // Same directory and file name as the request target below, so deleting here clears the
        // path the new download writes to.
        File apk = new File(getDownloadDir(), "FortuneClub.apk");
        if (apk.exists()) {
            apk.delete();
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mApkUrl));
            request.setDestinationInExternalFilesDir(this, "download", "FortuneClub.apk");
            request.setTitle(getString(R.string.app_name));
            request.setDescription(getString(R.string.downloading));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setVisibleInDownloadsUi(false);
            request.addRequestHeader("AppId", SecurityJNI.getAppId());
            request.setMimeType("application/vnd.android.package-archive");
            mDownloadId = mDownloadManager.enqueue(request);
            // Saved under the URL so a later onStartCommand can look up this download's status.
            DownloadPrefs.setDownloadId(mApkUrl, mDownloadId);
        } catch (Exception e) {
            e.printStackTrace();

            // Any failure while building or enqueueing the request ends the service with nothing
            // queued.
            stopSelf();
        }
    }

    private void installDownloadedApk(Context context) {
        String localPath = mDownloadHelper.getLocalPath(mDownloadId);
        File apk = new File(localPath);
        // On a mismatch the file is left in place and only a debug line is logged.
        if (!hasSameSignature(context, apk)) {
            Logger.debug(TAG, "downloaded apk does not match installed package signature");
            return;
        }
        ApkInstaller.install(context, apk);
    }

    private boolean hasSameSignature(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Fails when the archive can't be parsed, carries no signatures or names a different
        // package.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element, so they must
            // match in count and order.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInProgress(int status) {
        return (status == DownloadManager.STATUS_RUNNING) || (status == DownloadManager.STATUS_PAUSED) || (status == DownloadManager.STATUS_PENDING);
    }

    private File getDownloadDir() {
        File downloadDir = getExternalFilesDir("download");
        if (!downloadDir.exists()) {
            downloadDir.mkdir();
        }
        return downloadDir;
    }

    /**
     * Inner, non-static class so it reads the service's mDownloadId and helper directly.
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long completeDownId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Broadcasts for other downloads leave the service running; for its own download it
            // installs on success and stops either way.
            if (completeDownId == mDownloadId) {
                int status = mDownloadHelper.getStatus(mDownloadId);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    installDownloadedApk(context);
                }
                stopSelf();
            }
        }
    }
}
