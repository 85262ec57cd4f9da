/*
 * Runs the login for the authentication screen. submit shows progress and executes the login use
 * case with a subscriber that treats each result as a ContentModel. A non-empty summary finishes
 * the view with success, while an empty summary or any error hides progress and shows a fixed
 * message. attachView must come before submit because every step calls the stored view, and
 * unsubscribe cancels the use case.
 */
package com.netease.financial.module.authentication;

import android.text.TextUtils;

import com.netease.financial.mapper.EntityMapper;
import com.netease.financial.model.ContentModel;
import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.usecase.DefaultSubscriber;

public class AuthenticationPresenterImpl implements AuthenticationPresenter {
    private static final String TAG = AuthenticationPresenterImpl.class.getSimpleName();
    private final BaseUseCase loginUseCase;
    private final EntityMapper mapper;
    private AuthenticationView view;

    public AuthenticationPresenterImpl(BaseUseCase loginUseCase, EntityMapper mapper) {
        this.loginUseCase = loginUseCase;
        this.mapper = mapper;
    }

    @Override
    public void start() {

    }

    @Override
    public void attachView(AuthenticationView authenticationView) {
        this.view = authenticationView;
    }

    @Override
    public void stop() {
    }

    @Override
    public void unsubscribe() {
        loginUseCase.cancel();
    }

    @Override
    public void submit() {
        requestLogin();
    }

    private void handleLoginResponse(ContentModel response) {
        view.hideProgress();
        // Example: a summary of "ok" finishes the screen, while "" or null takes the error branch.
        if (!TextUtils.isEmpty(response.getSummary())) {
            view.finishWithSuccess();
        } else {
            showVerifyError();
        }
    }

    private void requestLogin() {
        view.showProgress();
        loginUseCase.execute(new LoginSubscriber());
    }

    private void showVerifyError() {
        view.hideProgress();
        view.showMessage("验证失败，请确认密码输入正确，稍后再试");
    }

    private final class LoginSubscriber extends DefaultSubscriber {

        public void onResponse(ContentModel response) {
            handleLoginResponse(response);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
            showVerifyError();
        }

        @Override
        public void onNext(Object value) {
            // The cast assumes the use case emits ContentModel values; any other type throws a
            // ClassCastException here.
            onResponse((ContentModel) value);
        }
    }
}
