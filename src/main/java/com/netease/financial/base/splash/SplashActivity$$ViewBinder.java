/*
 * Fills the ten view fields of a SplashActivity from its layout and clears them again. bind looks
 * up each required view by its resource id in the source through the ButterKnife finder, casts it
 * to the field's declared type and assigns it to the target. unbind sets the same ten fields back
 * to null. The quoted field names serve only as descriptions in the finder's error messages when a
 * view is missing or has the wrong type.
 */
package com.netease.financial.base.splash;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.fc18.ymm.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout lacking any of these ids makes binding fail with an
   * error rather than leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_pro_btn, "field 'splashProBtn'");
    target.splashProBtn = finder.castView(view, R.id.splash_pro_btn, "field 'splashProBtn'");
    view = finder.findRequiredView(source, R.id.splash_pro_layout, "field 'splashProLayout'");
    target.splashProLayout = finder.castView(view, R.id.splash_pro_layout, "field 'splashProLayout'");
    view = finder.findRequiredView(source, R.id.splash_pro_title_tv, "field 'splashProTitleTv'");
    target.splashProTitleTv = finder.castView(view, R.id.splash_pro_title_tv, "field 'splashProTitleTv'");
    view = finder.findRequiredView(source, R.id.splash_pro_content_tv, "field 'splashProContentTv'");
    target.splashProContentTv = finder.castView(view, R.id.splash_pro_content_tv, "field 'splashProContentTv'");
    view = finder.findRequiredView(source, R.id.layout_splash, "field 'layoutSplash'");
    target.layoutSplash = finder.castView(view, R.id.layout_splash, "field 'layoutSplash'");
    view = finder.findRequiredView(source, R.id.splash_pro_content_layout, "field 'splashProContentLayout'");
    target.splashProContentLayout = finder.castView(view, R.id.splash_pro_content_layout, "field 'splashProContentLayout'");
    view = finder.findRequiredView(source, R.id.splash_start, "field 'splash_start'");
    target.splash_start = finder.castView(view, R.id.splash_start, "field 'splash_start'");
    // Here and for btnViewAgreement and btnJump below, the field name and the id name differ, so
    // renaming either side means editing both the id and the description string.
    view = finder.findRequiredView(source, R.id.banner_splash_pager, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner_splash_pager, "field 'banner'");
    view = finder.findRequiredView(source, R.id.bnt_view_agreement, "field 'btnViewAgreement'");
    target.btnViewAgreement = finder.castView(view, R.id.bnt_view_agreement, "field 'btnViewAgreement'");
    view = finder.findRequiredView(source, R.id.jump, "field 'btnJump'");
    target.btnJump = finder.castView(view, R.id.jump, "field 'btnJump'");
  }

  /**
   * Only the fields are cleared, so the activity keeps no references to its views; the views
   * themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.splashProBtn = null;
    target.splashProLayout = null;
    target.splashProTitleTv = null;
    target.splashProContentTv = null;
    target.layoutSplash = null;
    target.splashProContentLayout = null;
    target.splash_start = null;
    target.banner = null;
    target.btnViewAgreement = null;
    target.btnJump = null;
  }
}
