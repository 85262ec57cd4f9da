/*
 * Connects a web page's named commands to native app features. The private constructor builds a
 * JsBridge and a WebStorage on the same web view, and registerHandlers must then be called to
 * install a callback for each command name. Some callbacks answer directly from local state,
 * preferences or system services. Others only call dispatch, which forwards the command to a
 * Handlers.Handler that the hosting screen added with addHandler under the exact command name. The
 * remaining public methods pass storage access and outgoing messages through to WebStorage and
 * JsBridge.
 */
package com.netease.financial.base.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import cn.thirdparty.json.util.common.JsonUtils;

import com.netease.financial.NfsApplication;
import com.netease.financial.base.lockpattern.LockPatternManager;
import com.netease.financial.base.lockpattern.LockPatternPrefs;
import com.netease.financial.base.push.PushSdk;
import com.netease.financial.base.share.action.EasychatFriendAction;
import com.netease.financial.base.share.action.EasychatMomentAction;
import com.netease.financial.base.share.action.ShareAction;
import com.netease.financial.base.share.action.WechatFriendAction;
import com.netease.financial.base.share.action.WechatMomentAction;
import com.netease.financial.base.share.dialog.SharePanelDialog;
import com.netease.financial.base.share.model.ShareHolder;
import com.netease.financial.base.update.ApkDownloadService;
import com.netease.financial.common.util.ApkInstaller;
import com.netease.financial.common.util.DeviceInfo;
import com.netease.financial.common.util.ToastUtils;
import com.netease.financial.common.prefs.AppUpdatePrefs;
import com.netease.financial.common.security.SecurityJNI;
import com.netease.financial.navigation.Navigator;
import com.tencent.smtt.sdk.WebView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * JS与原生的简单通信框架
 */
public class WebViewBridge {

    private static final String tag = WebViewBridge.class.getSimpleName();

    private final Context context;
    private final JsBridge nativeBridge;
    private final WebStorage webStorage;
    private final WebView webView;

    /**
     * Holds handlers for the commands that registerHandlers only forwards, keyed by full command
     * name. There is one handler per name, and a later addHandler call for the same name replaces
     * the earlier one.
     */
    private final Map<String, Handlers.Handler> handlers = new HashMap<>();

    private WebViewBridge(WebView webView) {
        // The context comes from the web view, so the preferences, services, dialogs and toasts
        // below all use the view's context.
        this.context = webView.getContext();
        this.nativeBridge = new JsBridge(webView);
        // WebStorage registers its own JavaScript interface on this same view while it is being
        // built.
        this.webStorage = new WebStorage(webView);
        this.webView = webView;
    }

    public static WebViewBridge create(WebView webview) {
        return new WebViewBridge(webview);
    }

    /**
     * The handler is looked up at call time, so a handler added after registerHandlers still
     * receives commands. When no handler exists, the command is dropped and nothing here replies
     * to the page.
     */
    private void dispatch(JsBridge.Command command) {
        String commandName = command.getName();
        Handlers.Handler handler = handlers.get(commandName);
        if (handler != null) {
            handler.handle(command);
        }
    }

    /**
     * The command is handed to the action as its callback before sharing starts, and the share
     * content is parsed from the command's parameters by ShareHolder.fromJson.
     */
    private void share(JsBridge.Command command, ShareAction action) {
        action.setCallback(command);
        action.share(context, ShareHolder.fromJson(command.getParams()));
    }

    private void register(String name, JsBridge.Callback callback) {
        nativeBridge.registerHandler(name, callback);
    }

    /**
     * The navigator is fetched from the application instance on every call instead of being held
     * in a field.
     */
    private Navigator getNavigator() {
        return NfsApplication.getInstance().getNavigator();
    }

