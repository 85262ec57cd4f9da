/*
 * Binds and unbinds the single text view of a dialog list row's view holder. The view is looked up
 * by dialog_item_content in the row view and cast to the holder's TextView field.
 */
package com.netease.financial.base.splash;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fc18.ymm.R;

public class SplashActivity$ItemAdapter$ViewHolder$$ViewBinder<T extends SplashActivity.ItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_item_content, "field 'dialogItemContent'");
    target.dialogItemContent = finder.castView(view, R.id.dialog_item_content, "field 'dialogItemContent'");
  }

  @Override public void unbind(T target) {
    target.dialogItemContent = null;
  }
}
