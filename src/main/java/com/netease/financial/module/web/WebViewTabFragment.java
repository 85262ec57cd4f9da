/*
 * Hosts a web page in a tab and answers the page's bridge commands with native features: login,
 * lock-pattern screens, photo picking and preview, ID and vehicle card scanning, sharing, WeChat
 * login and badge counts. onCreateView binds the WebView and builds a WebPageController, and
 * onActivityCreated then subscribes every handler on it by command name, so the controller must
 * exist before registration. A handler that opens another screen stores itself in requestCallbacks
 * under its request code. onActivityResult looks that code up, lets the handler answer the command
 * waiting on it, and removes the entry once the result is handled. The fields bridgeRequest and
 * shareData hold the latest share or login command and the page's share-menu data, which the popup
 * menu and the share dialogs read later.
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
import android.graphics.Color;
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
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fc18.ymm.R;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.pelrofen.vlcardscansdk.ISCardScanActivity;
import com.netease.financial.NfsApplication;
import com.netease.financial.base.chat.CustomerService;
import com.netease.financial.base.jsbridge.Handlers;
import com.netease.financial.base.jsbridge.JsBridge;
import com.netease.financial.base.lockpattern.LockPatternManager;
import com.netease.financial.base.photo.ImageUtils;
import com.netease.financial.base.photo.PhotoPicker;
import com.netease.financial.base.photo.PhotoPreviewActivity;
import com.netease.financial.base.share.dialog.ImageSharePanelDialog;
import com.netease.financial.base.share.dialog.LoadingDialog;
import com.netease.financial.base.share.dialog.SharePanelDialog;
import com.netease.financial.base.share.model.ShareHolder;
import com.netease.financial.common.url.UrlConfig;
import com.netease.financial.common.util.Logger;
import com.netease.financial.common.prefs.BadgePrefs;
import com.netease.financial.common.prefs.ProtocolPrefs;
import com.netease.financial.common.security.SecurityJNI;
import com.netease.financial.module.browser.MainBrowserActivity;
import com.netease.financial.module.qrCode.QRScannerActivity;
import com.netease.financial.ui.activity.PreviewActivity;
import com.netease.financial.ui.fragment.BadgeFragment;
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

/**
 * Subclasses supply only getInitialUrl; lifecycle, bridge wiring and result routing are shared
 * here, on top of BadgeFragment's refreshBadge and handleClick.
 */
public abstract class WebViewTabFragment extends BadgeFragment {

    private static final String TAG = WebViewTabFragment.class.getSimpleName();

    /**
     * Filled by the generated binder in onCreateView and set to null by ButterKnife.unbind in
     * onDestroyView, so it is usable only between those two calls.
     */
    @Bind(R.id.webView)
    WebView webView;

    /**
     * Keyed by "request_code_" plus the request code, so code 4 becomes "request_code_4"; a later
     * put for the same code replaces the earlier handler, so each code has at most one waiter.
     */
    private Map<String, ActivityResultCallback> requestCallbacks = new HashMap<>();
    /**
     * Created in setupPageController from onCreateView; every subscribe and the menu, back and
     * share actions go through it.
     */
    private WebPageController bridge;
    /**
     * Set from the host activity in onAttach and cleared in onDetach; the menu and title handlers
     * check it for null because commands can arrive while the fragment is detached.
     */
    private FragmentListener listener;
    /**
     * Camera output Uri from the last PhotoPickerHandler launch; getCameraUri hands it back to the
     * picker once the camera returns.
     */
    private Uri pendingImageUri;
    /**
     * Most recent share or WeChat-login command; dialogs get it as their callback and the login
     * flow sets its result, so a newer command replaces the one an earlier flow will answer.
     */
    private JsBridge.Command bridgeRequest;

    private ShareHolder shareContent;

    /**
     * Params of the last nfs.showShareMenu command, or null after nfs.hideShareMenu or after the
     * controller reports that the share menu closed; while it is non-null the popup menu shows its
     * share entry.
     */
    private JSONObject shareData = null;

    /**
     * Returns null when no handler is registered for the code, as for the QR scan launched with
     * RESULT_FIRST_USER.
     */
    private ActivityResultCallback getRequestCallback(int requestCode){
        return requestCallbacks.get("request_code_" + requestCode);
    }

