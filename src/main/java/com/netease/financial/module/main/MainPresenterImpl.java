/*
 * Each action executes one use case with its own subscriber. start loads the activity page and
 * runs the app update check. Page results are stored in LaunchPagePrefs and the icon goes to the
 * view. Update results are stored in AppUpdatePrefs, and logout results are only logged.
 * unsubscribe cancels all three use cases. setView must come before any page result arrives,
 * because showActivityPage uses view without a null check.
 */
package com.netease.financial.module.main;

import com.netease.financial.common.prefs.AppUpdatePrefs;
import com.netease.financial.common.util.Logger;
import com.netease.financial.mapper.EntityMapper;
import com.netease.financial.model.ActivityPageModel;
import com.netease.financial.model.AppUpdateModel;
import com.netease.financial.model.LogoutModel;
import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.usecase.DefaultSubscriber;
import com.netease.financial.module.activitypage.LaunchPagePrefs;

/**
 * Drives the footer activity page and the logout for MainActivity.
 */
public class MainPresenterImpl implements MainPresenter {

    private static final String TAG = MainPresenterImpl.class.getSimpleName();
    /**
     * Null until setView is called.
     */
    private MainView view;

    private final BaseUseCase appUpdateUseCase;

    private final BaseUseCase logoutUseCase;

    private final BaseUseCase activityPageUseCase;

    private final EntityMapper mapper;

    public MainPresenterImpl(BaseUseCase appUpdateUseCase, BaseUseCase logoutUseCase,
                             BaseUseCase activityPageUseCase, EntityMapper mapper) {

        this.appUpdateUseCase = appUpdateUseCase;
        this.logoutUseCase = logoutUseCase;
        this.activityPageUseCase = activityPageUseCase;
        this.mapper = mapper;
    }

    private void showActivityPage(ActivityPageModel model) {
        // Saves the icon URL, title and page URL, then shows the icon in the footer.
        LaunchPagePrefs.setIconUrl(model.getIconUrl());
        LaunchPagePrefs.setTitle(model.getPageTitle());
        LaunchPagePrefs.setUrl(model.getPageUrl());
        view.setFooterIcon(model.getIconUrl());
    }

    private void showError() {
    }

    @Override
    public void start() {
        // MainActivity calls this on each onResume, so both requests run again every time.
        loadActivityPage();
        appUpdateUseCase.execute(new AppUpdateSubscriber());
    }

    @Override
    public void setView(MainView view) {
        this.view = view;
    }

    @Override
    public void stop() {
    }

    @Override
    public void unsubscribe() {
        appUpdateUseCase.cancel();
        logoutUseCase.cancel();
        activityPageUseCase.cancel();
    }

    @Override
    public void submit() {
    }

    @Override
    public void logout() {
        // Each call creates a new subscriber.
        logoutUseCase.execute(new LogoutSubscriber());
    }

    @Override
    public void loadActivityPage() {
        activityPageUseCase.execute(new ActivityPageSubscriber());
    }

    /**
     * Receives the logout result. onNext casts each item to LogoutModel, so any other type throws
     * ClassCastException.
     */
    private final class LogoutSubscriber extends DefaultSubscriber {
        public void onLoggedOut(LogoutModel model) {
            super.onNext(model);
            Logger.debug(TAG, model.toString());
            // showError is empty, so the logout result has no visible effect beyond the log line.
            showError();
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            throwable.printStackTrace();
            showError();
        }

        @Override
        public void onNext(Object object) {
            // Goes through onLoggedOut, which still calls super.onNext so the base subscriber sees
            // the item.
            onLoggedOut((LogoutModel) object);
        }
    }


    private final class AppUpdateSubscriber extends DefaultSubscriber {
        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            throwable.printStackTrace();
        }

        @Override
        public void onNext(Object object) {
            super.onNext(object);
            AppUpdateModel model = (AppUpdateModel) object;
            Logger.debug(TAG, model.toString());
            // Stores the force-update flag, the APK URL and the version code together.
            AppUpdatePrefs.saveUpdateInfo(model.isForceUpdate(), model.getApkUrl(), model.getVersionCode());
        }
    }

    private final class ActivityPageSubscriber extends DefaultSubscriber {
        public void onPageLoaded(ActivityPageModel model) {
            super.onNext(model);
            Logger.debug(TAG, model.toString());
            showActivityPage(model);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            throwable.printStackTrace();
            showError();
        }

        @Override
        public void onNext(Object object) {
            // Goes through onPageLoaded, which calls super.onNext before saving and showing the
            // page.
            onPageLoaded((ActivityPageModel) object);
        }
    }
}
