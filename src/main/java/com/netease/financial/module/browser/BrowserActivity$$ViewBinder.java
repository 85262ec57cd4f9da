package com.netease.financial.module.browser;

import android.view.View;

import butterknife.ButterKnife;

import com.fc18.ymm.R;
import com.tencent.smtt.sdk.WebView;

public class BrowserActivity$$ViewBinder<T extends BrowserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView_browser, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView_browser, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
