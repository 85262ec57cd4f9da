/*
 * Loads the launch-page config and the protocol list through two use cases and hands the results
 * to the attached SplashView. loadConfig first shows any config cached as JSON in LaunchPagePrefs
 * and then requests a fresh one. Each fresh config is written back to the cache and shown again,
 * so showSplash can run twice per load. A config error shows an empty SplashInfo only when nothing
 * is cached. loadProtocols passes each received page list to showProtocols, and unsubscribe
 * cancels both use cases.
 */
package com.netease.financial.base.splash;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.financial.model.AccountModel;
import com.netease.financial.model.PageListModel;
import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.usecase.DefaultSubscriber;
import com.netease.financial.mapper.EntityMapper;
import com.netease.financial.module.activitypage.LaunchPagePrefs;

/**
 * view is set only by attachView and is used unchecked in every callback. Attach the view before
 * calling loadConfig or loadProtocols.
 */
public class SplashPresenterImpl implements SplashPresenter {
    private static final String TAG = SplashPresenterImpl.class.getSimpleName();

    private final BaseUseCase configUseCase;
    private final EntityMapper mapper;
    private SplashView view;
    private final BaseUseCase protocolsUseCase;

    public SplashPresenterImpl(BaseUseCase configUseCase, BaseUseCase protocolsUseCase, EntityMapper mapper) {
        this.configUseCase = configUseCase;
        this.mapper = mapper;
        this.protocolsUseCase = protocolsUseCase;
    }

    private void cacheConfig(AccountModel result) {
        Gson gson = new Gson();
        LaunchPagePrefs.setLaunchPage(gson.toJson(result));
        view.showSplash(mapper.toSplashInfo(result));
    }

    @Override
    public void start() {

    }

    @Override
    public void attachView(SplashView guideView) {
        this.view = guideView;
    }

    @Override
    public void stop() {

    }

    @Override
    public void unsubscribe() {
        configUseCase.cancel();
        protocolsUseCase.cancel();
    }

    @Override
    public void submit() {

    }

    @Override
    public void loadConfig() {
        //1. 请求更新以前的缓存数据
        Gson gson = new Gson();
        AccountModel cacheAccountModel = gson.fromJson(LaunchPagePrefs.getLaunchPage(), AccountModel.class);
        // When the cache yields no model, the screen waits for the fresh config or its error.
        if(cacheAccountModel != null){
            view.showSplash(mapper.toSplashInfo(cacheAccountModel));
        }

        //2. 去进行更新
        configUseCase.execute(new ConfigSubscriber());
    }

    @Override
    public void loadProtocols() {
        protocolsUseCase.execute(new ProtocolsSubscriber());
    }

    private final class ConfigSubscriber extends DefaultSubscriber {

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // The fallback covers a launch with no cache; with a cached config, the earlier
            // showSplash has already supplied the screen.
            if(TextUtils.isEmpty(LaunchPagePrefs.getLaunchPage()))
                view.showSplash(new SplashInfo());
        }

        @Override
        public void onNext(Object o) {
            notifyConfig((AccountModel) o);
        }

        /**
         * Caches the model before showing it, so the next launch's loadConfig can display it
         * straight away.
         */
        public void notifyConfig(AccountModel config) {
            super.onNext(config);
            cacheConfig(config);
        }
    }

    private final class ProtocolsSubscriber extends DefaultSubscriber {

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            super.onError(e);
        }

        @Override
        public void onNext(Object o) {
            notifyProtocols((PageListModel) o);
        }

        /**
         * The page list is passed on unchecked; showProtocols itself checks the result code and
         * the page count.
         */
        public void notifyProtocols(PageListModel pageList) {
            super.onNext(pageList);
            view.showProtocols(pageList);


        }
    }
}
