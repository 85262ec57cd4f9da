/*
 * Drives one in-app WebView session: the constructor configures settings, installs PageClient as
 * the WebViewClient, creates a WebViewBridge and loads the first URL, after which PageClient
 * routes every navigation itself. Page events feed the toolbar through ToolbarController,
 * LocalStore through localStorage callbacks re-registered after each finished page, and analytics
 * through TCAgent and CustomerService. PageClient holds the retry state (pendingUrl and the
 * pending flags) that links an offline error page, retryLoad and the next onPageFinished. The host
 * activity sends outgoing bridge messages such as goBack, closeToIndex and the spread pair through
 * the public methods.
 */
package com.netease.financial.module.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.fc18.ymm.R;
import com.netease.financial.NfsApplication;
import com.netease.financial.base.chat.CustomerService;
import com.netease.financial.base.jsbridge.Handlers;
import com.netease.financial.base.jsbridge.JsBridge;
import com.netease.financial.base.jsbridge.LocalStore;
import com.netease.financial.base.jsbridge.WebStorage;
import com.netease.financial.base.jsbridge.WebViewBridge;
import com.netease.financial.base.lockpattern.LockPatternManager;
import com.netease.financial.common.url.UrlConfig;
import com.netease.financial.common.util.Logger;
import com.netease.financial.common.util.NetworkUtils;
import com.netease.financial.common.util.ToastUtils;
import com.netease.financial.common.util.UserAgentHelper;
import com.netease.financial.common.util.WebViewUtils;
import com.netease.financial.module.browser.MainBrowserActivity;
import com.netease.financial.navigation.Navigator;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Controller for WebView
 */
public class WebViewController {

    /**
     * Maps each issue page URL, without its query, to the toolbar tab index passed to
     * setCurrentTab; the indices do not follow declaration order, e.g. live.html is 2 and
     * baby.html is 3.
     */
    private static final Map<String, Integer> TAB_POSITIONS = new HashMap<String, Integer>();

    private static final String TAG = WebViewController.class.getSimpleName();

    // The screen's own pages, on the configured host
    public static final String ISSUE_PAGES = UrlConfig.getHostUrl() + "/portal/issue/";

    static {
        // Keys are built from ISSUE_PAGES, so they hold the host read once at class load; isTabUrl
        // only matches URLs on that host.
        TAB_POSITIONS.put(ISSUE_PAGES + "recommend.html", 0);
        TAB_POSITIONS.put(ISSUE_PAGES + "knowledge.html", 1);
        TAB_POSITIONS.put(ISSUE_PAGES + "baby.html", 3);
        TAB_POSITIONS.put(ISSUE_PAGES + "live.html", 2);
        TAB_POSITIONS.put(ISSUE_PAGES + "home.html", 4);
    }

    private Activity activity;
    private WebView webView;
    private WebViewBridge bridge;
    private WebViewBaseActivity.ToolbarController toolbarController;
    private PageClient pageClient;
    /**
     * Compared against later navigations so that a tab URL matching the first page is neither
     * reloaded nor reselected.
     */
    private String initialUrl = "";//webActivity第一次加载的页面
    WebViewBaseActivity.BridgeListener bridgeListener;

    /**
     * Shared by listenStorageKey for accessToken, clientId and clientImg: copies each reported
     * localStorage value into LocalStore under the same key, which is where AccessTokenProvider
     * reads accessToken back; the toast appears only when ToastUtils has it enabled.
     */
    private WebStorage.ItemCallback itemCallback = new WebStorage.ItemCallback() {
        @Override
        public void onItemValue(String itemKey, String itemValue) {
            ToastUtils.showToastIfEnabled(activity, "itemKey = " + itemKey);
            LocalStore.putString(itemKey, itemValue);
        }
    };

    /**
     * Order matters: PageClient must exist before it is registered as the refreshPage handler and
     * before the first load, and the bridge must be created before addHandler, which delegates to
     * it. toolbarController and bridgeListener are still null here, so every use of them is
     * null-checked.
     */
    public WebViewController(Activity activity, WebView webView, String initialUrl) {
        this.activity = activity;
        this.webView = webView;
        this.initialUrl = initialUrl;

        setupSettings(webView);
        setupChromeClient(webView);
        setupPageClient(webView);

        bridge = WebViewBridge.create(webView);
        bridge.registerHandlers();
        addHandler("nfs.error.refreshPage", pageClient);

        // The first load goes through loadPage, so an offline start shows the bundled error page
        // and keeps initialUrl as pendingUrl for retryLoad.
        pageClient.loadPage(initialUrl);
    }

