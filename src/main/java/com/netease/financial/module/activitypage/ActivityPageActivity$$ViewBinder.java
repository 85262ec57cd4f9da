/*
 * Wires the share button from the inflated layout into ActivityPageActivity.btnShare when
 * ButterKnife.bind runs, and clears that field on unbind so the activity holds no view after it is
 * torn down.
 */
package com.netease.financial.module.activitypage;

import android.view.View;

import butterknife.ButterKnife;

import com.fc18.ymm.R;

// Generated code from Butter Knife. Do not modify!
public class ActivityPageActivity$$ViewBinder<T extends ActivityPageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
  }

  @Override public void unbind(T target) {
    target.btnShare = null;
  }
}
