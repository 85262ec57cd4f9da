/*
 * Wires the activity's bound views and click handlers. bind looks up each required id in the
 * source, casts it into the matching field of the target and attaches click listeners. unbind
 * clears the fields again.
 */
package com.netease.financial.module.web;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fc18.ymm.R;
import com.tencent.smtt.sdk.WebView;

public class WebViewBaseActivity$$ViewBinder<T extends WebViewBaseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent, so every id here must
   * exist in the content the activity set before ButterKnife.bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'barTitle'");
    target.barTitle = finder.castView(view, R.id.tv_title, "field 'barTitle'");
    view = finder.findRequiredView(source, R.id.tv_nav_back, "field 'back' and method 'onCustomViewItemSelected'");
    target.back = finder.castView(view, R.id.tv_nav_back, "field 'back'");
    // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled it, so
    // a quick double tap reaches onCustomViewItemSelected once. All four ids share that method,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCustomViewItemSelected(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nav_close, "field 'close' and method 'onCustomViewItemSelected'");
    target.close = finder.castView(view, R.id.tv_nav_close, "field 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCustomViewItemSelected(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // btn_share and btn_right get a listener but no field, because the activity binds them only
    // through its @OnClick method.
    view = finder.findRequiredView(source, R.id.btn_share, "method 'onCustomViewItemSelected'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCustomViewItemSelected(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_right, "method 'onCustomViewItemSelected'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCustomViewItemSelected(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.barTitle = null;
    target.back = null;
    target.close = null;
    target.toolbar = null;
  }
}
