/*
 * Drives the app through its web-page bridge and checks what reaches Android's DownloadManager,
 * the package installer, the notification manager and the JPush SDK. Each test starts from the
 * main screen that openMainScreen builds, sends bridge calls through the asset page, and then
 * plays the system's part by hand. download marks a queued request finished or failed and
 * broadcasts the completion, archiveIs sets what the package parser reads from the saved file, and
 * push broadcasts a JPush intent. Requests are found by the id that DownloadPrefs keeps for each
 * URL, so request and download only make sense once the app has queued that URL. The main looper
 * is idled after each broadcast so the receivers run before the asserts.
 */
package com.netease.financial.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Pair;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fc18.ymm.R;
import com.netease.financial.base.pdf.CloudPdfActivity;
import com.netease.financial.base.pdf.PdfActivity;
import com.netease.financial.base.update.ApkDownloadService;
import com.netease.financial.common.prefs.AppUpdatePrefs;
import com.netease.financial.common.prefs.BadgePrefs;
import com.netease.financial.common.prefs.DownloadPrefs;
import com.netease.financial.module.main.MainActivity;
import com.netease.financial.testing.ServerTest;
import com.netease.financial.testing.WebPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import cn.bingoogolapple.badgeview.BGABadgeTextView;
import cn.jpush.android.api.JPushInterface;

