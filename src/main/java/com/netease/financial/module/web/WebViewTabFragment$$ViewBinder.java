/*
 * Generated view binding that finds the required R.id.webView view in the source, casts it and
 * stores it in the fragment's webView field on bind, then sets that field to null on unbind.
 */
package com.netease.financial.module.web;

import android.view.View;

import butterknife.ButterKnife;

import com.fc18.ymm.R;
import com.tencent.smtt.sdk.WebView;

public class WebViewTabFragment$$ViewBinder<T extends com.netease.financial.module.web.WebViewTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
