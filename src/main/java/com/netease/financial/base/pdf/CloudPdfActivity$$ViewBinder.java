/*
 * Binds the rl_progress view from the activity's layout into its field on bind and sets the field
 * back to null on unbind, so the activity drops the view.
 */
package com.netease.financial.base.pdf;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fc18.ymm.R;

public class CloudPdfActivity$$ViewBinder<T extends CloudPdfActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_progress, "field 'rl_progress'");
    target.rl_progress = (RelativeLayout) finder.castView(view, R.id.rl_progress, "field 'rl_progress'");
  }

  @Override public void unbind(T target) {
    target.rl_progress = null;
  }
}