    /**
     * Asks the page to handle back navigation by sending a goBack message with no payload; the
     * page's answer arrives through callback.
     */
    public void goBack(JsBridge.ResponseCallback callback) {
        bridge.sendJsonMessage("goBack", null, callback);
    }

    public void setToolbarController(WebViewBaseActivity.ToolbarController toolbarController) {
        this.toolbarController = toolbarController;
    }

    public void setBridgeListener(WebViewBaseActivity.BridgeListener bridgeListener) {
        this.bridgeListener = bridgeListener;
    }

    public void addHandler(String name, Handlers.Handler handler) {
        bridge.addHandler(name, handler);
    }

    // URL in 主Tab之间的切换
    public boolean isTabUrl(String url) {
        // Null or empty URLs are never tabs.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // remove query part
        return TAB_POSITIONS.containsKey(WebViewUtils.stripQuery(url));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupSettings(final WebView webView) {
        WebSettings settings = webView.getSettings();
        // JavaScript is required by the bridge and by the onhashchange script injected in
        // onPageFinished.
        settings.setJavaScriptEnabled(true);
        // Appends the app's agent suffix to the WebView default rather than replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + UserAgentHelper.getUserAgent(activity));

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // DOM storage provides window.localStorage, which the storage callbacks registered in
        // registerStorageListeners depend on.
        settings.setDomStorageEnabled(true);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents follows Logger.fullLogging; the API exists only
            // from KitKat, hence the version check.
            WebView.setWebContentsDebuggingEnabled(Logger.fullLogging);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            }
        }
    }

    private void setupChromeClient(WebView view) {

        view.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    private void setupPageClient(WebView view) {
        // Kept in a field because the same object is also the bridge handler for
        // nfs.error.refreshPage and the owner of the retry state.
        pageClient = new PageClient();
        view.setWebViewClient(pageClient);
    }

    //添加multiPage的点击事件
    private void selectTab(String url) {
        // Acts only for tab URLs other than the first page; e.g. with initialUrl ISSUE_PAGES +
        // home.html?a=1, navigating to ISSUE_PAGES + live.html looks up index 2 and moves the
        // toolbar tab there, while home.html itself is ignored.
        if (isTabUrl(url) && !url.contains(WebViewUtils.stripQuery(initialUrl))) {

            if (toolbarController != null) {
                // Unboxing cannot hit null here because isTabUrl already confirmed the stripped
                // key is present.
                int tabPosition = TAB_POSITIONS.get(WebViewUtils.stripQuery(url));
                Logger.debug(TAG, "tabPosition = " + tabPosition);
                toolbarController.setCurrentTab(tabPosition);
            }

        }
    }

    /**
     * Serves as both the WebViewClient and the bridge handler for refreshPage, so the error page's
     * retry and the load callbacks share errorOccurred, pendingUrl and the pending flags.
     */
    private final class PageClient extends WebViewClient implements Handlers.Handler {
        private boolean errorOccurred; //网页是否加载出错
        /**
         * URL to retry once the network is back; set only when a load is diverted to the offline
         * error page.
         */
        private String pendingUrl;
        /**
         * Set by retryLoad when it loads pendingUrl directly; the next onPageFinished clears the
         * history behind it and resets the flag.
         */
        private boolean clearHistoryPending = false;
        /**
         * Set by retryLoad when it steps back off the error page; the next onPageFinished then
         * loads pendingUrl and resets the flag.
         */
        private boolean goBackPending = false;
        private boolean errorPagePending = false;

        @Override
        public void handle(JsBridge.Command command) {
            // The retry is posted to the WebView so that retryLoad runs on the view's thread.
            if ("nfs.error.refreshPage".equals(command.getName())) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        retryLoad();
                    }
                });
            }
        }

        /**
         * Online loads go straight through; offline, the URL is remembered in pendingUrl and the
         * bundled error page is shown instead, whose refresh command later reaches retryLoad.
         */
        public void loadPage(String url) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                webView.loadUrl(url);
            } else {
                pendingUrl = url;
                webView.loadUrl("file:///android_asset/web/error.html");
            }
        }

        public boolean isErrorOccurred() {
            return errorOccurred;
        }

        /**
         * Three cases. Online with back history: go back off the error page and let onPageFinished
         * load pendingUrl. Online without history: load pendingUrl now and clear history once it
         * finishes. Still offline: reload the current page. pendingUrl must have been set by an
         * earlier offline diversion.
         */
        public void retryLoad() {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                if (webView.canGoBack()) {
                    goBackPending = true;
                    webView.goBack();
                } else {
                    clearHistoryPending = true;
                    webView.loadUrl(pendingUrl);
                }

            } else {
                webView.reload();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            Logger.error("test", "url:" + url);
            // The back button is shown only for the exact recommend.html URL, with no query, and
            // hidden for every other navigation.
            if (url.equals(ISSUE_PAGES + "recommend.html")) {
                Logger.error("test", "====");
                if (toolbarController != null) {
                    toolbarController.setBackVisible(true);
                } else {
                    Logger.error("test", "==== null");
                }
            } else {
                if (toolbarController != null) {
                    toolbarController.setBackVisible(false);
                }
            }

            // tel: and mailto: go to whatever app handles ACTION_VIEW; if none exists, the link is
            // only logged and dropped.
            if (url.startsWith("tel:")
                    || url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.error(TAG, "no app for " + url);
                }
                return true;
            }

            // The PayTask interceptor runs for every remaining URL; interrupt is true when it
            // takes the URL, and its callback later posts a load of the return URL when one is
            // given.
            PayTask payTask = new PayTask(activity);
            boolean interrupt = payTask.payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(final H5PayResultModel result) {
                    final String url = result.getReturnUrl();
                    if (!TextUtils.isEmpty(url)) {
                        view.post(new Runnable() {

                            @Override
                            public void run() {
                                view.loadUrl(url);
                            }
                        });
                    }
                }
            });

            // Internal means http on the configured host with neither target=login nor
            // target=nologin in the query; all other URLs take the external branch.
            if (isInternalUrl(url) && !hasLoginTarget(url)) {
                // PDFs go to the navigator's viewer in either branch, before the interrupt flag is
                // checked.
                if (url.endsWith("pdf")) {
                    getNavigator().openCloudPdf(activity, url);
                } else if (isTabUrl(url) && !url.contains(initialUrl)) {
                    view.loadUrl(url);
                    selectTab(url);
                } else if (!NetworkUtils.isNetworkAvailable(activity)) {
                    pendingUrl = url;
                    view.loadUrl("file:///android_asset/web/error.html");
                } else {
                    if (!interrupt) {
                        view.loadUrl(url);
                    }
                }
            } else {
                if (url.endsWith("pdf")) {
                    getNavigator().openCloudPdf(activity, url);
                } else if (!interrupt) {
                    Intent intent = new Intent(activity, MainBrowserActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    intent.putExtra("browser_url", "fc://" + url);
                    activity.startActivity(intent);
                }
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 页面hash变化时隐藏分享菜单
            view.loadUrl("javascript:window.onhashchange = function() { nfs.hideShareMenu(); };");
            // Runs after every finished page, including the error page, rather than once.
            registerStorageListeners();
            trackPageView(url);

            // At most one pending action runs per finish, and each flag is reset after use so
            // later finishes behave normally.
            if (clearHistoryPending) {
                // 重试时重新加载了该url，清除历史记录
                view.clearHistory();
                clearHistoryPending = false;
            } else if (goBackPending) {
                // 重试时已回退，重新加载待加载的url
                view.loadUrl(pendingUrl);
                goBackPending = false;
            } else if (errorPagePending) {
                view.loadUrl("file:///android_asset/web/error.html");
                errorOccurred = true;
                clearHistoryPending = false;

            }
            // TCAgent page start is logged here with the finished page's title; onPageStarted logs
            // onPageEnd with the outgoing title.
            TCAgent.onPageStart(activity, view.getTitle());
            handlePageLoaded(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.error("test", "pageStarted:" + url);

            // Every page start calls toolbarController.startWxLogin whenever a toolbar is
            // attached.
            startWxLoginFlow();
            TCAgent.onPageEnd(activity, view.getTitle());
            // Error state is reset at each page start, so updateTitle shows the app name only for
            // an error since the last start.
            errorOccurred = false;
            bridge.sendRaw(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            errorOccurred = true;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * True only for the http scheme, compared case-insensitively, together with a host equal to
     * the configured host; https URLs and empty strings return false.
     */
    private boolean isInternalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "http".equalsIgnoreCase(uri.getScheme())
                && Uri.parse(UrlConfig.getHostUrl()).getHost().equalsIgnoreCase(uri.getHost());
    }

    private Navigator getNavigator() {
        return NfsApplication.getInstance().getNavigator();
    }

    /**
     * True when the encoded query contains target=nologin or target=login anywhere, e.g.
     * a=1&target=login; such internal URLs are routed like external ones.
     */
    private boolean hasLoginTarget(String url) {
        Uri uri = Uri.parse(url);
        String eQuery = uri.getEncodedQuery();
        if (!TextUtils.isEmpty(eQuery)) {
            if (eQuery.contains("target=nologin")) {
                return true;
            } else return eQuery.contains("target=login");
        }
        return false;
    }

    private void clearToolbarState() {
        if (toolbarController != null) {
        }
    }


    private void updateCloseButton(boolean visibility) {
        if (toolbarController != null) {
            toolbarController.setCloseVisible(visibility);
        }
    }

    /**
     * The error page counts only when there is no back history, i.e. when it is the first page in
     * the view.
     */
    private boolean isTabOrErrorUrl(String url) {
        return isTabUrl(url) || ((!webView.canGoBack() && "file:///android_asset/web/error.html".equals(url)));
    }

    /**
     * Each key is mirrored into LocalStore. userId also switches the CustomerService user and the
     * lock pattern user, and clientId is registered again with a callback that also sets
     * LockPatternManager's client id.
     */
    public void registerStorageListeners() {
        listenStorageKey("accessToken");
        listenStorageKey("clientId");
        listenStorageKey("clientImg");
        bridge.addLocalStorageCallback("userId", new WebStorage.ItemCallback() {
            @Override
            public void onItemValue(String itemKey, String itemValue) {
                LocalStore.putString(itemKey, itemValue);
                CustomerService.switchUser(itemValue);
                LockPatternManager.setUserId(itemValue);
            }
        });

        bridge.addLocalStorageCallback("clientId", new WebStorage.ItemCallback() {
            @Override
            public void onItemValue(String itemKey, String itemValue) {
                LocalStore.putString(itemKey, itemValue);
                LockPatternManager.setClientId(itemValue);
            }
        });
    }

    private void listenStorageKey(String key) {
        bridge.addLocalStorageCallback(key, itemCallback);
    }

    private void startWxLoginFlow() {
        if (toolbarController != null) {
            toolbarController.startWxLogin();
        }
    }

    private void trackPageView(String url) {
        CustomerService.trackAccess(url, webView.getTitle());
    }


    /*
     *  把页面标题传给工具栏；出错时使用应用名
     */
    public void updateTitle() {
        if (toolbarController != null) {
            String title;
            if (pageClient.isErrorOccurred()) {
                title = activity.getResources().getString(
                        R.string.app_name);
            } else {
                title = webView.getTitle();
            }
            // Titles containing http, 192, com or html are not passed on, e.g. a page titled
            // index.html leaves the previous toolbar title in place.
            if (!TextUtils.isEmpty(title)
                    && !title.contains("http")
                    && !title.contains("192")
                    && !title.contains("com")
                    && !title.contains("html")) {
                toolbarController.setPageTitle(title);
            }
        }

    }

    /**
     * Tab pages and a first-page error page hide the navigation buttons, show the close button and
     * clear back history; all other pages get the opposite buttons.
     */
    private void handlePageLoaded(WebView view, String url) {
        boolean shouldHideToolbar = isTabOrErrorUrl(url);
        updateNavigationButtons(!shouldHideToolbar);
        updateCloseButton(shouldHideToolbar);
        if (shouldHideToolbar) {
            clearToolbarState();
            view.clearHistory();
        }
        updateTitle();

        // A pending logout removes the token and user id from page storage, re-registers the
        // listeners, clears the flag before reloading so the next finish does not repeat it, and
        // then reloads.
        if (LocalStore.isUserNeedLogout()) {
            WebViewUtils.removeLocalStorageItem(webView, "accessToken");
            WebViewUtils.removeLocalStorageItem(webView, "userId");
            registerStorageListeners();
            LocalStore.setUserNeedLogout(false);
            webView.reload();
        }
    }


    private void updateNavigationButtons(boolean visible) {
        if (toolbarController != null) {
            if (visible) {
                toolbarController.showNavigationButtons();
            } else {
                toolbarController.hideNavigationButtons();
            }
        }
    }


    // sends closeToIndex to the page
    public void closeToIndex(JsBridge.ResponseCallback callback) {
        bridge.sendJsonMessage("closeToIndex", null, callback);
    }

    /**
     * Sends offSpread with an empty JSON payload; the reply is only logged.
     */
    public void stopSpread() {
        JSONObject obj = new JSONObject();

        bridge.sendJsonMessage("offSpread", obj, new JsBridge.ResponseCallback() {
            @Override
            public void onResponse(JsBridge.Command command, JSONObject response) {
                Logger.debug(TAG, "onComplete:" + command.toString());
            }
        });
    }

    /**
     * Uses the same message shape as stopSpread, but sends toSpread and hands the reply to the
     * caller's callback.
     */
    public void startSpread(JsBridge.ResponseCallback callback) {
        JSONObject obj = new JSONObject();

        bridge.sendJsonMessage("toSpread", obj, callback);
    }
}
