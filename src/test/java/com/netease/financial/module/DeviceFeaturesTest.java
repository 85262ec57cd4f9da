/*
 * Exercises the device features that pages reach from MainActivity's asset tab or from
 * YmmMainActivity: the QR scanner, the ID-card and vehicle scans, pay-link handling and the
 * customer-service chat. openMainScreen opens the main screen through ServerTest and wraps the
 * asset tab's web view in a WebPage before each test. Each scan is a start-for-result round trip:
 * scanFrom taps the toolbar's scan item and returns the pending request, the scanning activity is
 * built from that request's intent, and deliver hands its result back to the host. Permissions are
 * granted or denied on the application shadow before each step.
 */
package com.netease.financial.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.fc18.ymm.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.netease.financial.NfsApplication;
import com.netease.financial.base.chat.CustomerService;
import com.netease.financial.common.url.UrlConfig;
import com.netease.financial.module.main.MainActivity;
import com.netease.financial.module.main.YmmMainActivity;
import com.netease.financial.module.qrCode.QRScannerActivity;
import com.netease.financial.testing.ServerTest;
import com.netease.financial.testing.WebPage;
import com.netease.financial.ui.activity.PreviewActivity;
import com.pelrofen.vlcardscansdk.ISCardScanActivity;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;


/**
 * The device features the pages reach: the QR scanner on the camera, the card scans and their
 * licences, H5 pay and the customer-service chat.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFeaturesTest extends ServerTest {
    /**
     * A page on the app's own host: the link that should load inside the app.
     */
    private static final String OWN = "http://127.0.0.1:18080/fcapp_v2/activity/index.html";
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private WebPage page;

    @Before
    public void openMainScreen() {
        app = RuntimeEnvironment.getApplication();
        controller = openMain();
        main = controller.get();
        page = assetPage(main);
    }

    /** The "more" popup's scan item; gives the scanner's start. */
    private ShadowActivity.IntentForResult scanFrom(Activity host) {
        // btn_right opens the "more" popup. The scan item is found in the application's latest
        // popup window.
        tap(host, R.id.btn_right);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_scan).performClick();
        // The whole request is returned, not just its intent, so deliver can route the result back
        // with the request code.
        ShadowActivity.IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(QRScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        return scan;
    }

    /** The scanner's window gets its surface, and the camera shows a QR code of the text. */
    private QRScannerActivity scanned(ShadowActivity.IntentForResult scan, String text) throws Exception {
        // Built from the request's intent, so it runs with the extras the host gave it.
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class, scan.intent).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) scanner.findViewById(R.id.qr_preview)).getFakeSurfaceHolder();
        // The fake holder never calls its callbacks by itself, so they are called by hand. The
        // scanner's camera field is read only after this.
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A square code whose side equals the preview height, so it fits the frame top to bottom.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // Sized as a full-resolution luminance plane followed by half that again for chroma. At
        // 640×480 that is 307200 + 153600 = 460800 bytes. Only the luminance part is written
        // below.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Centres the code across the width: at 640×480 the offset is (640 − 480) / 2 =
                // 80, so columns 80 to 559 carry the code and the margins stay white.
                int codeX = x - (size.width - size.height) / 2;
                boolean dark = codeX >= 0 && codeX < size.height && code.get(codeX, y);
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // Passes the frame to the scanner's preview callback, as the camera would.
        shadowOf(camera).invokePreviewCallback(frame);
        return scanner;
    }

    @Test
    public void qrScanOnATabLoadsOwnLinksOpensOthersAndCancels() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult scan = scanFrom(main);
        QRScannerActivity scanner = scanned(scan, OWN);
        // The decoded text comes back under the QRcodeValue extra.
        assertEquals(OWN, shadowOf(scanner).getResultIntent().getStringExtra("QRcodeValue"));
        deliver(main, scan, scanner);
        assertEquals(OWN, page.url());

        // Another site's link opens in the browser, also when it names the app's host.
        String promo = "https://www.example.com/promo?from=" + OWN;
        scan = scanFrom(main);
        deliver(main, scan, scanned(scan, promo));
        assertEquals("fc://" + promo, shadowOf(app).getNextStartedActivity().getStringExtra("browser_url"));

        // Without the camera the scanner asks for it; back cancels and nothing changes.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        scan = scanFrom(main);
        // Built without calling the surface callbacks; with the camera denied, the scanner asks
        // for the permission when it starts.
        QRScannerActivity cancelled = Robolectric.buildActivity(QRScannerActivity.class, scan.intent).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(cancelled).getLastRequestedPermission().requestedPermissions[0]);
        // Clears the recorded starts, so the null check at the end sees only a start caused by the
        // cancelled delivery.
        shadowOf(app).clearNextStartedActivities();
        cancelled.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertNull(shadowOf(cancelled).getResultIntent());
        deliver(main, scan, cancelled);
        assertEquals(OWN, page.url());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void qrScanOnYmmMainLoadsItsOwnLink() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ((NfsApplication) app).getNavigator().openYmmMain(main);
        YmmMainActivity ymm = Robolectric.buildActivity(YmmMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult scan = scanFrom(ymm);
        String link = UrlConfig.getHostUrl() + "/portal/issue/live.html";
        deliver(ymm, scan, scanned(scan, link));
        assertEquals(link, new WebPage(ymm.findViewById(R.id.webView)).url());
    }

    @Test
    public void cardScansAskForPermissionsAndTheirLicencesRefuse() throws Exception {
        // With both permissions denied, each command asks for one permission at a time: first the
        // camera, then, once the camera is granted, storage.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.send("nfs.image.recognizeIDcard", "{\"type\":1}");
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        page.send("nfs.image.recognizeIDcard", "{\"type\":1}");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Type 1 asks for the front of the card and type 2 for the back; only type 1 sets
        // EXTRA_IS_FRONT_TYPE.
        for (int type : new int[]{1, 2}) {
            // Reset each round, so the toast checked is the one this round produced.
            ShadowToast.reset();
            page.send("nfs.image.recognizeIDcard", "{\"type\":" + type + "}");
            ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(type == 1, scan.intent.getBooleanExtra("EXTRA_IS_FRONT_TYPE", false));
            // Whatever the preview activity returns, the host reports it with the same failure
            // toast.
            deliver(main, scan, Robolectric.buildActivity(PreviewActivity.class, scan.intent).setup().get());
            assertEquals("识别失败", ShadowToast.getTextOfLatestToast());
        }

        ShadowToast.reset();
        page.send("nfs.image.recognizeVehicle", "{}");
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        deliver(main, scan, Robolectric.buildActivity(ISCardScanActivity.class, scan.intent).setup().get());
        assertEquals("识别失败", ShadowToast.getTextOfLatestToast());

        // The short key of the Activity stack takes the online licence check, which refuses it.
        ((NfsApplication) app).getNavigator().openYmmMain(main);
        YmmMainActivity ymm = Robolectric.buildActivity(YmmMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowToast.reset();
        new WebPage(ymm.findViewById(R.id.webView)).send("nfs.image.recognizeVehicle", "{}");
        scan = shadowOf(ymm).getNextStartedActivityForResult();
        // The YmmMain request carries this key in EXTRA_KEY_APP_KEY, and its scan ends in the same
        // failure toast.
        assertEquals("YOUR_PELROFEN_APP_KEY", scan.intent.getStringExtra("EXTRA_KEY_APP_KEY"));
        deliver(ymm, scan, Robolectric.buildActivity(ISCardScanActivity.class, scan.intent).setup().get());
        assertEquals("识别失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void h5PayIsOfferedEveryLinkAndTheBillingStandInTakesNone() throws Exception {
        // OFFERED_URLS is static and grows across tests, so it is emptied first.
        PayTask.OFFERED_URLS.clear();
        page.tapLink(OWN);
        String pay = "https://mclient.alipay.com/cashier/mobilepay.htm?order=1";
        page.tapLink(pay);
        // Every tapped link is offered to PayTask in order, and neither is taken by it: the own
        // link loads in the tab and the pay link opens in the browser.
        assertEquals("[" + OWN + ", " + pay + "]", PayTask.OFFERED_URLS.toString());
        assertEquals(OWN, page.url());
        assertEquals("fc://" + pay, shadowOf(app).getNextStartedActivity().getStringExtra("browser_url"));
    }

    @Test
    public void customerServiceFollowsThePagesAndOpensTheChat() throws Exception {
        // The chat library was set up with the app key from the stub configuration.
        assertEquals("ymm-local-qiyu", Unicorn.appKey);
        AtomicReference<Bitmap> loaded = new AtomicReference<>();
        // The image loader the app gave Unicorn fetches from the stub server.
        Unicorn.imageLoader.loadImage("http://127.0.0.1:18080/images/activity-icon.png", 48, 48, new ImageLoaderListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap) {
                loaded.set(bitmap);
            }

            @Override
            public void onLoadFailed(Throwable cause) {
            }
        });
        // Polls for up to 100 × 20 ms, 2 s, idling the main looper each time so that callbacks
        // posted there can run.
        for (int i = 0; i < 100 && loaded.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(loaded.get());

        page.loaded();
        // A loaded page becomes the chat's last visited address.
        assertEquals(page.url(), Unicorn.lastAccessUrl);
        // Each stored userId replaces the chat's user info; the second value is not ignored.
        page.storageHolds("onLocalStorageItemCallBack", "userId", "10001");
        assertEquals("10001", Unicorn.userInfo.userId);
        page.storageHolds("onLocalStorageItemCallBack", "userId", "10002");
        assertEquals("10002", Unicorn.userInfo.userId);

        // OPENED_CHATS accumulates across tests, so new entries are counted from this size.
        int chats = Unicorn.OPENED_CHATS.size();
        tap(main, R.id.btn_right);
        View items = shadowOf(app).getLatestPopupWindow().getContentView();
        items.findViewById(R.id.btn_chat).performClick();
        assertEquals(page.url(), Unicorn.OPENED_CHATS.get(chats).uri);

        // Hidden, the page is no longer the chat's source.
        controller.pause().stop();
        // Called directly while the screen is stopped, so no page is visible to supply an address.
        CustomerService.openChat(main);
        String hidden = Unicorn.OPENED_CHATS.get(chats + 1).uri;
        assertTrue(hidden, hidden == null || hidden.isEmpty());
        controller.restart().resume();

        // With no app key, the chat is refused with a toast and nothing is added. The count stays
        // at the two opened above.
        String key = Unicorn.appKey;
        Unicorn.appKey = null;
        try {
            tap(main, R.id.btn_right);
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_chat).performClick();
            assertEquals("没有云信账号", ShadowToast.getTextOfLatestToast());
            assertEquals(chats + 2, Unicorn.OPENED_CHATS.size());
        } finally {
            // appKey is static, so it is put back even if an assertion fails.
            Unicorn.appKey = key;
        }
    }
}
