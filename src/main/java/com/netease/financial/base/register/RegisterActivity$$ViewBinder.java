/*
 * Fills the view fields of a RegisterActivity from its layout and clears them again. bind looks up
 * each view by resource id in source through the finder, casts it to the field's type and assigns
 * it to the target; unbind sets all of the same fields back to null. Each @Bind field of
 * RegisterActivity has exactly one lookup here and one reset in unbind, so adding, removing or
 * retyping a field means changing both methods.
 */
package com.netease.financial.base.register;

import android.view.View;

import butterknife.ButterKnife;

import com.fc18.ymm.R;

/**
 * Typed on RegisterActivity or a subclass and writes its fields directly, so those fields can't be
 * private.
 */
public class RegisterActivity$$ViewBinder<T extends com.netease.financial.base.register.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id isn't found in source, naming the field from the description
   * string, and castView fails the same way when the view isn't of the field's type; an error
   * partway leaves the earlier fields already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; the order of the pairs doesn't matter,
    // since each pair touches only its own field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_nav_back, "field 'tvNavBack'");
    target.tvNavBack = finder.castView(view, R.id.tv_nav_back, "field 'tvNavBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.actionBarCustomerView, "field 'actionBarCustomerView'");
    target.actionBarCustomerView = finder.castView(view, R.id.actionBarCustomerView, "field 'actionBarCustomerView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.phoneNumber, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phoneNumber, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.password_indicator, "field 'passwordIndicator'");
    target.passwordIndicator = finder.castView(view, R.id.password_indicator, "field 'passwordIndicator'");
    view = finder.findRequiredView(source, R.id.verification_code, "field 'verificationCode'");
    target.verificationCode = finder.castView(view, R.id.verification_code, "field 'verificationCode'");
    view = finder.findRequiredView(source, R.id.btn_get_sms_captcha, "field 'btnGetSmsCaptcha'");
    target.btnGetSmsCaptcha = finder.castView(view, R.id.btn_get_sms_captcha, "field 'btnGetSmsCaptcha'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.cb_agree, "field 'cbAgree'");
    target.cbAgree = finder.castView(view, R.id.cb_agree, "field 'cbAgree'");
    view = finder.findRequiredView(source, R.id.btn_sign_up, "field 'btnSignUp'");
    target.btnSignUp = finder.castView(view, R.id.btn_sign_up, "field 'btnSignUp'");
    view = finder.findRequiredView(source, R.id.ll_main_content, "field 'llMainContent'");
    target.llMainContent = finder.castView(view, R.id.ll_main_content, "field 'llMainContent'");
    view = finder.findRequiredView(source, R.id.partners, "field 'partners'");
    target.partners = finder.castView(view, R.id.partners, "field 'partners'");
    view = finder.findRequiredView(source, R.id.logos, "field 'logos'");
    target.logos = finder.castView(view, R.id.logos, "field 'logos'");
    view = finder.findRequiredView(source, R.id.logoContainer, "field 'logoContainer'");
    target.logoContainer = finder.castView(view, R.id.logoContainer, "field 'logoContainer'");
  }

  /**
   * Dropping every reference lets the views be released with the layout and leaves the target's
   * fields null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tvNavBack = null;
    target.tvTitle = null;
    target.btnRight = null;
    target.actionBarCustomerView = null;
    target.toolbar = null;
    target.phoneNumber = null;
    target.password = null;
    target.passwordIndicator = null;
    target.verificationCode = null;
    target.btnGetSmsCaptcha = null;
    target.email = null;
    target.cbAgree = null;
    target.btnSignUp = null;
    target.llMainContent = null;
    target.partners = null;
    target.logos = null;
    target.logoContainer = null;
  }
}
