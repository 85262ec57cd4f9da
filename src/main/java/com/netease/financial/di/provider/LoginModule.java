/*
 * Turns values fixed at construction into login-screen collaborators. The presenter binding
 * returns its argument as the interface, and each create call builds a new use case. The page
 * request takes its size from the device display at call time. The login request reuses the
 * account source, password source and key, which stay the same for the module's lifetime.
 */
package com.netease.financial.di.provider;

import android.content.Context;
import android.util.DisplayMetrics;

import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.base.login.LoginPresenter;
import com.netease.financial.base.login.LoginPresenterImpl;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;
import com.netease.financial.source.DataSource;
import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.usecase.LoginUseCase;
import com.netease.financial.usecase.GetPageUseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a screen-sized GetPageUseCase and a LoginUseCase from the constructor values.
 */
public class LoginModule {

    /**
     * Every GetPageUseCase built here gets this same list instance.
     */
    private final List<String> loginFields = new ArrayList<>();

    private final DataSource<String> accountSource;

    private final DataSource<String> passwordSource;

    private final String appSecret;

    public LoginModule(DataSource<String> accountSource, DataSource<String> passwordSource, String appSecret) {
        this.accountSource = accountSource;
        this.passwordSource = passwordSource;
        this.appSecret = appSecret;
    }

    LoginPresenter provideLoginPresenter(LoginPresenterImpl presenter) {
        return presenter;
    }

    BaseUseCase createGetPageUseCase(Context context, DataRepositoryApi repository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        // Width and height are read from the context's display metrics on each call rather than
        // stored, so a later call can pass different numbers if the display metrics change.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Argument order matters here: the page name comes before the field list, the pixel pair
        // goes width before height, and the platform string follows them.
        return new GetPageUseCase("login", loginFields, dm.widthPixels, dm.heightPixels, "Android", repository, executor, schedulerProvider);
    }

    BaseUseCase createLoginUseCase(DataRepositoryApi repository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        return new LoginUseCase(accountSource, passwordSource, appSecret, repository, executor, schedulerProvider);
    }
}
