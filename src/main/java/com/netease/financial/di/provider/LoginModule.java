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
import com.netease.financial.usecase.CombinedQueryUseCase;
import com.netease.financial.usecase.SearchUseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a screen-sized SearchUseCase and a CombinedQueryUseCase from the constructor values.
 */
public class LoginModule {

    /**
     * Every SearchUseCase built here gets this same list instance.
     */
    private final List<String> loginFields = new ArrayList<>();

    private final DataSource<String> appIdProvider;

    private final DataSource<String> deviceIdProvider;

    private final String baseUrl;

    public LoginModule(DataSource<String> appIdProvider, DataSource<String> deviceIdProvider, String baseUrl) {
        this.appIdProvider = appIdProvider;
        this.deviceIdProvider = deviceIdProvider;
        this.baseUrl = baseUrl;
    }

    LoginPresenter provideLoginView(LoginPresenterImpl lp) {
        return lp;
    }

    BaseUseCase createLoginPresenter(Context context, DataRepositoryApi conf, BackgroundExecutor be, SchedulerProvider ol) {
        // Read once, in pixels, at build time. A 1080x1920 portrait screen gives 1080 and 1920.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new SearchUseCase("login", loginFields, dm.widthPixels, dm.heightPixels, "Android", conf, be, ol);
    }

    BaseUseCase createLoginPresenterSimple(DataRepositoryApi conf, BackgroundExecutor be, SchedulerProvider ol) {
        return new CombinedQueryUseCase(appIdProvider, deviceIdProvider, baseUrl, conf, be, ol);
    }
}
