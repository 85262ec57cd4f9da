package com.netease.financial.module.browser;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fc18.ymm.R;
import com.netease.financial.common.util.Logger;
import com.netease.financial.common.util.UserAgentHelper;
import com.netease.financial.internal.di.components.BrowserComponent;
import com.netease.financial.internal.di.components.DaggerBrowserComponent;
import com.netease.financial.di.provider.ActivityContextModule;
import com.netease.financial.di.provider.BrowserModule;
import com.netease.financial.ui.activity.ToolbarActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import javax.inject.Inject;

public class BrowserActivity extends ToolbarActivity implements BrowserView {

    private static final String LOG_TAG = BrowserActivity.class.getSimpleName();

    @Inject
    BrowserPresenter presenter;

    @Bind(R.id.webView_browser)
    WebView mWebView;

    BrowserComponent component;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ButterKnife.bind(this);
        initialize();
        loadUrlFromIntent(getIntent());
    }

    private void loadUrlFromIntent(final Intent intent) {
        final String url = intent.getStringExtra("browser_url");
        // load whatever follows the fc:// prefix
        mWebView.loadUrl(url.substring("fc://".length() + url.indexOf("fc://")));
        Logger.info(LOG_TAG, mWebView.getUrl());
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        loadUrlFromIntent(intent);
    }

    @Override
    protected void onPause() {
        presenter.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    private void initialize() {
        setupComponent();
        attachPresenter();
        setupToolbar();
        setupWebSettings();
        setupWebChromeClient();
        setupWebViewClient();
    }

    private void setupComponent() {
        component = DaggerBrowserComponent.builder().appGraph(getAppGraph())
                .activityContextModule(new ActivityContextModule(this)).browserModule(new BrowserModule()).build();
        component.inject(this);
    }

    private void attachPresenter() {
        presenter.attachView(this);
        presenter.submit();
    }

    private void setupToolbar() {
        setNavBackVisible(true);
        getCloseButton().setVisibility(View.VISIBLE);
        getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @TargetApi(19)
    private void setupWebSettings() {

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString(webSettings.getUserAgentString() + UserAgentHelper.getUserAgent(getApplicationContext()));
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            WebView.setWebContentsDebuggingEnabled(Logger.fullLogging);

    }

    private void setupWebChromeClient() {
        mWebView.setWebChromeClient(new WebChromeClient() {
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

    private void setupWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                return true;
            }

        });
    }


}