    /**
     * Installs every command name on the native bridge. The callbacks that only call dispatch
     * depend on a matching addHandler call; the rest respond or act on their own.
     */
    public void registerHandlers() {
        register("nfs.location.getLocation", new JsBridge.Callback(){
            @Override
            public void onCommand(JsBridge.Command command) {
                // Reads the string saved under this key in a private preferences file (mode 0),
                // using an empty string when nothing is saved, and hands that string to
                // respondJson as is.
                String location = context.getSharedPreferences("GEOGRAPHY_LOCATION", 0).getString("SHAREPREFER_LOCATION", "");
                command.respondJson(location);
            }
        });

        // Like every callback here that only calls dispatch, this has no effect unless the host
        // added a handler for this exact name.
        register("nfs.setTitle", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                dispatch(command);
            }
        });

        register("nfs.getUserInfo", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                Bundle b = new Bundle();
                // Each of these four keys is read from LocalStore, and a key that was never stored
                // is read with the empty-string default.
                for (String key : new String[]{"userId", "clientId", "accessToken", "clientImg"}) {
                    b.putString(key, LocalStore.getString(key));
                }
                command.respondBundle(b);
            }
        });

        register("nfs.isUserLogin", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                // Login state comes only from the stored access token: empty or never stored gives
                // false, and any non-empty text gives true.
                command.respondBoolean("isLogin", !TextUtils.isEmpty(LocalStore.getString("accessToken")));
            }
        });

        register("nfs.navigateToLoginScreen", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                dispatch(command);
            }
        });

        register("nfs.logout", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                // This only records the flag in LocalStore and clears no stored user values; the
                // reply is success in every case.
                LocalStore.setUserNeedLogout(true);
                command.respondString("result", "success");
            }
        });

        register("nfs.getFortuneClubApiLevel", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                // The value is a constant in this code and does not depend on any stored state.
                command.respondInt("apiLevel", 7);
            }
        });

        register("nfs.isLockPatternExists", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                JSONObject params = command.getParams();
                // optString yields an empty string when userId is missing, so the lookup then runs
                // with an empty id.
                String userId = params.optString("userId");
                command.respondBoolean("isExists", LockPatternManager.hasLockPattern(userId));
            }
        });

        register("nfs.showLockPatternCreateScreen", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                dispatch(command);
            }
        });

        register("nfs.showLockPatternResetScreen", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                dispatch(command);
            }
        });

        // The four direct-share commands differ only in which ShareAction they pass to share, and
        // each call builds a new action.
        register("nfs.share.shareOnWeChatMoment", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                share(command, new WechatMomentAction());
            }
        });

        register("nfs.share.sendToWeChatFriend", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                share(command, new WechatFriendAction());
            }
        });

        register("nfs.share.shareOnEasyChatMoment", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                share(command, new EasychatMomentAction());
            }
        });

        register("nfs.share.sendToEasyChatFriend", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                share(command, new EasychatFriendAction());
            }
        });

        register("nfs.share.showSharePanel", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                // Builds a new panel for each command, fills it from the parameters and sets the
                // command as its callback before showing it.
                SharePanelDialog panelDialog = new SharePanelDialog(context);
                panelDialog.setContent(ShareHolder.fromJson(command.getParams()));
                panelDialog.setCallback(command);
                panelDialog.show();
            }
        });

        register("nfs.image.chooseImage", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                dispatch(command);
            }
        });

        register("nfs.image.recognizeIDcard", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                dispatch(command);
            }
        });

        register("nfs.image.recognizeVehicle", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                dispatch(command);
            }
        });

        register("nfs.image.previewImage", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                dispatch(command);
            }
        });

        register("nfs.error.refreshPage", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                dispatch(command);
            }
        });

        register("nfs.menu.showOptionMenu", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                dispatch(command);
            }
        });

        register("nfs.menu.hideOptionMenu", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                dispatch(command);
            }
        });

        register("nfs.menu.onMenuShare", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                dispatch(command);
            }
        });

        register("nfs.push.setAliasAndTags", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                // A LinkedHashSet drops repeated tags and keeps first-seen order, so tags
                // ["a","b","a"] become {a, b}.
                Set<String> tags = new LinkedHashSet<>();
                JSONObject params = command.getParams();
                // A missing alias becomes an empty string.
                String alias = params.optString("alias", "");
                // A missing tags entry leaves the set empty. Either way PushSdk is still called,
                // and this handler sends no reply.
                String[] tagArray = JsonUtils.optStringArray(params, "tags", null);
                if (tagArray != null) {
                    tags.addAll(Arrays.asList(tagArray));
                }
                PushSdk.setAliasAndTags(context, alias, tags);
            }
        });

        // Resume and stop read no parameters and send no reply.
        register("nfs.push.resumePush", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                PushSdk.resumePush(context);
            }
        });

        register("nfs.push.stopPush", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                PushSdk.stopPush(context);
            }
        });

        register("nfs.app.getVersionName", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                // Version name and version code both come from ApkInstaller using the view's
                // context.
                command.respondString("versionName", ApkInstaller.getVersionName(context));
            }
        });

        register("nfs.app.getAppId", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                command.respondString("appId", SecurityJNI.getAppId());
            }
        });

        register("nfs.app.getAppSecret", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                // Unlike appId, the secret is answered as a one-entry bundle instead of through
                // respondString.
                Bundle b = new Bundle();
                b.putString("appSecret", SecurityJNI.getAppSecret());
                command.respondBundle(b);
            }
        });

        register("nfs.app.getVersionCode", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                command.respondInt("versionCode", ApkInstaller.getVersionCode(context));
            }
        });

        register("nfs.time.isLoginTimeout", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                // The timeout flag is read from LockPatternPrefs, and no parameters are used.
                command.respondBoolean("timeout", LockPatternPrefs.isLoginTimedOut());
            }
        });

        register("nfs.file.previewOnlineFile", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                JSONObject params = command.getParams();
                // optString gives an empty string when fileUrl is missing, and that empty url is
                // still passed to the navigator.
                String url = params.optString("fileUrl");
                getNavigator().openCloudPdf(context, url);
            }
        });

        register("nfs.app.UpdateApp", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                JSONObject params = command.getParams();
                // The page's apkUrl wins when present; otherwise the latest URL kept in
                // AppUpdatePrefs is used, so params {} fall back to the stored URL. The stored URL
                // is read on every call because it is evaluated as the default argument.
                String url = params.optString("apkUrl", AppUpdatePrefs.getLatestApkUrl());
                Intent intent = new Intent(context, ApkDownloadService.class);
                intent.putExtra("apkUrl", url);
                // The download itself runs in ApkDownloadService. This handler only starts the
                // service, shows a long toast and sends no reply.
                context.startService(intent);
                ToastUtils.showLongToast(context, "程序后台下载中，请稍等");
            }
        });

        register("nfs.app.isAppNeedForceUpdate", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                command.respondBoolean("forceUpdate", AppUpdatePrefs.isForceUpdate());
            }
        });

        register("nfs.account.setUnreadPrivateMessageCount", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                dispatch(command);
            }
        });

        register("nfs.device.getUniqueDeviceId", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                // Answers with whatever DeviceInfo.getImei returns, under the key deviceId.
                command.respondString("deviceId", DeviceInfo.getImei(context));
            }
        });

        register("nfs.keyboard.showKeyboard", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                // Asks the input method to show the keyboard for the web view itself.
                // SHOW_IMPLICIT marks the request as not explicitly made by the user, so the
                // system may decline it.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        register("nfs.keyboard.hideKeyboard", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard attached to the web view's window; flags 0 add no extra
                // conditions.
                imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
            }
        });

        register("nfs.getUserProtocols", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                dispatch(command);
            }
        });

        register("nfs.cleanAppProtocols", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                dispatch(command);
            }
        });

        register("nfs.showShareMenu", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                dispatch(command);
            }
        });

        register("nfs.hideShareMenu", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                dispatch(command);
            }
        });

        register("nfs.app.documentContentLoadend", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                // The local broadcast goes out first, with the command name as its action, so
                // in-process receivers are told even when no handler was added. The command is
                // then also dispatched.
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                Intent value = new Intent();
                value.setAction("nfs.app.documentContentLoadend");
                localBroadcastManager.sendBroadcast(value);
                dispatch(command);
            }
        });

        register("nfs.app.wxLogin", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                dispatch(command);
            }
        });

        register("nfs.app.sharepanel.withData", new JsBridge.Callback() {
            @Override
            public void onCommand(JsBridge.Command command) {
                dispatch(command);
            }
        });
    }

    public void sendRaw(String url) {
        // Passes the URL unchanged to JsBridge.setOverrideUrl.
        nativeBridge.setOverrideUrl(url);
    }

    /**
     * namespace must equal the full command name used in registerHandlers, for example
     * nfs.setTitle, because dispatch looks up command.getName() exactly.
     */
    public void addHandler(String namespace, Handlers.Handler handler) {
        handlers.put(namespace, handler);
    }

    /**
     * A new local listener replaces any earlier one for the same item name, and the current value
     * is requested at once.
     */
    public void addLocalStorageCallback(String itemName, WebStorage.ItemCallback itemCallback) {
        webStorage.listenLocalStorage(itemName, itemCallback);
    }

    /**
     * Writes only ever go to sessionStorage; this class offers no localStorage write.
     */
    public void saveSessionStorage(String itemName, String itemValue) {
        webStorage.saveSessionStorageItem(itemName, itemValue);
    }

    /**
     * Native-to-page messages go through JsBridge.sendCommand, and respCallback is passed on
     * unchanged.
     */
    public void sendJsonMessage(String namespace, JSONObject json, final JsBridge.ResponseCallback respCallback) {
        nativeBridge.sendCommand(namespace, json, respCallback);
    }

    /**
     * A new session listener replaces any earlier one for the same item name, and the current
     * value is requested at once.
     */
    public void addSessionStorageCallback(String itemName, WebStorage.ItemCallback itemCallback) {
        webStorage.listenSessionStorage(itemName, itemCallback);
    }
}
