/*
 * Drives one tab's WebView: it configures the view, installs a page client and a back-key
 * listener, registers JS bridge handlers and loads the initial URL, showing a bundled error page
 * instead when offline. Link clicks go through shouldOverrideUrlLoading, which sends tel and
 * mailto links to the system, lets the Alipay interceptor inspect every other URL, keeps
 * app-domain pages in this view or switches tabs, and hands the rest to MainBrowserActivity. A
 * comma-joined list in session storage under historyUrl is a back stack that the back key pops.
 * Tab UI changes go through tabCallback, which is null until setTabCallback is called.
 */
package com.netease.financial.module.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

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
import com.netease.financial.common.util.ArrayUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class WebPageController {

  private static final String TAG = WebPageController.class.getSimpleName();
  /**
   * Maps a query-stripped tab page URL to its tab index; lookups always strip the query first, so
   * a tab link carrying query parameters still matches.
   */
  private static final Map<String, Integer> tabPositionMap = new HashMap<>();

  static {
    // Filled once at class load from UrlConfig; if two getters returned the same URL, the later
    // put would overwrite the earlier index.
    tabPositionMap.put(UrlConfig.getHomePageUrl(), 0);
    tabPositionMap.put(UrlConfig.getManageMoneyUrl(), 1);
    tabPositionMap.put(UrlConfig.getInsuranceUrl(), 3);
    tabPositionMap.put(UrlConfig.getDashboardUrl(), 2);
    tabPositionMap.put(UrlConfig.getInfoListUrl(), 4);
  }

  /**
   * Assigned in bindWebViewClient; it is both the view's WebViewClient and the handler for the
   * page's refresh command, and it holds the pending URL and retry flags.
   */
  private WebPageClient pageClient;

  private Context context;
  private WebView webView;

  // NOTE: 该值保持为原始url值，不会做动态更改。
  private String initialUrl = "";
  private WebViewTabFragment fragment;
  /**
   * Must be set before the first page starts loading, because onPageStarted calls it directly.
   */
  WebViewTabFragment.ShareMenuCloseListener tabListener;
  private WebViewTabFragment.FragmentListener tabCallback;
  /**
   * Shared by requestItem: each localStorage value the bridge reads back is copied into LocalStore
   * under the same key, with a toast when toasts are enabled.
   */
  private WebStorage.ItemCallback itemCallback = new WebStorage.ItemCallback() {

    @Override
    public void onItemValue(String p_ItemName, String p_ItemValue) {
      ToastUtils.showToastIfEnabled(context, "itemValue = " + p_ItemValue);
      LocalStore.putString(p_ItemName, p_ItemValue);
    }
  };

  private WebViewBridge bridge;

  /**
   * The given URL becomes initialUrl, the page that the back key and an empty history fall back
   * to, and it is loaded at once, or replaced by the error page when offline.
   */
  public WebPageController(Context p_Context, WebViewTabFragment p_Fragment, WebView p_WebView, String p_Url) {
    this.context = p_Context;
    this.fragment = p_Fragment;
    this.webView = p_WebView;
    this.initialUrl = p_Url;

    // Order matters: bindWebViewClient assigns pageClient, which subscribe and loadUrlSafely below
    // both use, and the bridge is created only after the clients are on the view.
    this.initSettings(webView);
    this.bindChromeClient(webView);
    this.bindWebViewClient(webView);
    this.bindKeyListener(webView);

    this.bridge = WebViewBridge.create(webView);
    this.bridge.registerHandlers();

    // Lets the error page ask for a retry; the command reaches WebPageClient.handle, which calls
    // retryLoad on the UI thread.
    this.subscribe("nfs.error.refreshPage", pageClient);

    pageClient.loadUrlSafely(this.initialUrl);
  }

  /**
   * Builds a modifiable list because popHistoryUrl calls remove(0), which the fixed-size list from
   * Arrays.asList would reject.
   */
  private List<String> toList(String[] p_TargetArray) {
    List<String> arrayList = new ArrayList<String>();
    for (String item : p_TargetArray) {
      arrayList.add(item);
    }
    return arrayList;
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void initSettings(WebView p_WebView) {
    WebSettings settings = p_WebView.getSettings();
    settings.setJavaScriptEnabled(true);
    // Appends the app's user-agent suffix to the default string rather than replacing it.
    settings.setUserAgentString(settings.getUserAgentString() + UserAgentHelper.getUserAgent(context));
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    // DOM storage has to stay on: the bridge reads and writes localStorage and sessionStorage
    // items such as userId and historyUrl.
    settings.setDomStorageEnabled(true);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Remote debugging of page content follows Logger.fullLogging; the call exists only from API
      // 19.
      WebView.setWebContentsDebuggingEnabled(Logger.fullLogging);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      }
    }
  }

  /**
   * For a back-navigation URL it calls showProgress and setBackButtonVisible(true), resets the tab
   * and clears WebView history; for any other URL it calls hideProgress and
   * setBackButtonVisible(false). Either way the title is then refreshed.
   */
  private void handlePageLoaded(WebView p_AwView, String p_Url) {
    boolean isBack = isBackNavigationUrl(p_Url);
    updateToolbar(!isBack);
    notifyTabLoadState(isBack);

    if (isBack) {
      resetTabState();
      p_AwView.clearHistory();
    }

    updateTitle();

    // Applies a pending logout: the page's accessToken and userId are removed, clearSession copies
    // what remains, and the flag is reset before reload so the reload's own finish does not repeat
    // this block.
    if (LocalStore.isUserNeedLogout()) {
      WebViewUtils.removeLocalStorageItem(webView, "accessToken");
      WebViewUtils.removeLocalStorageItem(webView, "userId");
      clearSession();
      LocalStore.setUserNeedLogout(false);
      webView.reload();
    }
  }

  private void callBridgeOnUiThread(final String p_SessionName, final String p_SessionContent) {
      // Posted to the view's message queue so the bridge call runs on the UI thread whichever
      // thread the caller is on.
      webView.post(new Runnable() {
          @Override
          public void run() {
              bridge.saveSessionStorage(p_SessionName, p_SessionContent);

          }
      });
  }

  /**
   * 保存历史记录
   */
  private void saveHistory(List<String> p_HistoryUrlList) {
    // Stored as one string: [a, b] becomes "a,b". An empty list stores "", which splitUrls reads
    // back as one empty entry, so the next back press falls through to initialUrl.
    String historyUrls = ArrayUtils.join(p_HistoryUrlList.toArray(), ",");
    Logger.debug(TAG, "p_saveHistoryUrlArray.historyUrls == " + historyUrls);
    callBridgeOnUiThread("historyUrl", historyUrls);
  }

  private void bindWebViewClient(WebView p_WebView) {
    // Must run before anything that uses pageClient, including the subscribe call in the
    // constructor.
    pageClient = new WebPageClient();
    p_WebView.setWebViewClient(pageClient);
  }

  private void notifyTabLoadState(boolean p_Loaded) {
    if (tabCallback != null) {
      tabCallback.setBackButtonVisible(p_Loaded);
    }
  }

  private void bindChromeClient(WebView p_WebView) {
    // Both overrides only delegate to the default behavior; the title is pulled from the view in
    // updateTitle instead.
    p_WebView.setWebChromeClient(new WebChromeClient() {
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

  /**
   * true hides the progress indicator and false shows it; nothing happens until a tab callback is
   * set.
   */
  private void updateToolbar(boolean p_Loaded) {
    if (tabCallback != null) {
      if (p_Loaded) {
        this.tabCallback.hideProgress();
      } else {
        this.tabCallback.showProgress();
      }
    }
  }

  /**
   * 判断url是否为back操作的地址，以下两种情况属于back操作：
   * 1、是否为tab页的地址；
   * 2、是否到达顶部且是否为异常页面
   */
  private boolean isBackNavigationUrl(String p_Url) {
    // Example: the error page with an empty history counts as back navigation, but the same page
    // reached after other pages does not. The error page path must match exactly, so any query on
    // it makes this false.
    return this.isTabUrl(p_Url) || (!webView.canGoBack() && "file:///android_asset/web/error.html".equals(p_Url));
  }

  /**
   * 解析historyUrl, 并获得索引=0的项 -> saveHistory
   */
  private String popHistoryUrl(String p_HistoryUrl) {
    // Removes the entry at index 0, returns it and writes the rest back to session storage
    // through saveHistory. Returns null when the stored value is null.
    String urlForBack = null;
    // Example: "a,b,c" splits to [a, b, c]; "a" is returned and "b,c" is saved back, so each back
    // press consumes one entry.
    String[] urlArray = this.splitUrls(p_HistoryUrl);
    if (urlArray != null && urlArray.length > 0) {
      if (urlArray.length == 0) {
        return urlArray[0];
      } else {
        List<String> mutableHistoryUrlList = this.toList(urlArray);
        urlForBack = mutableHistoryUrlList.remove(0);
        Logger.debug(TAG, "mutableHistoryUrlList.size() ==================" + mutableHistoryUrlList.size());
        this.saveHistory(mutableHistoryUrlList);
      }
    }
    Logger.debug(TAG, "p_getUrlForBack==================" + urlForBack);
    return urlForBack;
  }

  /**
   * Consumes back key-down only when the current URL does not contain the query-stripped
   * initialUrl, routing it to goBackInHistory; on the tab's own page, or with a null URL, it
   * returns false and the host handles back.
   */
  private void bindKeyListener(final WebView p_AwView) {
    p_AwView.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
          Logger.debug(TAG, "webView.getUrl = " + p_AwView.getUrl());
          Logger.debug(TAG, "webView.canGoBack() = " + p_AwView.canGoBack());
          Log.e("test", "KEYCODE_BACK " + initialUrl + " || " + p_AwView.getUrl());

          if (p_AwView.getUrl() != null &&
            !p_AwView.getUrl().contains(WebViewUtils.stripQuery(initialUrl))) {
            goBackInHistory();
            return true;
          }
        }
        return false;
      }
    });
  }

  private void selectTabForUrl(String p_Url) {
    // Switches only for a tab page other than this tab's own. The map lookup cannot return null
    // here, since isTabUrl has just checked the same stripped key. Example: a link to the
    // manage-money URL with a query, clicked on the home tab, selects tab 1.
    if (this.isTabUrl(p_Url) && !p_Url.contains(WebViewUtils.stripQuery(this.initialUrl))) {
      if (tabCallback != null) {
        int tabPosition = tabPositionMap.get(WebViewUtils.stripQuery(p_Url));
        Logger.debug(TAG, "tabPosition = " + tabPosition);
        tabCallback.setCurrentTab(tabPosition);
      }
    }
  }

  /**
   * 目标URL是否为APP域名下的链接
   */
  private boolean isAppDomainUrl(String p_TargetUrl) {
    if (TextUtils.isEmpty(p_TargetUrl)) {
      return false;
    }
    String hostUrl = UrlConfig.getHostUrl();
    if (TextUtils.isEmpty(hostUrl)) {
      return false;
    }
    String appHost = Uri.parse(hostUrl.contains("://") ? hostUrl : "http://" + hostUrl).getHost();
    String targetHost = Uri.parse(p_TargetUrl).getHost();
    if (TextUtils.isEmpty(appHost) || TextUtils.isEmpty(targetHost)) {
      return false;
    }
    appHost = appHost.toLowerCase(Locale.US);
    targetHost = targetHost.toLowerCase(Locale.US);
    // Case-insensitive match of the exact host or any subdomain: with app host a.com, x.a.com
    // matches, but xa.com does not because of the leading dot.
    return targetHost.equals(appHost) || targetHost.endsWith("." + appHost);
  }

  private Navigator getNavigator() {
      return NfsApplication.getInstance().getNavigator();
  }

  /**
   * True when the raw encoded query contains target=nologin or target=login as a substring; such
   * URLs leave this view for MainBrowserActivity even when they are in the app domain.
   */
  private boolean hasLoginTarget(String url) {
    boolean hasLoginTarget = false;
    Uri targetUri = Uri.parse(url);
    String encodedQuery = targetUri.getEncodedQuery();
    if (!TextUtils.isEmpty(encodedQuery)) {
      if (encodedQuery.contains("target=nologin")) {
        hasLoginTarget = true;
      } else if (encodedQuery.contains("target=login")) {
        hasLoginTarget = true;
      }
    }
    return hasLoginTarget;
  }

  /**
   * Guarded by tabCallback, though the reset itself goes to the fragment.
   */
  private void resetTabState() {
    if (tabCallback != null) {
      fragment.resetTab();
    }
  }

  /**
   * The value arrives later, asynchronously, through itemCallback and ends up in LocalStore.
   */
  private void requestItem(String p_ItemName) {
    this.bridge.addLocalStorageCallback(p_ItemName, itemCallback);
  }

  /**
   * Called from onPageStarted, so the option menu is hidden at the start of each load.
   */
  private void notifyTabStarted() {
    if (tabCallback != null) {
      tabCallback.hideOptionMenu();
    }
  }

  /**
   * Called from onPageFinished, so the title recorded is that of the finished page.
   */
  private void recordPageTitle(String p_Url) {
    CustomerService.trackAccess(p_Url, webView.getTitle());
  }

  /**
   * Sends an empty onResume message to the page; the reply is only logged.
   */
  private void notifyResume() {
    JSONObject jsonObject = new JSONObject();
    bridge.sendJsonMessage("onResume", jsonObject, new JsBridge.ResponseCallback() {
      @Override
      public void onResponse(JsBridge.Command command, JSONObject rsp) {
        Logger.debug(TAG, "onComplete:" + command.toString());
      }
    });
  }

  /**
   * After a load error the app name is shown instead of the page title. Titles containing http,
   * 192, com or html are skipped, e.g. "index.html" leaves the current title unchanged, as does an
   * empty title.
   */
  public void updateTitle() {
    if (tabCallback != null) {
      String title = null;
      if (pageClient.hasReceivedError()) {
        title = this.context.getResources().getString(R.string.app_name);
      } else {
        title = webView.getTitle();
      }

      if (!TextUtils.isEmpty(title) &&
        !title.contains("http") && !title.contains("192") &&
        !title.contains("com") && !title.contains("html")) {
        tabCallback.setPageTitle(title);
      }
    }
  }

  /**
   * Sends toSpread with an empty JSON object; the caller's callback gets the page's reply.
   */
  public void startSpread(JsBridge.ResponseCallback p_Callback) {
    JSONObject param = new JSONObject();
    bridge.sendJsonMessage("toSpread", param, p_Callback);
  }

  public void setTabCallback(WebViewTabFragment.FragmentListener p_TabCallback) {
    this.tabCallback = p_TabCallback;
  }

  public void setTabListener(WebViewTabFragment.ShareMenuCloseListener p_Listener) {
    this.tabListener = p_Listener;
  }

  /**
   * Handlers registered here answer commands that the page sends by name.
   */
  public void subscribe(String p_CommandString, Handlers.Handler p_Handler) {
    this.bridge.addHandler(p_CommandString, p_Handler);
  }

  /**
   * Only a false value acts: handlePageLoaded runs against initialUrl rather than the current URL,
   * then onResume is sent; true does nothing.
   */
  public void onTabVisibility(boolean p_Visibility) {
    if (!p_Visibility) {
      this.handlePageLoaded(this.webView, this.initialUrl);
      this.notifyResume();
    }
  }

  public boolean isTabUrl(String p_Url) {
    // Null and empty URLs are never tab URLs; others are matched after stripping the query.
    return TextUtils.isEmpty(p_Url) ? false : tabPositionMap.containsKey(WebViewUtils.stripQuery(p_Url));
  }

  public void sendGoBack() {
    // Sends goBack with a null payload; the reply is only logged.
    this.bridge.sendJsonMessage("goBack", null, new JsBridge.ResponseCallback() {
      @Override
      public void onResponse(JsBridge.Command p_Command, JSONObject p_Response) {
        Logger.error("test", p_Response.toString());
      }
    });
  }

  /**
   * Null in gives null out; a string without commas gives a one-entry array.
   */
  String[] splitUrls(String p_HistoryUrl) {
    return p_HistoryUrl != null ? p_HistoryUrl.split(",") : null;
  }

  /**
   * Reads historyUrl asynchronously, pops its first entry and loads it on the UI thread; when
   * popHistoryUrl yields null or an empty string, initialUrl is loaded instead.
   */
  public void goBackInHistory() {
    bridge.addSessionStorageCallback("historyUrl", new WebStorage.ItemCallback() {
      @Override
      public void onItemValue(String p_ItemName, final String p_ItemValue) {
        Logger.debug(TAG, "getSessionStorageItem.onItemCallBack.itemName = " + p_ItemName + ", itemValue = " + p_ItemValue);
        final String url = popHistoryUrl(p_ItemValue);
        if (!TextUtils.isEmpty(url)) {
          webView.post(new Runnable() {
            @Override
            public void run() {
              webView.loadUrl(url);
            }
          });
        } else {
          webView.post(new Runnable() {
            @Override
            public void run() {
              webView.loadUrl(initialUrl);
            }
          });
        }
      }
    });
  }

  /**
   * Copies page storage into native state rather than deleting it: accessToken, clientId and
   * clientImg go to LocalStore, a userId also switches the customer-service and lock-pattern
   * users, and clientId is also passed to LockPatternManager. It runs on every page finish.
   */
  public void clearSession() {
    this.requestItem("accessToken");
    this.requestItem("clientId");
    this.requestItem("clientImg");

    this.bridge.addLocalStorageCallback("userId", new WebStorage.ItemCallback() {
      @Override
      public void onItemValue(String p_ItemName, String p_ItemValue) {
        LocalStore.putString(p_ItemName, p_ItemValue);
        CustomerService.switchUser(p_ItemValue);
        LockPatternManager.setUserId(p_ItemValue);
      }
    });

    this.bridge.addLocalStorageCallback("clientId", new WebStorage.ItemCallback() {
      @Override
      public void onItemValue(String p_ItemName, String p_ItemValue) {
        LocalStore.putString(p_ItemName, p_ItemValue);
        LockPatternManager.setClientId(p_ItemValue);
      }
    });
  }

  public void stopSpread() {
    JSONObject param = new JSONObject();
    bridge.sendJsonMessage("offSpread", param, new JsBridge.ResponseCallback() {
      @Override
      public void onResponse(JsBridge.Command command, JSONObject rsp) {
        Logger.debug(TAG, "onComplete:" + command.toString());
      }
    });
  }

  /**
   * pendingUrl keeps the URL replaced by the error page while offline; the pending flags tell the
   * next onPageFinished what to do after a retry.
   */
  private final class WebPageClient extends WebViewClient implements Handlers.Handler {

    private String pendingUrl;
    /**
     * Cleared at each page start and set by onReceivedError; updateTitle reads it through
     * hasReceivedError.
     */
    private boolean loadFailed;
    private boolean clearHistoryPending = false;
    private boolean goBackPending = false;
    private boolean errorPending = false;

    // 页面发来的刷新命令，在UI线程重试加载
    @Override
    public void handle(JsBridge.Command p_Command) {
      if ("nfs.error.refreshPage".equals(p_Command.getName())) {
        webView.post(new Runnable() {
          @Override
          public void run() {
            retryLoad();
          }
        });
      }
    }

    /**
     * Offline, the error page is shown and the real URL kept in pendingUrl for retryLoad.
     */
    public void loadUrlSafely(String p_Url) {
      if (NetworkUtils.isNetworkAvailable(context)) {
        webView.loadUrl(p_Url);
      } else {
        pendingUrl = p_Url;
        webView.loadUrl("file:///android_asset/web/error.html");
      }
    }

    public boolean hasReceivedError() {
      return loadFailed;
    }

    /**
     * Online with history it goes back and sets goBackPending so the next finish loads pendingUrl;
     * online without history it loads pendingUrl and sets clearHistoryPending so that finish drops
     * the error page from history; offline it reloads the current page.
     */
    public void retryLoad() {
      if (NetworkUtils.isNetworkAvailable(context)) {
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
    public void onPageFinished(WebView p_AwView, String p_Url) {
      // Injected on every finish so a hash change in the page closes the share menu through
      // nfs.hideShareMenu.
      p_AwView.loadUrl("javascript:window.onhashchange = function() { nfs.hideShareMenu(); };");

      clearSession();
      recordPageTitle(p_Url);

      // At most one pending action runs per finished page, in this order of priority, and the flag
      // that ran is cleared.
      if (clearHistoryPending) {
        p_AwView.clearHistory();
        clearHistoryPending = false;
      } else if (goBackPending) {
        p_AwView.loadUrl(pendingUrl);
        goBackPending = false;
      } else if (errorPending) {
          p_AwView.loadUrl("file:///android_asset/web/error.html");
          loadFailed = true;
          clearHistoryPending = false;
      }

      // Page analytics pair across loads: a finish starts the page under its title and the next
      // onPageStarted ends it with the title the view reports at that moment.
      TCAgent.onPageStart(context, p_AwView.getTitle());

      // Tab UI updates run here only while the fragment is visible; otherwise handlePageLoaded
      // runs only through onTabVisibility.
      if (fragment.isVisible()) {
        handlePageLoaded(p_AwView, p_Url);
      }
    }

    @Override
    public void onPageStarted(final WebView p_AwView, String p_Url, Bitmap p_Favicon) {
      Logger.error("test", "pageStarted:" + p_Url);

      tabListener.onShareMenuClosed();

      notifyTabStarted();

      TCAgent.onPageEnd(context, p_AwView.getTitle());

      // Cleared so an error from an earlier load does not keep the app-name title on the new page.
      loadFailed = false;

      bridge.sendRaw(p_Url);
    }

    @Override
    public void onReceivedError(WebView p_AwView, int p_ErrorCode, String p_Description, String p_FailingUrl) {
      loadFailed = true;
      super.onReceivedError(p_AwView, p_ErrorCode, p_Description, p_FailingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView p_AwView, String p_Url) {
      // tel and mailto links go to a system ACTION_VIEW activity; when no app handles them only an
      // error is logged.
      if (p_Url.startsWith("tel:") || p_Url.startsWith("mailto:")) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(p_Url));
        try {
          context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
          Logger.error(TAG, "no app for " + p_Url);
        }
      } else {
          PayTask task = new PayTask(fragment.getActivity());
          // The Alipay interceptor sees every non-tel/mailto URL; a URL it takes is neither loaded
          // here nor opened in the browser. The result callback posts returnUrl to the view's
          // thread before loading it.
          boolean isIntercepted = task.payInterceptorWithUrl(p_Url, true, new H5PayCallback() {
              @Override
              public void onPayResult(final H5PayResultModel result) {
                  final String returnUrl = result.getReturnUrl();
                  if (!TextUtils.isEmpty(returnUrl)) {
                      p_AwView.post(new Runnable() {
                          @Override
                          public void run() {
                              p_AwView.loadUrl(returnUrl);
                          }
                      });
                  }
              }
          });

          // App-domain URLs without a login target stay here: PDFs open in the cloud PDF viewer,
          // another tab's page reloads initialUrl and switches tabs, offline shows the error page
          // with the URL kept for retry, and otherwise the URL loads unless Alipay took it.
          if (isAppDomainUrl(p_Url) && !hasLoginTarget(p_Url)) {
                  if (p_Url.endsWith("pdf")) {
                      getNavigator().openCloudPdf(context, p_Url);
                  } else if (isTabUrl(p_Url) && !p_Url.contains(initialUrl)) {
                      p_AwView.loadUrl(initialUrl);
                      selectTabForUrl(p_Url);
                  } else if (!NetworkUtils.isNetworkAvailable(context)) {
                      pendingUrl = p_Url;
                      p_AwView.loadUrl("file:///android_asset/web/error.html");
                  } else if (!isIntercepted) {
                      p_AwView.loadUrl(p_Url);
                  }
          } else {
              if (p_Url.endsWith("pdf")) {
                  getNavigator().openCloudPdf(context, p_Url);
              } else if (!isIntercepted) {
                  Intent intent = new Intent(context, MainBrowserActivity.class);
                  intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                  intent.putExtra("browser_url", "fc://" + p_Url);
                  context.startActivity(intent);
              }
          }
      }
      // Always true, so the view never follows a link by itself; every load in this method is an
      // explicit loadUrl or another screen.
      return true;
    }
  }
}