    /**
     * Payload returned to the page by the WeChat login flow: loginType 0 when the app is not
     * installed, 1 on success and 2 on failure, with msg carrying the error text or an empty
     * string.
     */
    private JSONObject buildLoginResult(final int loginType, final String msg){
        JSONObject result = new JSONObject();
        try {
            result.put("loginType", loginType);
            result.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The key format here must match getRequestCallback and removeRequestCallback, or results
     * would not find their handler.
     */
    private void putRequestCallback(int requestCode, ActivityResultCallback callback){
        requestCallbacks.put("request_code_" + requestCode, callback);
    }

    /**
     * Updates the stored count and the badge only when the params contain count; a missing key
     * leaves the badge unchanged, while a non-numeric value becomes 0 through optInt.
     */
    private void handleUnreadCount(JsBridge.Command request){
        JSONObject jsonObject = request.getParams();
        if(jsonObject.has("count")){
            int count = jsonObject.optInt("count");
            BadgePrefs.setUnreadPrivateMessageCount(count);
            refreshBadge();
        }
    }

    /**
     * Kept in fields so the anonymous receiver can unregister itself inside onReceive; each
     * startWeChatLogin call replaces both.
     */
    LocalBroadcastManager broadcastManager;
    BroadcastReceiver receiver;

    /**
     * Sends the WeChat auth code to the server's bindWxInfo endpoint with the JSON body {code,
     * scope:"app"} and the access-token and AppId headers. The request runs on a new thread and
     * the response is observed on the io scheduler, so the result reaches bridgeRequest off the
     * main thread: loginType 1 for HTTP 200, otherwise 2 with a message.
     */
    private void bindWxAccount(final String code){
        Observable.create(new Observable.OnSubscribe<HttpResponse>() {
            @Override
            public void call(Subscriber<? super HttpResponse> subscriber) {
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpPost post = new HttpPost(UrlConfig.getServerUrl() + "/v1/security/bindWxInfo");

                    JSONObject body = new JSONObject();
                    body.put("code", code);
                    body.put("scope","app");
                    // The JSON body is sent with an explicit UTF-8 encoding.
                    post.setEntity(new StringEntity(body.toString(), "utf-8"));

                    post.addHeader("x-auth-token", new AccessTokenProvider().getAccessToken());
                    post.addHeader("AppId", SecurityJNI.getAppId());
                    subscriber.onNext(client.execute(post));
                }catch (Exception e){
                    // A failure while building or executing the request reports loginType 2 with
                    // the default retry text from this thread.
                    e.printStackTrace();
                    bridgeRequest.setResult(buildLoginResult(2, "授权失败，请重试"));
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .subscribe(new Subscriber<HttpResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        // Any status other than 200 counts as a failure, and the response body is
                        // read to find a message.
                        if(httpResponse.getStatusLine().getStatusCode() == 200) {
                            bridgeRequest.setResult(buildLoginResult(1, ""));
                        }else {
                            HttpEntity entity = httpResponse.getEntity();
                            try {
                                String content = EntityUtils.toString(entity, "utf-8");
                                Log.e("test", content);
                                String errorMsg = "授权失败，请重试";
                                // An empty body keeps the default message; a JSON body without
                                // resultMessage yields an empty msg because optString returns ""
                                // for a missing key; a body that is not JSON throws and falls to
                                // the default text below.
                                if(!TextUtils.isEmpty(content)){
                                    errorMsg = new JSONObject(content).optString("resultMessage");

                                }
                                bridgeRequest.setResult(buildLoginResult(2, errorMsg));
                            } catch (Exception e) {
                                e.printStackTrace();
                                bridgeRequest.setResult(buildLoginResult(2, "授权失败，请重试"));
                            }
                        }
                    }
                });
    }

    /**
     * Starts WeChat authorization and waits for a local broadcast with action nfs.app.wxLogin that
     * carries the code; without the WeChat app installed, the page gets loginType 0 at once and
     * nothing is registered.
     */
    private void startWeChatLogin(){
        NfsApplication app = NfsApplication.getInstance();
        if(!app.wxApi.isWXAppInstalled()){
            bridgeRequest.setResult(buildLoginResult(0, ""));
        }else {
            // Requests the snsapi_userinfo scope with state App; the code that comes back is read
            // from the broadcast below.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "App";
            app.wxApi.sendReq(req);

            broadcastManager = LocalBroadcastManager.getInstance(getContext());
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregisters on the first broadcast so one login gets one answer; an empty
                    // code ends with loginType 2, and any other code goes on to bindWxAccount.
                    broadcastManager.unregisterReceiver(receiver);
                    String code = intent.getStringExtra("code");
                    if(TextUtils.isEmpty(code)){
                        bridgeRequest.setResult(buildLoginResult(2, "授权失败，请重试"));
                    }else {
                        bindWxAccount(code);
                    }
                }
            };
            // Registered after sendReq; the receiver hears only broadcasts sent through this same
            // LocalBroadcastManager.
            IntentFilter filter = new IntentFilter();
            filter.addAction("nfs.app.wxLogin");
            broadcastManager.registerReceiver(receiver, filter);
        }
    }

    /**
     * Opens the share panel for nfs.app.sharepanel.withData. The content starts from the page
     * title and URL and is overridden by title, chat, imgSrc and shareLink from the params.
     */
    private void showShareDialog(JSONObject jsonObject) {
        ShareHolder shareHolder = new ShareHolder();
        shareHolder.title = webView.getTitle();
        shareHolder.webUrl = webView.getUrl();

        SharePanelDialog imageSharePanelDialog = new SharePanelDialog(getActivity(), 1);
        imageSharePanelDialog.setCallback(bridgeRequest);

        if(jsonObject != null) {
            // Fields are read in order. A missing title, imgSrc or shareLink makes getString
            // throw, which leaves that field and the later ones at their earlier values; a missing
            // chat only gives an empty description.
            try {
                shareHolder.title = jsonObject.getString("title");
                shareHolder.description = jsonObject.optString("chat");
                shareHolder.imageUrl = jsonObject.getString("imgSrc");
                shareHolder.webUrl = jsonObject.getString("shareLink");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The raw JSON goes to the dialog even when parsing stopped early.
            imageSharePanelDialog.setShareJson(jsonObject);
        }
        imageSharePanelDialog.setContent(shareHolder);
        imageSharePanelDialog.show();
    }

    private void removeRequestCallback(int requestCode){
        requestCallbacks.remove("request_code_" + requestCode);
    }

    private boolean isOwnUrl(String url){
        String hostUrl = UrlConfig.getHostUrl();
        return !TextUtils.isEmpty(url) && (url.equals(hostUrl) || url.startsWith(hostUrl + "/"));
    }

    /**
     * Only RESULT_OK maps to success; RESULT_CANCELED and any custom code read as fail.
     */
    private String resultToString(int result){
        return result == Activity.RESULT_OK? "success" : "fail";
    }

    /**
     * Gson serializes this as {"localIds":[...]} to answer image commands; the JSON key comes from
     * SerializedName, not from the field name ids.
     */
    private class UploadIdsHolder {
        @SerializedName("localIds")
        private List<String> ids;

        public void setLocalIds(List<String> ids) {
            this.ids = ids;
        }
    }

    /**
     * Passed to the WebPageController when onCreateView builds it.
     */
    public abstract String getInitialUrl();

    /**
     * Runs on every onCreateView, so a recreated view gets a new controller; the share-menu close
     * callback clears shareData, which hides the popup's share entry the next time the popup
     * opens.
     */
    private void setupPageController() {
        bridge = new WebPageController(getActivity(), this, webView, getInitialUrl());
        bridge.setTabCallback(listener);
        bridge.setTabListener(new ShareMenuCloseListener() {
            @Override
            public void onShareMenuClosed() {
                shareData = null;
            }
        });
    }

    /**
     * Shows a drop-down under the tapped view with scan, chat and, only while shareData is set,
     * share entries; each entry starts its action and then dismisses the popup.
     */
    private void showPopupMenu(View anchor) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_popop,null,false);
        Button scan = (Button) contentView.findViewById(R.id.btn_scan);
        Button chat = (Button) contentView.findViewById(R.id.btn_chat);
        Button share = (Button) contentView.findViewById(R.id.btn_pop_share);

        if(shareData != null){
            share.setVisibility(View.VISIBLE);
        }else {
            share.setVisibility(View.GONE);
        }

        // Focusable, wrap-content popup; the background drawable lets outside touches close it,
        // and the interceptor returns false so touches keep their normal handling.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.anim.anim_pop);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00ffffff));

        // Offset 45 px right and 52 px down from the anchor's bottom-left corner.
        popupWindow.showAsDropDown(anchor, 45, 52);

        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), QRScannerActivity.class);
                // RESULT_FIRST_USER is used as the request code; the matching case in
                // onActivityResult loads or opens the scanned URL.
                startActivityForResult(intent, Activity.RESULT_FIRST_USER);
                popupWindow.dismiss();
            }
        });

        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerService.openChat(getActivity());
                popupWindow.dismiss();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // linkType stays 2 when type is missing, so only an explicit type 0 gives the
                // plain link share; any other value takes the full-page screenshot path.
                int linkType = 2;
                try {
                    linkType = shareData.getInt("type");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                if(linkType == 0){
                    showDefaultShare();
                }else {

                    final LoadingDialog loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog);
                    loadingDialog.show();
                    // The capture runs inside startSpread's response callback, and stopSpread is
                    // called only after the bitmap has been handed to the share panel.
                    bridge.startSpread(new JsBridge.ResponseCallback() {
                        @Override
                        public void onResponse(JsBridge.Command command, JSONObject response) {
                            try {
                                Thread.sleep(100);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            Bitmap bitmap = null;
                            // On API 21 and later, the full content height is scaled by the zoom,
                            // so scale 2.0 and content height 1500 give a bitmap 3000 px tall and
                            // as wide as the view; drawing the offscreen part depends on
                            // enableSlowWholeDocumentDraw in onCreateView.
                            if (Build.VERSION.SDK_INT >= 21) {
                                float scale = webView.getScale();
                                int webHeight = (int) (scale * webView.getContentHeight());
                                bitmap = Bitmap.createBitmap(webView.getWidth(), webHeight, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                webView.draw(canvas);
                            } else {
                                // Older versions record the page as a Picture; a zero width or
                                // height leaves bitmap null, and the panel then gets no image.
                                Picture picture = webView.capturePicture();
                                int width = picture.getWidth();
                                int height = picture.getHeight();
                                if (width > 0 && height > 0) {

                                    bitmap = Bitmap.createBitmap(width, height,
                                            Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    picture.draw(canvas);
                                }
                            }
                            loadingDialog.dismiss();
                            // The panel is shown with the holder first, and the bitmap is put on
                            // that same holder object afterwards.
                            ShareHolder holder = showScreenshotShare();
                            holder.bitmap = bitmap;
                            bridge.stopSpread();
                        }
                    });
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * True when the raw encoded query contains target=login or target=nologin; both are plain
     * substring checks, and a URL with no query is false.
     */
    private boolean isLoginUrl(String url){
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        if(!TextUtils.isEmpty(query)){
            if(query.contains("target=nologin")){
                return true;
            }else if(query.contains("target=login")){
                return true;
            }
        }
        return false;
    }

    /**
     * Uses two picker instances so that choose and preview each keep their own pending request and
     * settings; the casts rely on getResultHandler returning a PhotoPickerCallback.
     */
    private void registerPhotoHandlers(){
        PhotoPickerHandler photoPickerHandler = new PhotoPickerHandler(getActivity());
        bridge.subscribe("nfs.image.chooseImage", (PhotoPickerHandler.PhotoPickerCallback) photoPickerHandler.getResultHandler());

        PhotoPickerHandler previewPhotoHandler = new PhotoPickerHandler(getActivity());
        bridge.subscribe("nfs.image.previewImage", (PhotoPickerHandler.PhotoPickerCallback) previewPhotoHandler.getResultHandler());
    }

    /**
     * Serves both protocol commands: get returns the stored string under data, and clean stores an
     * empty string and responds with success true.
     */
    private final class ProtocolHandler implements Handlers.Handler{
        @Override
        public void handle(JsBridge.Command request) {
            if("nfs.getUserProtocols".equals(request.getName())){
                request.respondString("data", ProtocolPrefs.getUserProtocols());
            }else if("nfs.cleanAppProtocols".equals(request.getName())){
                ProtocolPrefs.setUserProtocols("");
                request.respondBoolean("success", true);
            }
        }
    }

    /**
     * Adapts PhotoPicker to this fragment. Launches go through the fragment, so results come back
     * to onActivityResult, and the picker registers itself as the callback for each code it
     * starts.
     */
    private final class PhotoPickerHandler extends PhotoPicker {

        private final PhotoPicker.ResultHandler photoCallback;
        /**
         * Preview command that waits on request code 5; it is copied in from the inner callback's
         * own pendingRequest.
         */
        private JsBridge.Command pendingRequest;

        public PhotoPickerHandler(Context context) {
            super(context);
            photoCallback = new PhotoPickerCallback();
        }

        @Override
        public ResultHandler getResultHandler() {
            return photoCallback;
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode, Uri imageUri) {
            // Stored at fragment level so getCameraUri can return it after the activity result.
            pendingImageUri = imageUri;
            putRequestCallback(requestCode, this);
            WebViewTabFragment.this.startActivityForResult(intent, requestCode);
        }

        /**
         * Code 5 is the preview screen. With isPreviewBack, OK answers type 1 and cancel answers
         * type 0; OK without it reopens the picker through onClick; all other codes go to
         * PhotoPicker.
         */
        @Override
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            switch(requestCode){
                case 5:
                    boolean isPreviewBack = data.getBooleanExtra("isPreviewBack", false);
                    if(resultCode == Activity.RESULT_OK){
                        if(isPreviewBack){
                            pendingRequest.respondInt("type", 1);
                        }else {
                            onClick(webView);
                        }
                    }else if(isPreviewBack){
                        pendingRequest.respondInt("type", 0);
                    }
                    // Code 5 is always reported as handled, so onActivityResult removes its
                    // callback.
                    return true;
            }
            return super.handleActivityResult(requestCode, resultCode, data);
        }

        /**
         * Holds the settings and answer path for one subscribed command. handle records the
         * request and mode, and the picker later calls back into onImageReady or onImagesReady
         * with the result.
         */
        private final class PhotoPickerCallback extends PhotoPicker.ResultHandler implements Handlers.Handler {

            private JsBridge.Command pendingRequest;
            /**
             * Defaults before any command: multi-select of up to 9 images.
             */
            private boolean singleSelect = false;
            private int maxSelectCount = 9;
            /**
             * In single-select (head-portrait) mode the answer is the image encoded by
             * ImageUtils.encodeBitmap; otherwise it is the file path of the one image. Both are
             * shaped as {"localIds":[...]}.
             */
            @Override
            public void onImageReady(Uri uri) throws FileNotFoundException {
                if(singleSelect){
                    pendingRequest.respondJson(toJsonForUri(uri));
                }else {
                    List<Uri> list = new ArrayList<>();
                    list.add(uri);
                    pendingRequest.respondJson(toJsonForList(toPathList(list)));
                }
            }

            private String toJsonForUri(Uri uri) throws FileNotFoundException {
                Bitmap bitmap = ImageUtils.resolveUri(PhotoPickerHandler.this.context, uri);
                String path = ImageUtils.encodeBitmap(bitmap);
                List<String> idList = new ArrayList<>();
                idList.add(path);
                return toJsonForList(idList);
            }

            private String toJsonForList(List<String> path){
                UploadIdsHolder holder = new UploadIdsHolder();
                holder.setLocalIds(path);
                return new Gson().toJson(holder);
            }

            /**
             * Only isHeadPortrait equal to 1 turns on single select; a missing or different value
             * gives false.
             */
            private boolean readHeadPortraitFlag(JsBridge.Command request){
                JSONObject params = request.getParams();
                return params.optInt("isHeadPortrait", 0) == 1;
            }

            /**
             * A missing count gives 9; the value is not range checked here.
             */
            private int readMaxCount(JsBridge.Command request){
                JSONObject params = request.getParams();
                return params.optInt("count", 9);
            }

            /**
             * Head-portrait mode forces a maximum of 1 and, through isCropEnabled, turns on
             * cropping.
             */
            private void handleChooseImage(JsBridge.Command request){
                singleSelect = readHeadPortraitFlag(request);
                if(singleSelect){
                    maxSelectCount = 1;
                }else {
                    maxSelectCount = readMaxCount(request);
                }
            }

            /**
             * Resolves each Uri to a file path with ImageUtils.getRealPath, in input order; when
             * called from onImagesReady it runs on a background thread.
             */
            private List<String> toPathList(List<Uri> uris){
                List<String> result = new ArrayList<>();
                for(Uri uri:uris) {
                    String path = ImageUtils.getRealPath(getActivity(), uri);
                    result.add(path);
                }
                return result;
            }

            @Override
            public void onDialogDismissed() {
            }

            /**
             * Stores the command first so any later picker callback answers it. Choose opens the
             * picker. Preview decodes the base64 image param, saves it to a file and opens
             * PhotoPreviewActivity with code 5.
             */
            @Override
            public void handle(JsBridge.Command request) {
                pendingRequest = request;
                if("nfs.image.chooseImage".equals(request.getName())){
                    handleChooseImage(request);
                    PhotoPickerHandler.this.onClick(webView);
                }else if("nfs.image.previewImage".equals(request.getName())){
                    // If the preview screen returns OK without isPreviewBack, the picker reopens
                    // with these settings: one image, no crop, answered as a path list.
                    singleSelect = false;
                    maxSelectCount = 1;
                    try {
                        String data = request.getParams().getString("image");
                        Intent intent = new Intent(getActivity(), PhotoPreviewActivity.class);
                        byte[] bitmapArray;
                        bitmapArray = Base64.decode(data, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                                bitmapArray.length);
                        // decodeByteArray returns null for bytes that are not an image; the throw
                        // means no preview starts and this command gets no response.
                        if (bitmap == null) {
                            throw new IllegalArgumentException("not an image");
                        }
                        String path = saveBitmapToFile(bitmap);
                        intent.putExtra("image", path);
                        // Hands the command to the outer handler, which answers it from
                        // handleActivityResult for code 5.
                        PhotoPickerHandler.this.pendingRequest = pendingRequest;
                        putRequestCallback(5, PhotoPickerHandler.this);
                        WebViewTabFragment.this.startActivityForResult(intent, 5);
                    } catch (JSONException | IllegalArgumentException e) {
                        // A missing image param or invalid base64 is only logged.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onImagesReady(final List<Uri> images) {
                // Path lookup runs on a new thread and the JSON answer is posted back to the UI
                // thread, so getActivity must still return the activity when the thread finishes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        List<String> paths = toPathList(images);

                        final String json = toJsonForList(paths);

                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                pendingRequest.respondJson(json);
                            }
                        });
                    }
                }).start();
            }

            /**
             * Cropping is enabled only in head-portrait single-select mode.
             */
            @Override
            public boolean isCropEnabled() {
                return singleSelect;
            }

            @Override
            public int getMaxCount() {
                return maxSelectCount;
            }

            /**
             * Both PhotoPickerHandler instances write pendingImageUri, so this returns the Uri
             * from whichever one launched last.
             */
            @Override
            public Uri getCameraUri() {
                return pendingImageUri;
            }
        }
    }

    /**
     * Subscribes each command name to its handler, and must run after onCreateView has built
     * bridge. Handlers that start screens use fixed codes: 4 for login, 1 to 3 for the lock
     * pattern, 100 for the ID card and 200 for the vehicle licence.
     */
    private void registerBridgeHandlers(){
        LoginHandler loginHandler = new LoginHandler();
        bridge.subscribe("nfs.navigateToLoginScreen", loginHandler);

        // One instance serves both create and reset, so the reset's two-step flow (code 1, then
        // code 3) shares the stored request.
        LockPatternHandler handler = new LockPatternHandler();
        bridge.subscribe("nfs.showLockPatternCreateScreen", handler);
        bridge.subscribe("nfs.showLockPatternResetScreen", handler);

        IdCardScanHandler idCardScanHandler = new IdCardScanHandler();
        bridge.subscribe("nfs.image.recognizeIDcard", idCardScanHandler);

        VehicleScanHandler vehicleScanHandler = new VehicleScanHandler();
        bridge.subscribe("nfs.image.recognizeVehicle", vehicleScanHandler);

        bridge.subscribe("nfs.menu.showOptionMenu", new Handlers.Handler() {
            @Override
            public void handle(JsBridge.Command request) {
                if(listener != null){
                    listener.showOptionMenu();
                }
            }
        });

        bridge.subscribe("nfs.menu.hideOptionMenu", new Handlers.Handler() {
            @Override
            public void handle(JsBridge.Command request) {
                if(listener != null){
                    listener.hideOptionMenu();
                }
            }
        });

        // Keeps the command as bridgeRequest, which later share panels receive as their callback,
        // and stores the parsed params in shareContent.
        bridge.subscribe("nfs.menu.onMenuShare", new Handlers.Handler() {
            @Override
            public void handle(JsBridge.Command request) {
                bridgeRequest = request;
                shareContent = ShareHolder.fromJson(request.getParams());

            }
        });

        bridge.subscribe("nfs.account.setUnreadPrivateMessageCount", new Handlers.Handler() {
            @Override
            public void handle(JsBridge.Command request) {
                handleUnreadCount(request);
            }
        });

        bridge.subscribe("nfs.setTitle", new Handlers.Handler() {
            @Override
            public void handle(JsBridge.Command request) {
                if(listener != null){
                    listener.setPageTitle(request.getParams().optString("title"));
                }
            }
        });

        ProtocolHandler protocolHandler = new ProtocolHandler();
        bridge.subscribe("nfs.getUserProtocols", protocolHandler);
        bridge.subscribe("nfs.cleanAppProtocols", protocolHandler);

        // Showing or hiding the share menu only changes shareData; the popup reads it the next
        // time it opens.
        bridge.subscribe("nfs.showShareMenu", new Handlers.Handler() {
            @Override
            public void handle(JsBridge.Command request) {
                shareData = request.getParams();
            }
        });

        bridge.subscribe("nfs.hideShareMenu", new Handlers.Handler() {
            @Override
            public void handle(JsBridge.Command request) {
                shareData = null;
            }
        });

        // Opens the share panel right away with these params and keeps the command for the panel's
        // callback.
        bridge.subscribe("nfs.app.sharepanel.withData", new Handlers.Handler() {
            @Override
            public void handle(JsBridge.Command request) {
                bridgeRequest = request;
                showShareDialog(request.getParams());
            }
        });

        bridge.subscribe("nfs.app.wxLogin", new Handlers.Handler() {
            @Override
            public void handle(JsBridge.Command request) {
                bridgeRequest = request;
                startWeChatLogin();
            }
        });
    }

    /**
     * Opens login with code 4 and answers the stored command. On OK it sends a bundle with result
     * success plus clientId, accessToken and userId from the result Intent; otherwise it sends
     * only result fail.
     */
    private final class LoginHandler implements Handlers.Handler, ActivityResultCallback{

        private JsBridge.Command loginRequest;
        @Override
        public void handle(JsBridge.Command nfs) {
            if("nfs.navigateToLoginScreen".equals(nfs.getName())){
                loginRequest = nfs;
                putRequestCallback(4, this);
                getNavigator().openLoginForResult(WebViewTabFragment.this, 4);
            }
        }

        @Override
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            if(requestCode == 4){
                // A code-4 result with no stored command is still marked handled, so the callback
                // is removed.
                if(loginRequest != null) {
                    String result = resultToString(resultCode);
                    if(resultCode == Activity.RESULT_OK){
                        Bundle bundle = new Bundle();
                        bundle.putString("result", result);
                        bundle.putString("clientId", data.getStringExtra("clientId"));
                        bundle.putString("accessToken", data.getStringExtra("accessToken"));
                        bundle.putString("userId", data.getStringExtra("userId"));
                        loginRequest.respondBundle(bundle);
                    }else {
                        loginRequest.respondString("result", result);
                    }
                }
                return true;
            }
            // Returning false for other codes keeps the callback registered and sends
            // onActivityResult to its default handling.
            return false;
        }
    }

    private final class LockPatternHandler implements Handlers.Handler, ActivityResultCallback {

        private JsBridge.Command lockCreateRequest;
        private JsBridge.Command lockResetRequest;

        @Override
        public void handle(JsBridge.Command nfs) {
            // Create opens the pattern screen only when the user has no pattern yet; when one
            // already exists, this handler sends no response.
            if("nfs.showLockPatternCreateScreen".equals(nfs.getName())){
                lockCreateRequest = nfs;
                String userId = nfs.getParams().optString("userId");
                if(!LockPatternManager.isPatternSetForUser(userId)){
                    putRequestCallback(2, this);
                    getNavigator().openLockPatternForResult(WebViewTabFragment.this, userId, 2);
                }
            }else if("nfs.showLockPatternResetScreen".equals(nfs.getName())){
                // Reset first asks for authentication with code 1 and the next_prompt text; a
                // successful result then opens the pattern screen with code 3.
                lockResetRequest = nfs;
                JSONObject data = nfs.getParams();
                String clientId = data.optString("clientId");
                String headPortraitUrl = data.optString("headPortraitUrl");
                String userId = data.optString("userId");
                String next = getString(R.string.next_prompt);
                putRequestCallback(1, this);
                getNavigator().openAuthenticationForResult(WebViewTabFragment.this, clientId, headPortraitUrl, userId, next, 1);
            }
        }

        @Override
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            // Codes 1 to 3 are always reported as handled, so onActivityResult removes their
            // entries. On success, code 1 registers code 3 before returning; that is a different
            // key, so the new entry survives the removal.
            switch(requestCode){
                case 1:
                    if(lockResetRequest != null){
                        if(resultCode == Activity.RESULT_OK){
                            String userId = lockResetRequest.getParams().optString("userId");
                            putRequestCallback(3, this);
                            getNavigator().openLockPatternForResult(WebViewTabFragment.this, userId, 3);
                        }else {
                            lockResetRequest.respondString("result", resultToString(resultCode));
                        }
                    }
                    return true;
                case 2:
                    if(lockCreateRequest != null){
                        lockCreateRequest.respondString("result", resultToString(resultCode));
                    }
                    return true;
                case 3:
                    if(lockResetRequest != null){
                        lockResetRequest.respondString("result", resultToString(resultCode));
                    }
                    return true;
            }
            return false;
        }
    }

    private final class IdCardScanHandler implements Handlers.Handler, ActivityResultCallback {


        private JsBridge.Command pendingRequest;

        /**
         * Returns null when decoding fails or throws, out-of-memory included, and callers then use
         * an empty string.
         */
        public Bitmap decodeBitmapFromPath(String path){
            Bitmap bitmap = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                bitmap = BitmapFactory.decodeFile(path, options);
            } catch (Exception e){
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            return bitmap;
        }


        @Override
        public void handle(JsBridge.Command request) {
            pendingRequest = request;
            // If a permission is missing, this only requests it with code 100, camera first and
            // then storage, and starts no scan on that call.
            putRequestCallback(100, this);
            if("nfs.image.recognizeIDcard".equals(request.getName())){

                if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA}, 100);
                }else if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }else {
                    Intent intent = new Intent(getContext(), PreviewActivity.class);
                    intent.putExtra("EXTRA_KEY_APP_KEY", "PELROFEN_APP_KEY_PLACEHOLDER");
                    intent.putExtra("EXTRA_KEY_COMPLETECARD_IMAGE", 1);
                    // Type 1, or a missing type, scans the front side; any other value scans the
                    // back.
                    int type = request.getParams().optInt("type", 1);
                    if (type == 1) {
                        intent.putExtra("EXTRA_IS_FRONT_TYPE", true);
                    } else {
                        intent.putExtra("EXTRA_IS_FRONT_TYPE", false);
                    }
                    startActivityForResult(intent, 100);
                }

            }
        }

        @Override
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            // Front results carry name, gender, nation, birthday, address and number plus three
            // images; back results carry issuing authority and validity plus two images. Images
            // are decoded from the returned paths and re-encoded with ImageUtils.encodeBitmap.
            if (resultCode == Activity.RESULT_OK && requestCode == 100) {
                String cardImagePath = data.getStringExtra("EXTRA_KEY_RESULT_IMAGE");  // 图像路径
                String numberImagePath = data.getStringExtra("EXTRA_KEY_RESULT_NUMBER_IMAGE");
                String inputTime = data.getStringExtra("EXTRA_KEY_RESULT_IS_REGANDDECT_TIME");

                ResultData idcardResult = (ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");
                Bundle dataBundle = new Bundle();
                if (idcardResult.isFront()) {
                    dataBundle.putString("kCardItemName", idcardResult.getName());
                    dataBundle.putString("kCardItemGender", idcardResult.getSex());
                    dataBundle.putString("kCardItemNation", idcardResult.getNational());
                    dataBundle.putString("kCardItemBirthday", idcardResult.getBirthday());
                    dataBundle.putString("kCardItemAddress", idcardResult.getAddress());
                    dataBundle.putString("kCardItemIDNumber", idcardResult.getId());
                    dataBundle.putInt("kIDCardImageCompletenessType", idcardResult.isComplete());
                    if (idcardResult.isColorImage()) {
                        dataBundle.putInt("kIDCardColorImage", 1);
                    } else {
                        dataBundle.putInt("kIDCardColorImage", 0);
                    }
                    idcardResult.getTrimImagePath();
                    dataBundle.putInt("kOpenSDKCardResultTypeCardType", 0);
                    String portraitImagePath = idcardResult.getTrimImagePath();
                    Bitmap bigImage = decodeBitmapFromPath(cardImagePath);
                    // A missing or undecodable image is sent as an empty string.
                    dataBundle.putString("kOpenSDKCardResultTypeOriginImage", bigImage != null? ImageUtils.encodeBitmap(bigImage) : "");
                    Bitmap smallImage = decodeBitmapFromPath(portraitImagePath);
                    dataBundle.putString("kOpenSDKCardResultTypeImage", smallImage != null ? ImageUtils.encodeBitmap(smallImage) : "");
                    Bitmap IDcardNumberImage = decodeBitmapFromPath(numberImagePath);
                    dataBundle.putString("kIDCardNumberImage", IDcardNumberImage != null ? ImageUtils.encodeBitmap(IDcardNumberImage) : "");
                    pendingRequest.respondBundle(dataBundle);
                } else {
                    dataBundle.putString("kCardItemIssueAuthority", idcardResult.getIssueauthority());
                    dataBundle.putString("kCardItemValidity", idcardResult.getValidity());
                    dataBundle.putInt("kIDCardImageCompletenessType", idcardResult.isComplete());
                    if (idcardResult.isColorImage()) {
                        dataBundle.putInt("kIDCardColorImage", 1);
                    } else {
                        dataBundle.putInt("kIDCardColorImage", 0);
                    }
                    String portraitImagePath = idcardResult.getTrimImagePath();
                    Bitmap bigImage = decodeBitmapFromPath(cardImagePath);
                    String big = ImageUtils.encodeBitmap(bigImage);
                    if(bigImage != null){
                        dataBundle.putString("kOpenSDKCardResultTypeOriginImage", big);
                    }
                    Bitmap smallImage = decodeBitmapFromPath(portraitImagePath);
                    dataBundle.putString("kOpenSDKCardResultTypeImage", smallImage != null? ImageUtils.encodeBitmap(smallImage): "");
                    dataBundle.putInt("kOpenSDKCardResultTypeCardType", 0);
                    pendingRequest.respondBundle(dataBundle);

                }
                return true;
            } else if(resultCode == Activity.RESULT_CANCELED && requestCode == 100){
                // A cancel only shows a toast and returns false, so the callback stays registered
                // and the command gets no response.
                Toast.makeText(getContext(), "识别失败", Toast.LENGTH_SHORT).show();
            }
            return false;
        }

    }

    private final class VehicleScanHandler implements Handlers.Handler, ActivityResultCallback {


        private JsBridge.Command pendingRequest;

        public Bitmap decodeBitmapFromPath(String path){
            Bitmap bitmap = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                bitmap = BitmapFactory.decodeFile(path, options);
            } catch (Exception e){
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void handle(JsBridge.Command request) {
            pendingRequest = request;
            putRequestCallback(200, this);
            if("nfs.image.recognizeVehicle".equals(request.getName())){

                if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){

                    // If shouldShowRequestPermissionRationale is true, only a dialog pointing to
                    // system settings is shown; otherwise camera permission is requested with code
                    // 200.
                    if(ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.CAMERA)){
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("提示");
                        builder.setMessage("需要在系统设置中开启相机权限");
                        builder.create().show();
                    }else {
                        ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA}, 200);
                    }
                }else {
                    Intent intent = new Intent(getContext(), ISCardScanActivity.class);

                    // Passes the folder /sdcard/idcardscan/ and the colors RED for match and GREEN
                    // for normal to the scanner.
                    intent.putExtra("EXTRA_KEY_IMAGE_FOLDER", "/sdcard/idcardscan/");
                    intent.putExtra("EXTRA_KEY_COLOR_MATCH", Color.RED);
                    intent.putExtra("EXTRA_KEY_COLOR_NORMAL", Color.GREEN);
                    intent.putExtra("EXTRA_KEY_APP_KEY", "PELROFEN_APP_KEY_PLACEHOLDER");
                    intent.putExtra("EXTRA_KEY_TIPS", "请将行驶证放在框内识别");
                    startActivityForResult(intent, 200);
                }

            }
        }

        @Override
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            // On success this returns both images, as empty strings when they cannot be decoded,
            // plus plate, type, owner, address, use, model, VIN, engine number and both dates.
            if (resultCode == Activity.RESULT_OK && requestCode == 200) { // 扫描成功
                String bigImagePath = data.getStringExtra("EXTRA_KEY_RESULT_IMAGE");  // 图像路径
                String smallImagePath = data.getStringExtra("EXTRA_KEY_RESULT_AVATAR");  // 图像路径
                Bundle dataBundle = new Bundle();
                Bitmap bigImage = decodeBitmapFromPath(bigImagePath);
                dataBundle.putString("kOpenSDKCardResultTypeOriginImage", bigImage != null?ImageUtils.encodeBitmap(bigImage) : "");
                Bitmap smallImage = decodeBitmapFromPath(smallImagePath);
                dataBundle.putString("kOpenSDKCardResultTypeImage", smallImage != null?ImageUtils.encodeBitmap(smallImage) : "");
                com.pelrofen.vlcardscansdk.ResultData idCardResult = (com.pelrofen.vlcardscansdk.ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");
                dataBundle.putString("kVehicleCardItemPlateNumber", idCardResult.getPlateNo());
                dataBundle.putString("kVehicleCardItemVehicleType", idCardResult.getType());
                dataBundle.putString("kVehicleCardItemOwner", idCardResult.getOwner());
                dataBundle.putString("kVehicleCardItemAddress", idCardResult.getAddress());
                dataBundle.putString("kVehicleCardItemUseProperty", idCardResult.getUseCharacter());
                dataBundle.putString("kVehicleCardItemBrandModel", idCardResult.getModel());
                dataBundle.putString("kVehicleCardItemVIN", idCardResult.getVin());
                dataBundle.putString("kVehicleCardItemEngineNumber", idCardResult.getEngineNo());
                dataBundle.putString("kVehicleCardItemRegisterDate", idCardResult.getRegisterDate());
                dataBundle.putString("kVehicleCardItemIssueDate", idCardResult.getIssueDate());
                pendingRequest.respondBundle(dataBundle);

            } else if(resultCode == Activity.RESULT_CANCELED && requestCode == 200){
                // Cancel returns false after the toast; every other outcome returns true, so
                // onActivityResult removes the callback.
                Toast.makeText(getContext(), "识别失败", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback activityResultCallback = getRequestCallback(requestCode);
        if(activityResultCallback != null && activityResultCallback.handleActivityResult(requestCode, resultCode, data)){
            removeRequestCallback(requestCode);
        }else {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode){
                case Activity.RESULT_FIRST_USER:
                    if(data != null) {
                        String url = data.getStringExtra("QRcodeValue");

                        if(isOwnUrl(url) && !isLoginUrl(url)){
                            webView.loadUrl(url);
                        }else {
                            Intent intent = new Intent(getContext(), MainBrowserActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            intent.putExtra("browser_url", "fc://" + url);
                            getContext().startActivity(intent);
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The host must implement FragmentListener, or attaching fails with a ClassCastException; a
     * controller that already exists gets the new listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (FragmentListener) context;
            if(bridge != null){
                bridge.setTabCallback(listener);
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before any WebView is created so that the screenshot share can draw the whole
        // document, not only the visible part.
        if (Build.VERSION.SDK_INT >= 21) {
            android.webkit.WebView.enableSlowWholeDocumentDraw();
        }

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_webview, container, false);

        ButterKnife.bind(this, view);

        // Built after binding because the controller needs webView.
        setupPageController();
        return view;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to xyz.jpg on external storage, deleting any earlier
     * file first. It returns that path even when writing failed, and every preview reuses the same
     * file.
     */
    public String saveBitmapToFile(Bitmap bitmap){
        String fileName = Environment.getExternalStorageDirectory() + "/xyz.jpg";
        File file = new File(fileName);
        if(file.exists()){
            file.delete();
        }
        FileOutputStream out;
        try{
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch(FileNotFoundException e){
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileName;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets webView to null; code that uses webView must not run after this.
        ButterKnife.unbind(this);
    }

    /**
     * Clears the listener both here and on the controller, so no callback reaches a detached
     * activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        if(bridge != null){
            bridge.setTabCallback(null);
        }
    }

    private void sendGoBack(){
        bridge.sendGoBack();
    }

    /**
     * Passes the hidden flag straight through, where true means the tab is now hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        bridge.onTabVisibility(hidden);
    }

    /**
     * Link share built from the page title and URL, overridden by title, chat, imgSrc and
     * shareLink when shareData is set. Here chat is read with getString too, so any one of the
     * four missing stops the overrides at that field.
     */
    private void showDefaultShare(){
        shareContent = new ShareHolder();
        shareContent.title = webView.getTitle();
        shareContent.webUrl = webView.getUrl();

        SharePanelDialog imageSharePanelDialog = new SharePanelDialog(getActivity());
        imageSharePanelDialog.setCallback(bridgeRequest);
        if(shareData != null) {
            try {
                shareContent.title = shareData.getString("title");
                shareContent.description = shareData.getString("chat");
                shareContent.imageUrl = shareData.getString("imgSrc");
                shareContent.webUrl = shareData.getString("shareLink");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageSharePanelDialog.setShareJson(shareData);
        }
        imageSharePanelDialog.setContent(shareContent);
        imageSharePanelDialog.show();
    }

    /**
     * Opens the image share panel with only the title and returns its holder so the caller can
     * attach the screenshot afterwards.
     */
    private ShareHolder showScreenshotShare(){
        ShareHolder shareHolder = new ShareHolder();
        shareHolder.title = webView.getTitle();
        shareHolder.bitmap = null;

        ImageSharePanelDialog imageSharePanelDialog = new ImageSharePanelDialog(getActivity());
        imageSharePanelDialog.setCallback(bridgeRequest);
        imageSharePanelDialog.setContent(shareHolder);
        imageSharePanelDialog.show();

        return shareHolder;
    }

    /**
     * Reports the current page to CustomerService each time the fragment starts; onStop clears
     * that info.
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
     * Back goes through the controller's sendGoBack, close through goBackInHistory, share opens
     * the link panel and the right button opens the popup; the view is then always passed to the
     * super class and its result returned.
     */
    @Override
    public boolean handleClick(View view){
        switch (view.getId()){
            case R.id.tv_nav_back:
                sendGoBack();
                break;
            case R.id.tv_nav_close:
                Logger.error("test", "tv_nav_clost");
                bridge.goBackInHistory();
                break;
            case R.id.btn_share:
                showDefaultShare();
                break;
            case R.id.btn_right:
                showPopupMenu(view);
                break;
            default:
                break;
        }
        return super.handleClick(view);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Called when a new page starts loading in a tab; a tab keeps no toolbar state of its own.
     */
    public void resetTab() {
    }

    public WebPageController getBridge(){
        return bridge;
    }

    /**
     * Implemented by handlers that launch screens; returning true marks the result consumed, and
     * onActivityResult then removes the registration.
     */
    public interface ActivityResultCallback{
        boolean handleActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface ShareMenuCloseListener{
        void onShareMenuClosed();
    }

    /**
     * Contract the host activity must fulfil, checked in onAttach; menu and title commands from
     * the page are forwarded to it.
     */
    public interface FragmentListener {
        void setCurrentTab(int page);
        void setPageTitle(String title);
        void setBackButtonVisible(boolean visible);
        void showProgress();
        void hideProgress();
        void hideOptionMenu();
        void showOptionMenu();
    }

    /**
     * Handler registration needs bridge, which onCreateView builds before this callback runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerPhotoHandlers();
        registerBridgeHandlers();
    }
}