/**
 * Files from the server (the cloud PDF and the app's update) through the system's DownloadManager,
 * and push messages as JPush delivers them.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesAndPushTest extends ServerTest {
    /**
     * Both files live on the local server at port 18080, which download reaches over a real HTTP
     * connection.
     */
    private static final String AGREEMENT = "http://127.0.0.1:18080/files/agreement.pdf";
    private static final String APK = "http://127.0.0.1:18080/files/ymm-latest.apk";
    /**
     * These three fields are set afresh before every test by openMainScreen; page is the bridge
     * page hosted by the main screen.
     */
    private Application app;
    private MainActivity main;
    private WebPage page;

    @Before
    public void openMainScreen() throws Exception {
        app = RuntimeEnvironment.getApplication();
        main = openMain().get();
        page = assetPage(main);
        // Drained before any test sends anything, so work started while opening the main screen
        // does not mix into a test's own checks.
        drain();
    }

    /**
     * Robolectric's shadow of the system DownloadManager, which records each enqueued request
     * rather than fetching it.
     */
    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private ShadowDownloadManager.ShadowRequest request(String url) {
        // Finds the request by the id DownloadPrefs stored for this URL, so it only points at a
        // real row after the app has queued that URL.
        return shadowOf(downloads().getRequest(DownloadPrefs.getDownloadId(url)));
    }

    /** The system's DownloadManager fetching a request with its headers, or failing, then telling the apps. */
    private void download(String url, boolean succeeds) throws Exception {
        ShadowDownloadManager.ShadowRequest row = request(url);
        if (succeeds) {
            // The file is fetched from the request's own URI with its own headers, so the server
            // sees exactly what the app asked for, including the AppId header checked below.
            HttpURLConnection connection = (HttpURLConnection) new URL(row.getUri().toString()).openConnection();
            for (Pair<String, String> header : row.getRequestHeaders()) {
                connection.setRequestProperty(header.first, header.second);
            }
            // The destination folder may not exist yet in the test's file system, so it is created
            // before writing.
            File destination = new File(row.getDestination().getPath());
            destination.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
                in.transferTo(out);
            }
        }
        // The status is set whether or not bytes were written; on failure nothing is saved, and
        // only the STATUS_FAILED row tells the app.
        row.setStatus(succeeds ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
        // The completion broadcast carries the id stored for the URL, which is what lets the app
        // match it to its own request.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID,
                DownloadPrefs.getDownloadId(url)));
        // Idling runs the receiver and anything it posts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cloudPdfDownloadsOnceAndShowsItsPages() throws Exception {
        // Asking the bridge to preview a remote PDF opens CloudPdfActivity, which queues exactly
        // one download saved under the app's external Downloads folder.
        page.send("nfs.file.previewOnlineFile", "{\"fileUrl\":\"" + AGREEMENT + "\"}");
        CloudPdfActivity cloud = started(CloudPdfActivity.class).get();
        assertEquals(1, downloads().getRequestCount());
        assertTrue(request(AGREEMENT).getRequestHeaders().contains(Pair.create("AppId", "ymm-local-app")));
        assertTrue(request(AGREEMENT).getDestination().getPath().startsWith(
                app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath()));

        // Opened again while it downloads, the same file is not asked for twice.
        request(AGREEMENT).setStatus(DownloadManager.STATUS_RUNNING);
        page.send("nfs.file.previewOnlineFile", "{\"fileUrl\":\"" + AGREEMENT + "\"}");
        started(CloudPdfActivity.class).get();
        assertEquals(1, downloads().getRequestCount());

        // When the download completes, the waiting screen closes and hands the saved file to
        // PdfActivity as a file: URI.
        download(AGREEMENT, true);
        assertTrue(cloud.isFinishing());
        PdfActivity pdf = started(PdfActivity.class).get();
        assertEquals("file", pdf.getIntent().getData().getScheme());
        // The agreement has a single page, so the counter reads 共1页 and the page list holds one
        // row.
        assertEquals("共1页", ((TextView) pdf.findViewById(R.id.pdf_page_count)).getText().toString());
        assertEquals(1, ((ListView) pdf.findViewById(R.id.pdf_pages)).getAdapter().getCount());
        assertFalse(pdf.isFinishing());
    }

    @Test
    public void failedDownloadOrUnreadableFileClosesWithItsMessage() throws Exception {
        String privacy = "http://127.0.0.1:18080/files/privacy.pdf";
        // This URL is finished with a failed status, so no bytes are ever written for it.
        page.send("nfs.file.previewOnlineFile", "{\"fileUrl\":\"" + privacy + "\"}");
        CloudPdfActivity cloud = started(CloudPdfActivity.class).get();
        download(privacy, false);
        // A failed download shows the network-timeout message and closes the waiting screen.
        assertEquals(app.getString(R.string.network_connection_timeout_error), ShadowToast.getTextOfLatestToast());
        assertTrue(cloud.isFinishing());

        // A file holding plain text instead of PDF bytes, opened straight in PdfActivity with no
        // download, exercises the unreadable-file path.
        File notPdf = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "broken.pdf");
        notPdf.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(notPdf)) {
            out.write("not a pdf".getBytes());
        }
        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class,
                new Intent(app, PdfActivity.class).setData(Uri.fromFile(notPdf))).setup().get();
        assertEquals(app.getString(R.string.pdf_open_error), ShadowToast.getTextOfLatestToast());
        assertTrue(pdf.isFinishing());
    }

    /** The system's archive parser reading the downloaded file as the given package, signed with the given key. */
    private void archiveIs(String url, String packageName, byte[] key) {
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.signatures = new Signature[]{new Signature(key)};
        // Registered under the request's destination path, the same path download writes to.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(request(url).getDestination().getPath(), archive);
    }

    private ServiceController<ApkDownloadService> startUpdate(String params) throws Exception {
        page.send("nfs.app.UpdateApp", params);
        assertEquals("程序后台下载中，请稍等", ShadowToast.getTextOfLatestToast());
        // Starting an update shows the background-download toast and starts ApkDownloadService;
        // the service is built from that recorded start and driven through create and one start
        // command. getNextStartedService consumes the intent, so each startUpdate pairs with one
        // start.
        return Robolectric.buildService(ApkDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    @Test
    public void selfUpdateHandsOnlyThisAppsArchiveToTheInstaller() throws Exception {
        assertFalse(page.send("nfs.app.isAppNeedForceUpdate", "{}").getBoolean("forceUpdate"));
        assertEquals(1, page.send("nfs.app.getVersionCode", "{}").getInt("versionCode"));
        assertEquals("1.0", page.send("nfs.app.getVersionName", "{}").getString("versionName"));
        // By now AppUpdatePrefs holds APK as the latest URL, which the update below without an
        // apkUrl relies on.
        assertEquals(APK, AppUpdatePrefs.getLatestApkUrl());
        byte[] key = {0x30, 0x01, 0x7f};
        // The installed app gets the same signature that archiveIs gives the first archive, so
        // that archive matches on both package name and key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature(key)};
        // A leftover APK in the download folder; starting the update must delete it.
        File old = new File(app.getExternalFilesDir("download"), "FortuneClub.apk");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());

        // Without an apkUrl, the latest one that the update check stored.
        ServiceController<ApkDownloadService> update = startUpdate("{}");
        assertFalse(old.exists());
        assertEquals(Uri.parse(APK), request(APK).getUri());
        archiveIs(APK, app.getPackageName(), key);
        download(APK, true);
        // The installer is asked with ACTION_VIEW and the package-archive type, pointing at the
        // downloaded file, and the service then stops itself.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(request(APK).getDestination(), installer.getData());
        assertTrue(shadowOf(update.get()).isStoppedBySelf());

        // Another package's archive, and this package's with another signature, are refused.
        String other = APK + "?v=3";
        // Each pair is a package name and which key to sign with: the first keeps the key but
        // names another package, the second keeps this package but uses a different key.
        for (String[] archive : new String[][]{{"com.example.other", "same"}, {app.getPackageName(), "other"}}) {
            startUpdate("{\"apkUrl\":\"" + other + "\"}");
            archiveIs(other, archive[0], archive[1].equals("same") ? key : new byte[]{0x30, 0x02});
            download(other, true);
            // No activity starts for either, so a refused archive never reaches the installer.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    private void push(String action, String message, String extra) {
        // Builds the intent the push receiver reads: the message text and the JSON extra under
        // JPush's own keys.
        Intent intent = new Intent(action).putExtra(JPushInterface.EXTRA_MESSAGE, message).putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void siteMessagePushNotifiesAndSetsTheBadge() throws Exception {
        // A custom message whose extra marks it as a SiteMessage with a badge of 6.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "您有一条新的站内信", "{\"pushType\":\"SiteMessage\",\"badge\":6}");
        // The notification is posted with id 0, titled with the app name and showing the message
        // text.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals("您有一条新的站内信", shadowOf(notification).getContentText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Tapping it opens MainActivity on tab position 2, the same tab whose badge shows the
        // count from the extra.
        assertEquals(2, tap.getIntExtra("tab_position", -1));
        BGABadgeTextView asset = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2)
                .findViewById(R.id.tab_description);
        assertEquals("6", asset.getBadgeViewHelper().getBadgeText());
    }

    @Test
    public void openedSiteMessageRefreshesTheCountAndOtherActionsAreLogged() throws Exception {
        page.signIn();
        // Opening the notification makes the app fetch the unread count, which drain lets finish
        // before the count is read.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "您有一条新的站内信", "{\"pushType\":\"SiteMessage\"}");
        drain();
        assertEquals(3, BadgePrefs.getUnreadPrivateMessageCount());

        // These two broadcasts are not idled here; the looper idle inside the push below runs them
        // as well, and the receiver only logs them.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-1"));
        app.sendBroadcast(new Intent(JPushInterface.ACTION_CONNECTION_CHANGE).putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true));
        push(JPushInterface.ACTION_RICHPUSH_CALLBACK, "", "{}");
        // All lines under the receiver's tag are joined, so a failed assertion prints the whole
        // log.
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NFSPushReceiver")) {
            log.append(item.msg).append('\n');
        }
        assertTrue(log.toString(), log.indexOf("接收Registration Id : reg-1") >= 0);
        assertTrue(log.toString(), log.indexOf("connected state change to true") >= 0);
        assertTrue(log.toString(), log.indexOf("RICH PUSH CALLBACK") >= 0);
    }

    @Test
    public void pushCommandsReachTheSdk() throws Exception {
        // The JPushInterface used here exposes alias, tags and stopped as fields, so the test
        // reads back exactly what the bridge passed on.
        page.send("nfs.push.setAliasAndTags", "{\"alias\":\"10001\",\"tags\":[\"vip\",\"android\"]}");
        assertEquals("10001", JPushInterface.alias);
        assertEquals(Arrays.asList("vip", "android"), Arrays.asList(JPushInterface.tags.toArray()));
        page.send("nfs.push.stopPush", "{}");
        assertTrue(JPushInterface.stopped);
        page.send("nfs.push.resumePush", "{}");
        assertFalse(JPushInterface.stopped);
    }
}
