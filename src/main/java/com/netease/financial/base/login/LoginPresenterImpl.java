/*
 * Presenter that runs the login and page-info use cases and forwards their results to the attached
 * LoginView. login shows progress and executes the login use case with a LoginResultObserver. Each
 * item it receives is cast to ContentModel, mapped to a LoginResult and passed to showLoginResult;
 * an error hides progress and shows a fixed message. loadPageInfo executes the page-info use case,
 * maps each item to LoginInfo and shows it, and its errors are only logged. attachView must be
 * called before either method, because the callbacks dereference view.
 */
package com.netease.financial.base.login;

import com.netease.financial.mapper.EntityMapper;
import com.netease.financial.common.util.Logger;
import com.netease.financial.model.ContentModel;
import com.netease.financial.model.PageInfoModel;
import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.usecase.DefaultSubscriber;

public class LoginPresenterImpl implements LoginPresenter {
    private static final String TAG = LoginPresenterImpl.class.getSimpleName();
    private final BaseUseCase  pageInfoUseCase;
    private final BaseUseCase  loginUseCase;
    private final EntityMapper modelMapper;
    /**
     * Set only by attachView and never cleared here; it is null until the activity attaches.
     */
    private       LoginView view;

    public LoginPresenterImpl(BaseUseCase pageInfoUseCase,
                              BaseUseCase loginUseCase,
                              EntityMapper modelMapper) {
        this.pageInfoUseCase = pageInfoUseCase;
        this.loginUseCase = loginUseCase;
        this.modelMapper = modelMapper;
    }

    /**
     * The success path calls only showLoginResult; it does not call hideProgress.
     */
    private void displayLoginResult(ContentModel contentModel) {
        LoginResult result = modelMapper.toLoginUser(contentModel);
        view.showLoginResult(result);
    }

    private void displayPageInfo(PageInfoModel pageInfo) {
        Logger.debug(TAG, "PageInfoModel:" + pageInfo.toString());
        LoginInfo loginInfo = modelMapper.fromJson(pageInfo, LoginInfo.class);
        view.showLoginInfo(loginInfo);
    }

    /**
     * The message is the same for every throwable; the error's details reach only the base
     * subscriber's onError.
     */
    private void displayLoginError() {
        view.hideProgress();
        view.showError("验证失败，请确认密码输入正确，稍后再试");
    }

    @Override
    public void start() {

    }

    @Override
    public void attachView(LoginView view) {
        this.view = view;
    }

    @Override
    public void stop() {

    }

    /**
     * Cancels the login and page-info use cases.
     */
    @Override
    public void unsubscribe() {
        loginUseCase.cancel();
        pageInfoUseCase.cancel();
    }

    @Override
    public void submit() {

    }

    @Override
    public void login() {
        // Progress is shown before execute, so the error path's hideProgress always follows a
        // matching showProgress.
        view.showProgress();
        loginUseCase.execute(new LoginResultObserver());
    }

    @Override
    public void loadPageInfo() {
        pageInfoUseCase.execute(new PageInfoObserver());
    }

    private final class LoginResultObserver extends DefaultSubscriber {

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            displayLoginError();
        }

        public void handleLoginResult(ContentModel contentModel) {
            // The base subscriber's onNext runs before the result is mapped and shown.
            super.onNext(contentModel);
            displayLoginResult(contentModel);
        }

        @Override
        public void onNext(Object o) {
            // The cast throws ClassCastException if the login use case emits anything other than a
            // ContentModel.
            handleLoginResult((ContentModel)o);
        }
    }

    private final class PageInfoObserver extends DefaultSubscriber {

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // A page-info failure is logged only: the view gets no callback and the screen stays
            // as it was.
            Logger.debug(TAG, e.getMessage());
        }

        public void handlePageInfo(PageInfoModel pageInfo) {
            super.onNext(pageInfo);
            displayPageInfo(pageInfo);
        }

        @Override
        public void onNext(Object o) {
            // Assumes the page-info use case emits PageInfoModel.
            handlePageInfo((PageInfoModel)o);
        }
    }
}
