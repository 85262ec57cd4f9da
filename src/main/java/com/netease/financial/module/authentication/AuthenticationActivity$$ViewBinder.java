/*
 * Connects the authentication layout's views to AuthenticationActivity's fields when
 * ButterKnife.bind runs, and nulls each of them on unbind. Every lookup is required, so a layout
 * missing any of these ids fails at bind time, and the quoted field name appears in the message.
 * The password indicator and the next button also get debouncing click listeners that call the
 * activity's handlers and ignore rapid repeat taps.
 */
package com.netease.financial.module.authentication;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fc18.ymm.R;

// Generated code from Butter Knife. Do not modify!
public class AuthenticationActivity$$ViewBinder<T extends AuthenticationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loginProgress, "field 'loginProgress'");
    target.loginProgress = finder.castView(view, R.id.loginProgress, "field 'loginProgress'");
    view = finder.findRequiredView(source, R.id.headPortrait, "field 'headPortrait'");
    target.headPortrait = finder.castView(view, R.id.headPortrait, "field 'headPortrait'");
    view = finder.findRequiredView(source, R.id.clientId, "field 'clientId'");
    target.clientId = finder.castView(view, R.id.clientId, "field 'clientId'");
    view = finder.findRequiredView(source, R.id.passwordTitle, "field 'passwordTitle'");
    target.passwordTitle = finder.castView(view, R.id.passwordTitle, "field 'passwordTitle'");
    view = finder.findRequiredView(source, R.id.passwordEditText, "field 'passwordEditText'");
    target.passwordEditText = finder.castView(view, R.id.passwordEditText, "field 'passwordEditText'");
    // One lookup serves both the field and the click handler, so the description names both for
    // the error message.
    view = finder.findRequiredView(source, R.id.passwordIndicator, "field 'passwordIndicator' and method 'onPasswordIndicatorClick'");
    target.passwordIndicator = finder.castView(view, R.id.passwordIndicator, "field 'passwordIndicator'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPasswordIndicatorClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onBtnNextClick'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnNextClick();
      }
    });
    // The logos image and its container are bound as fields only and get no listeners.
    view = finder.findRequiredView(source, R.id.logos, "field 'logos'");
    target.logos = finder.castView(view, R.id.logos, "field 'logos'");
    view = finder.findRequiredView(source, R.id.logoContainer, "field 'logoContainer'");
    target.logoContainer = finder.castView(view, R.id.logoContainer, "field 'logoContainer'");
  }

  /**
   * Reached from the activity's onDestroy through ButterKnife.unbind; after this runs, any code
   * that touches these fields sees null.
   */
  @Override public void unbind(T target) {
    target.loginProgress = null;
    target.headPortrait = null;
    target.clientId = null;
    target.passwordTitle = null;
    target.passwordEditText = null;
    target.passwordIndicator = null;
    target.btnNext = null;
    target.logos = null;
    target.logoContainer = null;
  }
}
