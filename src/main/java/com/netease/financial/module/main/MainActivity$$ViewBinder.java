/*
 * ButterKnife view binder for MainActivity. bind looks up the five bound views in the source
 * hierarchy, casts each one to its field's type and stores it on the target. unbind sets the same
 * five fields back to null. Each lookup is required, so a missing view makes bind fail, and the
 * quoted field name is used in the error message.
 */
package com.netease.financial.module.main;

import android.view.View;

import butterknife.ButterKnife;

import com.fc18.ymm.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The tab host uses the framework id android.R.id.tabhost, as TabHost setups expect. The other
    // views use app ids.
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabHost'");
    target.mTabHost = finder.castView(view, android.R.id.tabhost, "field 'mTabHost'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.center_menu_layout, "field 'centerLayout'");
    target.centerLayout = finder.castView(view, R.id.center_menu_layout, "field 'centerLayout'");
    view = finder.findRequiredView(source, R.id.center_menu_iv, "field 'centerIv'");
    target.centerIv = finder.castView(view, R.id.center_menu_iv, "field 'centerIv'");
    view = finder.findRequiredView(source, R.id.center_menu_tv, "field 'centerTv'");
    target.centerTv = finder.castView(view, R.id.center_menu_tv, "field 'centerTv'");
  }

  @Override public void unbind(T target) {
    // Once these fields are cleared, MainActivity methods that check btnShare or menu fields for
    // null do nothing.
    target.mTabHost = null;
    target.btnShare = null;
    target.centerLayout = null;
    target.centerIv = null;
    target.centerTv = null;
  }
}
