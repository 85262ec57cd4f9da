/*
 * Hosts a page in a WebView and exposes native features to it as named bridge commands: image
 * choosing and preview, login, lock-pattern screens, ID and vehicle card scans, sharing, WeChat
 * login, menus and title. Subclasses supply the layout and views through setupContent and
 * initViews. They must hand over a ToolbarController, because that creates the WebViewController
 * on which onCreate then registers every handler. Handlers that launch another activity store
 * themselves in requestCallbacks under their request code, and onActivityResult routes each result
 * back to them. Commands that answer later are kept in fields such as currentCallback, so the most
 * recent such command receives the answer.
 */
package com.netease.financial.module.web;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fc18.ymm.R;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.pelrofen.vlcardscansdk.ISCardScanActivity;
import com.netease.financial.NfsApplication;
import com.netease.financial.base.jsbridge.JsBridge;
import com.netease.financial.base.jsbridge.JsBridge.Command;
import com.netease.financial.base.jsbridge.Handlers;
import com.netease.financial.base.lockpattern.LockPatternManager;
import com.netease.financial.base.photo.ImageUtils;
import com.netease.financial.base.photo.PhotoPicker;
import com.netease.financial.base.photo.PhotoPreviewActivity;
import com.netease.financial.base.chat.CustomerService;
import com.netease.financial.base.share.dialog.ImageSharePanelDialog;
import com.netease.financial.base.share.dialog.LoadingDialog;
import com.netease.financial.base.share.dialog.SharePanelDialog;
import com.netease.financial.base.share.model.ShareHolder;
import com.netease.financial.common.url.UrlConfig;
import com.netease.financial.common.security.SecurityJNI;
import com.netease.financial.common.util.Logger;
import com.netease.financial.common.prefs.BadgePrefs;
import com.netease.financial.common.prefs.ProtocolPrefs;
import com.netease.financial.module.browser.MainBrowserActivity;
import com.netease.financial.module.qrCode.QRScannerActivity;
import com.netease.financial.ui.activity.PreviewActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public abstract class WebViewBaseActivity extends Activity {
    private static final String TAG = WebViewBaseActivity.class.getSimpleName();
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.tv_title)
    protected TextView barTitle;
    @Bind(R.id.tv_nav_back)
    protected TextView back;
    @Bind(R.id.tv_nav_close)
    protected TextView close;
    @Bind(R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * Set only by setToolbarController, which also builds pageController, so the two are always
     * replaced together.
     */
    private ToolbarController toolbarController;
    /**
     * Receives the bridge handlers registered in registerImageBridge and registerBridgeHandlers.
     * It also runs page-side actions such as goBack, closeToIndex, startSpread and stopSpread.
     */
    private WebViewController pageController;
    /**
     * Camera output URI from the last photo launch. It is an activity field, so both
     * ImageBridgeHandler instances share it, and getCameraUri reads it back.
     */
    private Uri pendingPhotoUri;
    /**
     * Epoch milliseconds of the last back press the page did not handle. It starts at 0, so the
     * first such press always shows the exit hint instead of exiting.
     */
    private long lastBackPressTime;
    /**
     * Filled from nfs.menu.onMenuShare params. showShareDialog replaces it with a fresh holder, so
     * those values are overwritten when that dialog opens.
     */
    private ShareHolder shareData;
    /**
     * Command that receives share-dialog and WeChat login results. nfs.menu.onMenuShare,
     * nfs.app.sharepanel.withData and nfs.app.wxLogin each overwrite it, so only the latest of
     * them gets an answer.
     */
    private Command currentCallback;
    /**
     * Params of the last nfs.showShareMenu, or null after nfs.hideShareMenu. When non-null, the
     * popup shows its share button and showShareDialog takes title, text, image and link from it.
     */
    private JSONObject shareMenuData = null;
    /**
     * One-shot receiver for the login-code broadcast; startWxLogin keeps at most one registered.
     */
    BroadcastReceiver wxLoginReceiver;
    /**
     * Assigned only in startWxLogin. onDestroy uses it only when wxLoginReceiver is set, which
     * happens only after this has been assigned.
     */
    LocalBroadcastManager localBroadcastManager;

    /**
     * Maps a request code to the handler that launched the activity, keyed as "request_code_" plus
     * the number. Registering the same code again replaces the earlier handler, so handlers that
     * share a code cannot wait at the same time.
     */
    private Map<String, WebViewTabFragment.ActivityResultCallback> requestCallbacks = new HashMap<>();

    private WebViewTabFragment.ActivityResultCallback getRequestCallback(int requestCode) {
        return requestCallbacks.get("request_code_" + requestCode);
    }
    /**
     * Payload for WeChat login results. loginType is 0 when the app is not installed, 1 when
     * binding succeeded and 2 on any failure; msg carries the server or default text.
     */
    private JSONObject buildResultJson(int loginType, String msg) {
        JSONObject result = new JSONObject();
        try {
            result.put("loginType", loginType);
            result.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    private void putRequestCallback(int requestCode, WebViewTabFragment.ActivityResultCallback callback) {
        requestCallbacks.put("request_code_" + requestCode, callback);
    }

    /**
     * pageController is created only here, and it reads webView. Subclasses must therefore call
     * this after binding and before onCreate's handler registration, which in practice means from
     * initViews; otherwise registration meets a null controller. Calling it again builds a new
     * controller that has none of the handlers registered on the old one.
     */
    public void setToolbarController(ToolbarController toolbarController) {
        this.toolbarController = toolbarController;
        pageController = new WebViewController(this,webView,getPageName());
        pageController.setToolbarController(toolbarController);
        // BridgeListener declares no methods, so this passes an empty implementation.
        pageController.setBridgeListener(new BridgeListener() {

        });
    }

    public abstract String getPageName();

    public interface BridgeListener {

    }

    /**
     * Drop-down menu under the right toolbar button offering QR scan, customer chat and, only when
     * the page has announced share data, a share entry. Each choice dismisses the popup after
     * starting its action.
     */
    private void showMorePopup(final View parent) {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_popop, null, false);
        Button btnScan = ((Button) view.findViewById(R.id.btn_scan));
        Button btnChat = ((Button) view.findViewById(R.id.btn_chat));
        Button btnShare = (Button) view.findViewById(R.id.btn_pop_share);
        if (shareMenuData != null) {
            btnShare.setVisibility(View.VISIBLE);
        } else {
            btnShare.setVisibility(View.GONE);
        }
        // The final true makes the popup focusable, so it takes key and touch focus while shown.
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setAnimationStyle(R.anim.anim_pop);
        // Returning false lets every touch go through the popup's normal handling; nothing is
        // intercepted.
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 0xFFFFFF as ARGB has zero alpha, so the popup gets a fully transparent background
        // drawable.
        pop.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        // Offsets are in pixels: 45 to the right of and 52 below the anchor's bottom-left corner.
        pop.showAsDropDown(parent, 45, 52);

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebViewBaseActivity.this, QRScannerActivity.class);
                // Request code 1 has no registered callback here, so the result falls through to
                // the switch in onActivityResult, which opens the scanned value.
                startActivityForResult(intent, 1);
                pop.dismiss();
            }
        });

        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerService.openChat(WebViewBaseActivity.this);
                pop.dismiss();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays 2 when shareMenuData has no int "type". Anything but 0 takes the
                // screenshot path, so a missing type shares a screenshot.
                int type = 2;//type 0网页分享，1截屏

                try {
                    type = shareMenuData.getInt("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (type == 0) {
                    showShareDialog();
                } else {
                    final LoadingDialog loadingDialog = new LoadingDialog(WebViewBaseActivity.this, R.style.LoadingDialog);
                    loadingDialog.show();
                    // The page is asked to expand its content first. The capture runs in the
                    // response callback, and stopSpread restores the page afterwards.
                    pageController.startSpread(new JsBridge.ResponseCallback() {
                        @Override
                        public void onResponse(Command command, JSONObject result) {
                            try {
                                // A 100 ms pause before drawing; an interrupt is only logged and
                                // the capture still runs.
                                Thread.sleep(100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Bitmap bitmap = null;
                            // On Lollipop and later the view is drawn at full document height,
                            // which works because onCreate enabled whole-document drawing before
                            // any WebView existed. Older versions capture a Picture instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // Content height times zoom gives pixels. For example, a scale of
                                // 2.0 and contentHeight 1500 produce a 3000 px tall bitmap as wide
                                // as the view.
                                int height = (int) (webView.getScale() * webView.getContentHeight());
                                bitmap = Bitmap.createBitmap(webView.getWidth(), height, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                webView.draw(canvas);
                            } else {
                                Picture snapShot = webView.capturePicture();
                                int width = snapShot.getWidth();
                                int height = snapShot.getHeight();
                                // A Picture with zero width or height leaves bitmap null, so the
                                // share holder then carries no image.
                                if (width > 0 && height > 0) {
                                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    snapShot.draw(canvas);
                                }
                            }
                            loadingDialog.dismiss();
                            // createScreenshotShare already shows the image share dialog with this
                            // holder; the bitmap is then set on that same holder object.
                            ShareHolder shareHolder = createScreenshotShare();
                            shareHolder.bitmap = bitmap;
                            pageController.stopSpread();
                        }
                    });
                }
                pop.dismiss();
            }
        });
    }

    /**
     * Updates the stored badge only when "count" is present. optInt turns a non-numeric value into
     * 0.
     */
    private void updateUnreadCount(Command command) {
        JSONObject params = command.getParams();
        if (params.has("count")) {
            BadgePrefs.setUnreadPrivateMessageCount(params.optInt("count"));
        }
    }

    /**
     * Sends the WeChat auth code to the server and reports the outcome through currentCallback as
     * loginType 1 or 2. The request runs on a new thread. The response is handled on the io
     * scheduler, so setResult is called off the main thread.
     */
    private void bindWeChatCode(final String code) {
        Observable.create(new Observable.OnSubscribe<HttpResponse>() {
            @Override
            public void call(Subscriber<? super HttpResponse> subscriber) {
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(UrlConfig.getServerUrl() + "/v1/security/bindWxInfo");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", code);
                    jsonObject.put("scope", "app");
                    StringEntity entity = new StringEntity(jsonObject.toString(), "utf-8");
                    httpPost.setEntity(entity);
                    // The request carries the current access token and the app id from SecurityJNI
                    // as headers, next to the JSON body {"code": code, "scope": "app"}.
                    String accessTokenVal = new AccessTokenProvider().getAccessToken();
                    httpPost.addHeader("x-auth-token", accessTokenVal); // 传递身份
                    httpPost.addHeader("AppId", SecurityJNI.getAppId()); // 添加验证
                    HttpResponse response = client.execute(httpPost);
                    // Only onNext is ever emitted; onCompleted and onError are not. A request that
                    // throws reports failure from the catch below, and the subscriber never sees
                    // it.
                    subscriber.onNext(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    currentCallback.setResult(buildResultJson(2, "授权失败，请重试"));
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                HttpResponse response = (HttpResponse) o;
                 // Only status 200 counts as success. Any other status reads the body to find the
                 // server's message.
                 if (response.getStatusLine().getStatusCode() == 200) {
                    currentCallback.setResult(buildResultJson(1, ""));
                 } else {
                     HttpEntity entity = response.getEntity();
                     try {
                         String result = EntityUtils.toString(entity, "utf-8");
                         Log.e("test", result);
                         String message = "授权失败，请重试";
                         // An empty body keeps the default failure text. A JSON body without
                         // resultMessage yields "" from optString, and a body that is not JSON
                         // lands in the catch with the default text.
                         if (!TextUtils.isEmpty(result)) {
                             JSONObject jsonResult = new JSONObject(result);
                             message = jsonResult.optString("resultMessage");
                         }
                         currentCallback.setResult(buildResultJson(2, message));
                     } catch (Exception e) {
                         e.printStackTrace();
                         currentCallback.setResult(buildResultJson(2, "授权失败，请重试"));
                     }
                 }
            }
        });
    }

    /**
     * Opens the link share panel for nfs.app.sharepanel.withData, starting from the page's own
     * title and URL. It is built with the extra constructor argument 1, where showShareDialog uses
     * the plain constructor.
     */
    private void showShareDialogWithData(JSONObject shareJson) {
        final ShareHolder shareHolder = new ShareHolder();
        shareHolder.title = webView.getTitle();
        shareHolder.webUrl = webView.getUrl();

        SharePanelDialog sharePanelDialog = new SharePanelDialog(WebViewBaseActivity.this, 1);
        sharePanelDialog.setCallback(currentCallback);
        if (shareJson != null) {
            // getString throws on a missing key and stops the remaining assignments. With title
            // present but imgSrc missing, title and description are set, imageUrl stays unset and
            // webUrl keeps the page URL. chat uses optString, so a missing chat becomes "".
            try {
                shareHolder.title = shareJson.getString("title");
                shareHolder.description = shareJson.optString("chat");
                shareHolder.imageUrl = shareJson.getString("imgSrc");
                shareHolder.webUrl = shareJson.getString("shareLink");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sharePanelDialog.setShareJson(shareJson);
        }
        sharePanelDialog.setContent(shareHolder);
        sharePanelDialog.show();
    }

    private void removeRequestCallback(int requestCode) {
        requestCallbacks.remove("request_code_" + requestCode);
    }

    /**
     * Decides whether a scanned URL belongs to the app's own site by comparing hosts
     * case-insensitively with UrlConfig's host URL. An empty URL or an empty host URL gives false.
     */
    private boolean isAppScheme(String url) {
        String hostUrl = UrlConfig.getHostUrl();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(hostUrl)) {
            return false;
        }
        Uri base = Uri.parse(hostUrl);
        String expectedHost = base.getHost();
        // A host URL without a scheme, such as "h/app", parses with no host, so the text before
        // the first slash ("h") becomes the expected host.
        if (expectedHost == null) {
            int slash = hostUrl.indexOf('/');
            expectedHost = slash >= 0 ? hostUrl.substring(0, slash) : hostUrl;
        }
        Uri target = Uri.parse(url);
        String host = target.getHost();
        if (host == null || !host.equalsIgnoreCase(expectedHost)) {
            return false;
        }
        String expectedScheme = base.getScheme();
        return expectedScheme == null || base.getHost() == null
                || expectedScheme.equalsIgnoreCase(target.getScheme());
    }

    /**
     * Only RESULT_OK maps to "success"; RESULT_CANCELED and any other code give "fail".
     */
    private String resultCodeToString(int code) {
        return code == Activity.RESULT_OK ? "success" : "fail";
    }

    /**
     * Plain substring test on the raw query. "a=1&target=login" and "target=nologin" both give
     * true, and a URL with no query gives false.
     */
    private boolean isLoginQuery(String rawUrl) {
        Uri uri = Uri.parse(rawUrl);
        String encodedQuery = uri.getEncodedQuery();
        boolean loginQuery = false;

        if (!TextUtils.isEmpty(encodedQuery)) {
            if (encodedQuery.contains("target=nologin")) {
                loginQuery = true;
            } else if (encodedQuery.contains("target=login")) {
                loginQuery = true;
            }
        }

        return loginQuery;
    }

    /**
     * Called first in onCreate, before binding, so it must set the content view that holds every
     * id the binder requires.
     */
    protected abstract void setupContent();

    /**
     * Called after binding and before handler registration, so this is where views are ready and
     * pageController must come into existence.
     */
    protected abstract void initViews();

    /**
     * A registered callback gets first claim on the result. Its entry is removed only when it
     * returns true, so a handler returning false stays registered and the result also reaches the
     * default path below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WebViewTabFragment.ActivityResultCallback requestCallback = getRequestCallback(requestCode);
        if (requestCallback != null && requestCallback.handleActivityResult(requestCode, resultCode, data)) {
            removeRequestCallback(requestCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 1 is also used by the lock-pattern reset flow. A code-1 result reaches
            // this QR branch only when no callback for 1 is registered or that callback declines
            // it.
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        String QRcodeValue = data.getStringExtra("QRcodeValue");
                        // Same-site URLs without a login target load in place. Everything else,
                        // including null data values and foreign hosts, goes to the main browser.
                        if (isAppScheme(QRcodeValue) && !isLoginQuery(QRcodeValue)) {
                            webView.loadUrl(QRcodeValue);
                        } else {
                            Intent intent = new Intent(this, MainBrowserActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            intent.putExtra("browser_url", "fc://" + QRcodeValue);
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The order matters. Whole-document drawing must be enabled before any WebView is created. The
     * layout must exist before binding, views before initViews, and initViews must create
     * pageController before the two registration calls add handlers to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.WebView.enableSlowWholeDocumentDraw();
        }
        setupContent();
        ButterKnife.bind(this);
        initViews();
        registerImageBridge();
        registerBridgeHandlers();
    }

    /**
     * Single click entry for the four toolbar ids, wired by the generated binder. Back and close
     * go to the page, share opens the link share panel and the right button opens the popup.
     */
    @OnClick({R.id.tv_nav_back, R.id.tv_nav_close, R.id.btn_share, R.id.btn_right})
    public void onCustomViewItemSelected(View view) {
        switch (view.getId()) {
            case R.id.tv_nav_back:
                onBackRequested();
                break;
            case R.id.tv_nav_close:
                Logger.error("test", "tv_nav_clost");
                onCloseRequested();
                break;
            case R.id.btn_share:
                showShareDialog();
                break;
            case R.id.btn_right:
                showMorePopup(view);
                break;
        }
    }

    /**
     * Drops a WeChat receiver left registered when no code broadcast arrived, then clears the
     * bound view fields.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wxLoginReceiver != null) {
            localBroadcastManager.unregisterReceiver(wxLoginReceiver);
        }
        ButterKnife.unbind(this);
    }

    /**
     * Back is always consumed and routed through onBackRequested, so the page decides first
     * whether to navigate or to let the double-press exit logic run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            com.nostra13.universalimageloader.utils.L.d("back key down");
            onBackRequested();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * Host-side toolbar control, handed to WebViewController through setToolbarController. The
     * menu and title bridge handlers call into it only when one has been set.
     */
    public interface ToolbarController {
        void setCurrentTab(int tabPosition);

        void setCloseVisible(boolean visible);

        void setBackVisible(boolean visible);

        void setPageTitle(String title);

        void startWxLogin();

        void onBackRequested();

        void hideNavigationButtons();

        void showNavigationButtons();
    }

    /**
     * Reports the current page URL and title to CustomerService each time the activity becomes
     * visible; onStop clears them.
     */
    @Override
    public void onStart() {
        super.onStart();
        CustomerService.trackAccess(webView.getUrl(), webView.getTitle());
        CustomerService.setWebInfo(webView.getUrl(), webView.getTitle());
    }

    @Override
    public void onStop() {
        super.onStop();

        CustomerService.clearWebInfo();
    }

    /**
     * Photo picker that routes its launches through the activity's request-callback map and adds a
     * preview flow on request code 5. Its ImageCallback is what the bridge actually registers, and
     * it answers the page's image commands.
     */
    private final class ImageBridgeHandler extends PhotoPicker {
        /**
         * Created with the handler, so each ImageBridgeHandler owns one ImageCallback, which
         * getResultHandler returns.
         */
        private final ResultHandler handler = new ImageCallback();
        /**
         * Preview command waiting for the request-code-5 result; set by ImageCallback when it
         * opens the preview.
         */
        private JsBridge.Command pendingCallback;

        public ImageBridgeHandler(final Context context) {
            super(context);
        }

        @Override
        public ResultHandler getResultHandler() {
            return this.handler;
        }

        /**
         * Records the camera URI and registers this handler under the request code before
         * launching, so onActivityResult can find it when the picker's activity returns.
         */
        @Override
        public void startActivityForResult(Intent intent, int requestCode, Uri uri) {
            pendingPhotoUri = uri;
            putRequestCallback(requestCode, this);
            WebViewBaseActivity.this.startActivityForResult(intent, requestCode);
        }

        /**
         * Code 5 is always claimed here, whatever its outcome, so its entry is removed. Other
         * codes go to PhotoPicker's own handling, which also decides whether they stay registered.
         */
        @Override
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            boolean handled = true;

            switch (requestCode) {
                case 5: {
                    // Reads the extra before checking the result code, so a code-5 result must
                    // carry an Intent.
                    boolean isFromPreview = data.getBooleanExtra("isPreviewBack", false);
                    if (resultCode == Activity.RESULT_OK) {
                        if (isFromPreview) {
                            pendingCallback.respondInt("type", 1);
                        } else {
                            // An OK result that did not come from the preview screen re-opens the
                            // picker through the same click path chooseImage uses.
                            onClick(webView); // continue by clicking
                        }
                    } else {
                        if (isFromPreview) {
                            pendingCallback.respondInt("type", 0);
                        }
                    }
                }
                break;
                // Photo-pick codes are handled by PhotoPicker and reported through ImageCallback's
                // onImageReady or onImagesReady.
                default:
                    handled = super.handleActivityResult(requestCode, resultCode, data);
                    break;
            }

            return handled;
        }

        /**
         * Bridge handler and picker result sink in one object. handle sets the mode from the
         * command, PhotoPicker reads getMaxCount, isCropEnabled and getCameraUri while picking,
         * and the finished images are returned to the stored command as {"localIds": [...]} JSON.
         */
        private final class ImageCallback extends ResultHandler implements Handlers.Handler {
            private JsBridge.Command jsCallback;
            /**
             * singleMode means head-portrait picking: one image, cropped, returned as encoded file
             * content rather than a path.
             */
            private boolean singleMode = false;
            /**
             * Upper bound of images the picker allows: 9 by default, 1 in single mode or for
             * previews, otherwise the command's "count".
             */
            private int maxCount = 9;


            /**
             * The single id is the file content encoded by ImageUtils.encodeFile, unlike the
             * multi-image path, which sends plain file paths.
             */
            private String buildSingleImageJson(Uri uri) throws FileNotFoundException {
                String localId = ImageUtils.encodeFile(ImageUtils.getRealPath(context, uri));
                List<String> localIds = new ArrayList<>();
                localIds.add(localId);
                return buildImageJson(localIds);
            }

            /**
             * Serialises through LocalIdsBody, so a list holding one path becomes
             * {"localIds":["path"]}.
             */
            private String buildImageJson(List<String> localIds) {
                LocalIdsBody body = new LocalIdsBody();
                body.setLocalIds(localIds);
                return new Gson().toJson(body);
            }

            /**
             * Must run before the picker opens, since getMaxCount and isCropEnabled are read from
             * these fields during picking.
             */
            private void configureSelection(JsBridge.Command command) {
                singleMode = isHeadPortraitRequest(command);
                if (singleMode) {
                    maxCount = 1;
                } else {
                    maxCount = readMaxCount(command);
                }
            }

            /**
             * A missing or non-numeric "count" gives 9; the value is used as is, so 0 or negative
             * numbers pass through.
             */
            private int readMaxCount(JsBridge.Command command) {
                return command.getParams().optInt("count", 9);
            }

            @Override
            public void onImageReady(Uri uri) throws FileNotFoundException {
                if (singleMode) {
                    jsCallback.respondJson(buildSingleImageJson(uri));
                } else {
                    List<Uri> uris = new ArrayList<>();
                    uris.add(uri);
                    jsCallback.respondJson(buildImageJson(toPathList(uris)));
                }
            }

            private List<String> toPathList(List<Uri> uris) {
                List<String> localIds = new ArrayList<>();
                for (Uri uri : uris) {
                    localIds.add(ImageUtils.getRealPath(WebViewBaseActivity.this, uri));
                }
                return localIds;
            }

            @Override
            public void onImagesReady(final List<Uri> uris) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String json = buildImageJson(toPathList(uris));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                jsCallback.respondJson(json);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onDialogDismissed() {
            }

            /**
             * True only when isHeadPortrait is the int 1; a missing key counts as 0.
             */
            private boolean isHeadPortraitRequest(JsBridge.Command command) {
                return command.getParams().optInt("isHeadPortrait", 0) == 1;
            }

            /**
             * Stores the command, which every later response uses. A new command of either name
             * replaces one still waiting.
             */
            @Override
            public void handle(JsBridge.Command command) {
                jsCallback = command;

                if ("nfs.image.chooseImage".equals(command.getName())) {
                    configureSelection(command);
                    onClick(webView);
                } else if ("nfs.image.previewImage".equals(command.getName())) {
                    // Preview resets the mode so a later picker callback does not crop or encode.
                    singleMode = false;
                    maxCount = 1;
                    try {

                        String imageBase64 = command.getParams().getString("image");
                        Intent intentPreImages = new Intent(WebViewBaseActivity.this, PhotoPreviewActivity.class);
                        // A malformed base64 string throws IllegalArgumentException, as does data
                        // that does not decode to a bitmap. Both are caught below with a missing
                        // "image" key, and in those cases no preview opens and the command gets no
                        // response.
                        byte[] imageByte = Base64.decode(imageBase64, Base64.DEFAULT);
                        Bitmap bm = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                        if (bm == null) {
                            throw new IllegalArgumentException("not an image");
                        }
                        // The decoded image goes to a file on external storage, and its path is
                        // handed to the preview activity.
                        intentPreImages.putExtra("image", saveBitmap(bm));
                        pendingCallback = jsCallback;
                        // Registers the outer handler for code 5, whose handleActivityResult
                        // answers pendingCallback with type 1 or 0.
                        putRequestCallback(5, ImageBridgeHandler.this);
                        WebViewBaseActivity.this.startActivityForResult(intentPreImages, 5);
                    } catch (JSONException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }

            /**
             * Crop is enabled exactly in single head-portrait mode.
             */
            @Override
            public boolean isCropEnabled() {
                return singleMode;
            }

            @Override
            public int getMaxCount() {
                return maxCount;
            }

            /**
             * Returns the URI stored by the most recent launch of either ImageBridgeHandler
             * instance.
             */
            @Override
            public Uri getCameraUri() {
                return pendingPhotoUri;
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to one fixed file in external storage, replacing
     * any earlier file. The same path is returned even when writing failed, so a caller may get a
     * path to a missing or stale file.
     */
    public String saveBitmap(Bitmap bitmap) {
        String path = Environment.getExternalStorageDirectory() + "/"
                + "xyz" + ".jpg";
        File file = new File(path);// 将要保存图片的路径

        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream bos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * Opens the login screen for nfs.navigateToLoginScreen on request code 4 and answers the page
     * with the login outcome.
     */
    private final class LoginHandler implements Handlers.Handler, WebViewTabFragment.ActivityResultCallback {
        private Command loginCallback;

        @Override
        public void handle(Command command) {
            if ("nfs.navigateToLoginScreen".equals(command.getName())) {
                loginCallback = command;
                // Registered before launching, so the result finds this handler. Other command
                // names are ignored without a response.
                putRequestCallback(4, this);
                NfsApplication.getInstance().getNavigator().openLoginForResult(WebViewBaseActivity.this, 4);
            }
        }

        @Override
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            boolean handled = true;

            // Any code-4 result is claimed and removed, even when no command is waiting.
            if (requestCode == 4) {
                if (loginCallback != null) {
                    String result = resultCodeToString(resultCode);

                    // On success the response bundle carries result "success" plus clientId,
                    // accessToken and userId from the result Intent. Any other outcome sends only
                    // result "fail".
                    if (resultCode == Activity.RESULT_OK) {
                        Bundle bundle = new Bundle();
                        bundle.putString("result", result);
                        bundle.putString("clientId", data.getStringExtra("clientId"));
                        bundle.putString("accessToken", data.getStringExtra("accessToken"));
                        bundle.putString("userId", data.getStringExtra("userId"));
                        loginCallback.respondBundle(bundle);
                    } else {
                        loginCallback.respondString("result", result);
                    }
                }
            } else {
                handled = false;
            }

            return handled;
        }
    }

    /**
     * Gson body for image responses; the field name fixes the JSON key to "localIds".
     */
    private class LocalIdsBody {
        @SerializedName("localIds")
        private List<String> localIds;

        public void setLocalIds(List<String> localIds) {
            this.localIds = localIds;
        }
    }

    /**
     * Runs lock-pattern creation (request code 2) and reset (authentication on 1, then creation on
     * 3). Each flow answers its own stored command with "success" or "fail".
     */
    private final class LockPatternHandler implements Handlers.Handler, WebViewTabFragment.ActivityResultCallback {
        private Command createCallback;
        private Command resetCallback;

        @Override
        public void handle(Command command) {
            if ("nfs.showLockPatternCreateScreen".equals(command.getName())) {
                createCallback = command;

                String userId = command.getParams().optString("userId");
                // The create screen is started and registered only when the user has no pattern.
                // When one exists, nothing is launched and no response is sent.
                if (!LockPatternManager.isPatternSetForUser(userId)) {
                    putRequestCallback(2, this);
                    LockPatternManager.createLockPatternIfNeeded(WebViewBaseActivity.this, userId, 2);
                }
            } else if ("nfs.showLockPatternResetScreen".equals(command.getName())) {
                resetCallback = command;

                String clientId = command.getParams().optString("clientId");
                String iconUrl = command.getParams().optString("headPortraitUrl");
                String userId = command.getParams().optString("userId");
                String userName = getString(R.string.next_prompt);
                // Reset starts with authentication on code 1; the pattern screen follows only
                // after that succeeds.
                putRequestCallback(1, this);
                NfsApplication.getInstance().getNavigator().openAuthenticationForResult(WebViewBaseActivity.this, clientId, iconUrl, userId, userName, 1);
            }
        }

        @Override
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            boolean handled = true;

            // Every code is claimed and so removed. That is why the reset chain registers itself
            // again for code 3 before starting the second screen.
            switch (requestCode) {
                case 1:
                    if (resetCallback != null) {
                        // Authentication OK moves on to pattern creation under code 3. Failure
                        // answers the reset command with "fail" and ends the flow.
                        if (resultCode == Activity.RESULT_OK) {
                            String userId = resetCallback.getParams().optString("userId");
                            putRequestCallback(3, this);
                            LockPatternManager.createLockPatternIfNeeded(WebViewBaseActivity.this, userId, 3);
                        } else {
                            resetCallback.respondString("result", resultCodeToString(resultCode));
                        }
                    }
                    break;
                case 2:
                    if (createCallback != null) {
                        createCallback.respondString("result", resultCodeToString(resultCode));
                    }
                    break;
                case 3:
                    if (resetCallback != null) {
                        resetCallback.respondString("result", resultCodeToString(resultCode));
                    }
                    break;
                default:
                    handled = false;
            }

            return handled;
        }
    }

    /**
     * Starts the ID card scanner on request code 100 once camera and storage permissions are
     * granted. It answers the page with recognised fields and base64 images, which differ between
     * the front and back of the card.
     */
    private final class IdCardHandler implements Handlers.Handler, WebViewTabFragment.ActivityResultCallback {
        private Command callback;

        /**
         * Returns null on any decode failure, including OutOfMemoryError, so callers check before
         * encoding.
         */
        public Bitmap decodeBitmap(String path) {
            Bitmap bitmap = null;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            try {
                bitmap = BitmapFactory.decodeFile(path, opts);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void handle(Command command) {
            callback = command;

            // Registers for code 100 before any permission check. A call that only requests
            // permissions leaves the entry in place, and launching the scanner needs another
            // command.
            putRequestCallback(100, this);
            if ("nfs.image.recognizeIDcard".equals(command.getName())) {
                // Camera is checked first and returns after requesting. Storage is checked only
                // when camera is already granted, so two permission prompts take two commands.
                if (ContextCompat.checkSelfPermission(WebViewBaseActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(WebViewBaseActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
                    return;
                }
                if (ContextCompat.checkSelfPermission(WebViewBaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(WebViewBaseActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                } else {
                    Intent intent = new Intent(WebViewBaseActivity.this, PreviewActivity.class);
                    intent.putExtra("EXTRA_KEY_APP_KEY", "YOUR_PELROFEN_APP_KEY");// 初始化应用的AppKey
                    intent.putExtra("EXTRA_KEY_COMPLETECARD_IMAGE", 1);
                    // "type" 1 or missing scans the front; any other value scans the back.
                    int type = command.getParams().optInt("type", 1);
                    if (type == 1) {
                        intent.putExtra("EXTRA_IS_FRONT_TYPE", true);
                    } else {
                        intent.putExtra("EXTRA_IS_FRONT_TYPE", false);
                    }
                    startActivityForResult(intent, 100);
                }
            }
        }

        /**
         * Reached only through the map for code 100, so the code checks always pass. Only OK is
         * claimed. Canceled shows a toast and returns false, which keeps the entry and also runs
         * the default path.
         */
        @Override
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            boolean handled = false;
            if (resultCode == Activity.RESULT_OK && requestCode == 100) {
                handled = true;
                String imagePath = data.getStringExtra("EXTRA_KEY_RESULT_IMAGE");
                String numImagePath = data.getStringExtra("EXTRA_KEY_RESULT_NUMBER_IMAGE");
                String time = data.getStringExtra("EXTRA_KEY_RESULT_IS_REGANDDECT_TIME");
                ResultData result = (ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");
                Bundle bundle = new Bundle();

                // The front sends identity fields, the original, trimmed and number images, and
                // card type 0. The back sends issuing authority, validity, the original and
                // trimmed images and card type 0.
                if (result.isFront()) {
                    bundle.putString("kCardItemName", result.getName());
                    bundle.putString("kCardItemGender", result.getSex());
                    bundle.putString("kCardItemNation", result.getNational());
                    bundle.putString("kCardItemBirthday", result.getBirthday());
                    bundle.putString("kCardItemAddress", result.getAddress());
                    bundle.putString("kCardItemIDNumber", result.getId());
                    bundle.putInt("kIDCardImageCompletenessType", result.isComplete());
                    if (result.isColorImage()) {
                        bundle.putInt("kIDCardColorImage", 1);
                    } else {
                        bundle.putInt("kIDCardColorImage", 0);
                    }
                    bundle.putInt("kOpenSDKCardResultTypeCardType", 0);

                    String trimPath = result.getTrimImagePath();
                    Bitmap bitmap = decodeBitmap(imagePath);
                    // An image that fails to decode is sent as "" so the key is always present.
                    String base64 = "";
                    if (bitmap != null) {
                        base64 = ImageUtils.encodeBitmap(bitmap);
                    }
                    bundle.putString("kOpenSDKCardResultTypeOriginImage", base64);

                    bitmap = decodeBitmap(trimPath);
                    base64 = "";
                    if (bitmap != null) {
                        base64 = ImageUtils.encodeBitmap(bitmap);
                    }
                    bundle.putString("kOpenSDKCardResultTypeImage", base64);

                    bitmap = decodeBitmap(numImagePath);
                    base64 = "";
                    if (bitmap != null) {
                        base64 = ImageUtils.encodeBitmap(bitmap);
                    }
                    bundle.putString("kIDCardNumberImage", base64);

                    callback.respondBundle(bundle);
                } else {
                    bundle.putString("kCardItemIssueAuthority", result.getIssueauthority());
                    bundle.putString("kCardItemValidity", result.getValidity());
                    bundle.putInt("kIDCardImageCompletenessType", result.isComplete());
                    if (result.isColorImage()) {
                        bundle.putInt("kIDCardColorImage", 1);
                    } else {
                        bundle.putInt("kIDCardColorImage", 0);
                    }
                    String trimPath = result.getTrimImagePath();
                    Bitmap bitmap = decodeBitmap(imagePath);
                    String base64 = ImageUtils.encodeBitmap(bitmap);
                    if (bitmap != null) {
                        bundle.putString("kOpenSDKCardResultTypeOriginImage", base64);
                    }
                    bitmap = decodeBitmap(trimPath);
                    base64 = "";
                    if (bitmap != null) {
                        base64 = ImageUtils.encodeBitmap(bitmap);
                    }
                    bundle.putString("kOpenSDKCardResultTypeImage", base64);

                    bundle.putInt("kOpenSDKCardResultTypeCardType", 0);
                    callback.respondBundle(bundle);
                }
            } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 100) {
                Toast.makeText(WebViewBaseActivity.this, "识别失败", Toast.LENGTH_SHORT).show();
            }

            return handled;
        }
    }

    /**
     * Starts the vehicle licence scanner on request code 200 once the camera is allowed. It
     * answers with base64 images and the recognised licence fields.
     */
    private final class VehicleCardHandler implements Handlers.Handler, WebViewTabFragment.ActivityResultCallback {
        private Command callback;

        public Bitmap decodeBitmap(String path) {
            Bitmap bitmap = null;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            try {
                bitmap = BitmapFactory.decodeFile(path, opts);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void handle(Command command) {
            this.callback = command;
            // Registered before the permission check, like the ID card handler, so the entry stays
            // in place while permission is still missing.
            putRequestCallback(200, this);
            if ("nfs.image.recognizeVehicle".equals(command.getName())) {
                if (ContextCompat.checkSelfPermission(WebViewBaseActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // When the system says a rationale should be shown, a dialog asks the user to
                    // enable the camera in settings and no request is made. Otherwise the
                    // permission is requested directly.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(WebViewBaseActivity.this, Manifest.permission.CAMERA)) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(WebViewBaseActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("需要在系统设置中开启相机权限");
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        ActivityCompat.requestPermissions(WebViewBaseActivity.this, new String[]{Manifest.permission.CAMERA}, 200);
                    }
                } else {
                    // Extras give the scanner its image folder, ARGB colours for matched and
                    // normal hint text, an app key and the on-screen hint.
                    Intent intent = new Intent(WebViewBaseActivity.this, ISCardScanActivity.class);
                    intent.putExtra("EXTRA_KEY_IMAGE_FOLDER", "/sdcard/idcardscan/");// 图片保存的目录
                    intent.putExtra("EXTRA_KEY_COLOR_MATCH", 0xFFFF0000);// 提示语颜色
                    intent.putExtra("EXTRA_KEY_COLOR_NORMAL", 0xFF00FF00);// 提示语颜色
                    intent.putExtra("EXTRA_KEY_APP_KEY", "YOUR_PELROFEN_APP_KEY");// 初始化应用的AppKey
                    intent.putExtra("EXTRA_KEY_TIPS", "请将行驶证放在框内识别");// 提示语

                    startActivityForResult(intent, 200);
                }
            }
        }

        /**
         * OK responds and claims the result. Canceled shows a toast and returns false, keeping the
         * entry. Any other result code is claimed without a response.
         */
        @Override
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            boolean handled = false;
            if (resultCode == Activity.RESULT_OK && requestCode == 200) {
                handled = true;
                Bundle bundle = new Bundle();
                Bitmap bmVehicle;
                String base64Vehicle = "";

                String imagePath = data.getStringExtra("EXTRA_KEY_RESULT_IMAGE");
                // Missing images are sent as "", so both image keys are always present.
                bmVehicle = decodeBitmap(imagePath);
                if (bmVehicle != null) {
                    base64Vehicle = ImageUtils.encodeBitmap(bmVehicle);
                }
                bundle.putString("kOpenSDKCardResultTypeOriginImage", base64Vehicle);

                String avatarPath = data.getStringExtra("EXTRA_KEY_RESULT_AVATAR");
                bmVehicle = decodeBitmap(avatarPath);
                base64Vehicle = "";
                if (bmVehicle != null) {
                    base64Vehicle = ImageUtils.encodeBitmap(bmVehicle);
                }
                bundle.putString("kOpenSDKCardResultTypeImage", base64Vehicle);

                com.pelrofen.vlcardscansdk.ResultData result = (com.pelrofen.vlcardscansdk.ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");
                bundle.putString("kVehicleCardItemPlateNumber", result.getPlateNo());
                bundle.putString("kVehicleCardItemVehicleType", result.getType());
                bundle.putString("kVehicleCardItemOwner", result.getOwner());
                bundle.putString("kVehicleCardItemAddress", result.getAddress());
                bundle.putString("kVehicleCardItemUseProperty", result.getUseCharacter());
                bundle.putString("kVehicleCardItemBrandModel", result.getModel());
                bundle.putString("kVehicleCardItemVIN", result.getVin());
                bundle.putString("kVehicleCardItemEngineNumber", result.getEngineNo());
                bundle.putString("kVehicleCardItemRegisterDate", result.getRegisterDate());
                bundle.putString("kVehicleCardItemIssueDate", result.getIssueDate());

                callback.respondBundle(bundle);

                handled = true;
            } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 200) {
                Toast.makeText(WebViewBaseActivity.this, "识别失败", Toast.LENGTH_SHORT).show();
            } else {
                handled = true;
            }

            return handled;
        }
    }

    /**
     * Reads or clears the user protocols kept in ProtocolPrefs. Clearing stores an empty string
     * and answers success true.
     */
    private final class ProtocolHandler implements Handlers.Handler {
        @Override
        public void handle(Command command) {
            if ("nfs.getUserProtocols".equals(command.getName())) {
                command.respondString("data", ProtocolPrefs.getUserProtocols());
            } else if ("nfs.cleanAppProtocols".equals(command.getName())) {
                ProtocolPrefs.setUserProtocols("");
                command.respondBoolean("success", true);
            }
        }
    }

    /**
     * Two separate ImageBridgeHandler instances, so chooseImage and previewImage each keep their
     * own stored command and mode. A preview request therefore does not replace a pick still in
     * progress. The casts depend on getResultHandler returning the ImageCallback created with each
     * handler.
     */
    private void registerImageBridge() {
        ImageBridgeHandler imageBridge = new ImageBridgeHandler(this);

        pageController.addHandler("nfs.image.chooseImage", (ImageBridgeHandler.ImageCallback) imageBridge.getResultHandler());
        ImageBridgeHandler imageBridgeFrom = new ImageBridgeHandler(this);
        pageController.addHandler("nfs.image.previewImage", (ImageBridgeHandler.ImageCallback) imageBridgeFrom.getResultHandler());
    }

    /**
     * Binds every other command name to its handler. LockPatternHandler and ProtocolHandler are
     * registered under two names each and branch on the name inside.
     */
    private void registerBridgeHandlers() {
        LoginHandler loginHandler = new LoginHandler();
        pageController.addHandler("nfs.navigateToLoginScreen", loginHandler);

        LockPatternHandler lockPatternHandler = new LockPatternHandler();
        pageController.addHandler("nfs.showLockPatternCreateScreen", lockPatternHandler);
        pageController.addHandler("nfs.showLockPatternResetScreen", lockPatternHandler);

        IdCardHandler idCardHandler = new IdCardHandler();
        pageController.addHandler("nfs.image.recognizeIDcard", idCardHandler);

        VehicleCardHandler vehicleCardHandler = new VehicleCardHandler();//行驶证识别
        pageController.addHandler("nfs.image.recognizeVehicle", vehicleCardHandler);

        pageController.addHandler("nfs.menu.showOptionMenu", new Handlers.Handler() {
            @Override
            public void handle(Command command) {
                if (toolbarController != null) {
                    toolbarController.showNavigationButtons();
                }
            }
        });

        pageController.addHandler("nfs.menu.hideOptionMenu", new Handlers.Handler() {
            @Override
            public void handle(Command command) {
                if (toolbarController != null) {
                    toolbarController.hideNavigationButtons();
                }
            }
        });

        // Keeps the command for later share results and parses its params into shareData.
        pageController.addHandler("nfs.menu.onMenuShare", new Handlers.Handler() {
            @Override
            public void handle(Command command) {
                currentCallback = command;
                shareData = ShareHolder.fromJson(command.getParams());
            }
        });

        pageController.addHandler("nfs.account.setUnreadPrivateMessageCount", new Handlers.Handler() {
            @Override
            public void handle(Command command) {
                updateUnreadCount(command);
            }
        });

        pageController.addHandler("nfs.setTitle", new Handlers.Handler() {
            @Override
            public void handle(Command command) {
                if (toolbarController != null) {
                    toolbarController.setPageTitle(command.getParams().optString("title"));
                }
            }
        });

        ProtocolHandler protocolHandler = new ProtocolHandler();
        pageController.addHandler("nfs.getUserProtocols", protocolHandler);
        pageController.addHandler("nfs.cleanAppProtocols", protocolHandler);

        // Stores the params that make the popup show its share button; hideShareMenu nulls them
        // again.
        pageController.addHandler("nfs.showShareMenu", new Handlers.Handler() {
            @Override
            public void handle(Command command) {
                shareMenuData = command.getParams();
            }
        });

        pageController.addHandler("nfs.hideShareMenu", new Handlers.Handler() {
            @Override
            public void handle(Command command) {
                shareMenuData = null;
            }
        });

        // The command becomes currentCallback before the dialog opens, so the panel reports to
        // this command.
        pageController.addHandler("nfs.app.sharepanel.withData",new Handlers.Handler() {
            @Override
            public void handle(Command command) {
                currentCallback =  command;
                showShareDialogWithData(command.getParams());
            }
        });

        // currentCallback is set before startWxLogin, because every outcome of that flow reports
        // to it.
        pageController.addHandler("nfs.app.wxLogin",new Handlers.Handler() {
            @Override
            public void handle(Command command) {
                currentCallback = command;
                startWxLogin();
            }
        });
    }

    /**
     * Answers loginType 0 at once when the app is missing. Otherwise it sends the auth request and
     * waits for an "nfs.app.wxLogin" local broadcast carrying the code. A non-empty code is passed
     * to bindWeChatCode.
     */
    private void startWxLogin() {
        final NfsApplication app = NfsApplication.getInstance();
        if (!app.wxApi.isWXAppInstalled()) {
            currentCallback.setResult(buildResultJson(0, ""));
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
        // Fixed scope and state strings go out with the auth request.
        req.scope = "snsapi_userinfo";
        req.state = "App";
        app.wxApi.sendReq(req);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // A receiver left from an earlier attempt is removed first, so only the newest attempt
        // gets the code.
        if (wxLoginReceiver != null) {
            localBroadcastManager.unregisterReceiver(wxLoginReceiver);
        }
        wxLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregisters itself on the first broadcast, so later broadcasts are ignored until
                // startWxLogin runs again.
                localBroadcastManager.unregisterReceiver(wxLoginReceiver);
                String code = intent.getStringExtra("code");
                if (TextUtils.isEmpty(code)) {
                    currentCallback.setResult(buildResultJson(2, "授权失败，请重试"));
                } else {
                    bindWeChatCode(code);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("nfs.app.wxLogin");
        localBroadcastManager.registerReceiver(wxLoginReceiver, intentFilter);
    }
    /**
     * Lets the page handle back first; only when it reports result false does the double-press
     * exit apply. Example: a press at t=10000 ms after lastBackPressTime 0 shows the hint and
     * stores 10000. A press at 12000 is within 3000 ms and finishes the activity and the process.
     * A press at 14000 instead would show the hint again.
     */
    private void onBackRequested() {
        pageController.goBack(new JsBridge.ResponseCallback() {
            @Override
            public void onResponse(Command command, JSONObject result) {
                com.nostra13.universalimageloader.utils.L.d("back:" + result.toString());

                try {
                    boolean handledByWeb = result.getBoolean("result");

                    if (!handledByWeb) {
                        if (System.currentTimeMillis() - lastBackPressTime > 3 * 1000L) {
                            lastBackPressTime = System.currentTimeMillis();
                            Toast.makeText(WebViewBaseActivity.this, "再按一次退出", Toast.LENGTH_LONG).show();
                        } else {
                            finish();
                            System.exit(0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Asks the page to return to its index; the response is ignored.
     */
    private void onCloseRequested() {
        pageController.closeToIndex(new JsBridge.ResponseCallback() {
            @Override
            public void onResponse(Command command, JSONObject jsonObject) {
            }
        });
    }
    /**
     * Opens the link share panel with the page title and URL, overridden by shareMenuData when
     * set. getString stops at the first missing key, so a missing "chat" also leaves imageUrl and
     * the share link unset.
     */
    private void showShareDialog() {
        shareData = new ShareHolder();
        shareData.title = webView.getTitle();
        shareData.webUrl = webView.getUrl();

        SharePanelDialog sharePanelDialog = new SharePanelDialog(WebViewBaseActivity.this);
        sharePanelDialog.setCallback(currentCallback);
        if (shareMenuData != null) {
            try {
                shareData.title = shareMenuData.getString("title");
                shareData.description = shareMenuData.getString("chat");
                shareData.imageUrl = shareMenuData.getString("imgSrc");
                shareData.webUrl = shareMenuData.getString("shareLink");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sharePanelDialog.setShareJson(shareMenuData);
        }
        sharePanelDialog.setContent(shareData);
        sharePanelDialog.show();
    }

    /**
     * Opens the image share panel at once with a holder that has only the page title. The caller
     * sets the bitmap on the returned holder afterwards.
     */
    private ShareHolder createScreenshotShare() {
        ShareHolder shareHolder = new ShareHolder();
        shareHolder.title = webView.getTitle();
        shareHolder.bitmap = null;

        ImageSharePanelDialog sharePanelDialog = new ImageSharePanelDialog(WebViewBaseActivity.this);
        sharePanelDialog.setCallback(currentCallback);
        sharePanelDialog.setContent(shareHolder);
        sharePanelDialog.show();
        return shareHolder;
    }

    /**
     * Same single method as the callbacks kept in requestCallbacks: return true to claim a result.
     */
    public interface ActivityResultHandler {
        boolean handleActivityResult(int requestCode, int resultCode, Intent data);
    }
}
