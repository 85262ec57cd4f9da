/*
 * Binds LoginActivity's view fields to the login layout and wires three click handlers, then
 * clears those fields again on unbind. bind looks up each view by id in the given source, casts it
 * to the field's type and stores it on the target. For sign-in, forgot-password and register it
 * also attaches a DebouncingOnClickListener that calls the matching handler on the target. unbind
 * nulls the same eleven fields that bind sets, so the activity keeps no view references after it.
 */
package com.netease.financial.base.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fc18.ymm.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; after each findRequiredView it still holds the raw
        // View, so a listener can be set on it once the cast field is stored.
        View view;
        // The description string names the field in the error ButterKnife raises when a required
        // view is absent from the layout.
        view = finder.findRequiredView(source, R.id.login_progress, "field 'loginProgress'");
        target.loginProgress = finder.castView(view, R.id.login_progress, "field 'loginProgress'");
        view = finder.findRequiredView(source, R.id.account_title, "field 'accountTitle'");
        target.accountTitle = finder.castView(view, R.id.account_title, "field 'accountTitle'");
        view = finder.findRequiredView(source, R.id.account, "field 'account'");
        target.account = finder.castView(view, R.id.account, "field 'account'");
        view = finder.findRequiredView(source, R.id.password_title, "field 'passwordTitle'");
        target.passwordTitle = finder.castView(view, R.id.password_title, "field 'passwordTitle'");
        view = finder.findRequiredView(source, R.id.password, "field 'password'");
        target.password = finder.castView(view, R.id.password, "field 'password'");
        view = finder.findRequiredView(source, R.id.password_indicator, "field 'passwordIndicator'");
        target.passwordIndicator = finder.castView(view, R.id.password_indicator, "field 'passwordIndicator'");
        // This description names both the field and onLoginClick, because the same view feeds the
        // field and the click listener.
        view = finder.findRequiredView(source, R.id.sign_in_button, "field 'signInButton' and method 'onLoginClick'");
        target.signInButton = finder.castView(view, R.id.sign_in_button, "field 'signInButton'");
        // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so a
        // fast double tap starts one login rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoginClick();
            }
        });
        view = finder.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'onForgetPasswordClick'");
        target.forgetPassword = finder.castView(view, R.id.forget_password, "field 'forgetPassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onForgetPasswordClick();
            }
        });
        view = finder.findRequiredView(source, R.id.register, "field 'register' and method 'onRegisterClick'");
        target.register = finder.castView(view, R.id.register, "field 'register'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRegisterClick();
            }
        });
        // The layout id account_login_form is stored in the field emailLoginForm; the id and the
        // field name differ.
        view = finder.findRequiredView(source, R.id.account_login_form, "field 'emailLoginForm'");
        target.emailLoginForm = finder.castView(view, R.id.account_login_form, "field 'emailLoginForm'");
        view = finder.findRequiredView(source, R.id.login_form, "field 'loginForm'");
        target.loginForm = finder.castView(view, R.id.login_form, "field 'loginForm'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners stay on the views, which are released along
        // with the activity.
        target.loginProgress = null;
        target.accountTitle = null;
        target.account = null;
        target.passwordTitle = null;
        target.password = null;
        target.passwordIndicator = null;
        target.signInButton = null;
        target.forgetPassword = null;
        target.register = null;
        target.emailLoginForm = null;
        target.loginForm = null;
    }
}
