package com.netease.financial.module.browser;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.badgeview.BGABadgeable;

import com.netease.financial.common.url.UrlConfig;
import com.netease.financial.common.prefs.BadgePrefs;
import com.netease.financial.internal.di.components.BrowserComponent;
import com.netease.financial.module.web.WebViewTabFragment;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import javax.inject.Inject;

public class BrowserFragment extends WebViewTabFragment implements BrowserView {

    private static final String LOG_TAG = BrowserFragment.class.getSimpleName();

    @Inject
    BrowserPresenter presenter;

    private BrowserFragment self;
    private BrowserFragmentListener browserListener;

    public static boolean isAlipayInstalled(Context context){
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    private void attachPresenter() {
        getActivityComponent(BrowserComponent.class).inject(this);
        this.presenter.attachView(this);
    }

    private void loadBrowserUrl() {
        String url = getArguments().getString("browser_url");
        getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.endsWith(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                } else {
                    // Alipay links are handed to the Alipay app, if it is installed
                    if (url.contains("alipays://platformapi")) {

                        if (!isAlipayInstalled(getContext())) {
                            return true;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
                        webView.loadUrl(url);
                    } else {
                        return false;
                    }
                }
                return true;
            }
        });


        final String realUrl = url.substring("fc://".length() + url.indexOf("fc://"));
        getWebView().loadUrl(realUrl);

        getWebView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && self.getWebView().canGoBack()) {
                    self.getWebView().goBack();
                    return true;
                }
                return false;
            }
        });

    }


    private void submitPresenter() {
        this.presenter.submit();
    }

    @Override
    public String getInitialUrl() {
        return UrlConfig.getDashboardUrl();
    }

    @Override
    public void handleIntent(final Intent intent) {
        super.handleIntent(intent);
        loadBrowserUrl();
    }

    @Override
    public void bindBadge(final BGABadgeable badgeView) {
        final int unreadCount = BadgePrefs.getUnreadPrivateMessageCount();
        if (unreadCount > 0) {
            badgeView.showTextBadge(String.valueOf(unreadCount));
        } else {
            badgeView.showCirclePointBadge();
        }
    }

    public void setListener(BrowserFragmentListener listener) {
        this.browserListener = listener;
    }

    @Override
    public boolean shouldShowBadge() {
        return BadgePrefs.hasAnyBadge();
    }



    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        attachPresenter();
        this.submitPresenter();
        this.loadBrowserUrl();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
