/*
 * Serves only the app update lookup and reads it from AppUpdateCache instead of the network. Every
 * other method throws UnsupportedOperationException as soon as it is called, before any Observable
 * exists, so callers get an exception instead of an onError signal. RepositoryFactory hands out
 * this class only while the cache holds data that has not expired. The entries it reads are those
 * that CachingRepository saved.
 */
package com.netease.financial.data.repository.datasource;

import com.netease.financial.data.model.AccessTokenCheckModel;
import com.netease.financial.data.model.ActivityPageInfo;
import com.netease.financial.data.model.AppUpdateEntity;
import com.netease.financial.data.model.LoginModel;
import com.netease.financial.data.model.LogoutModel;
import com.netease.financial.data.model.PageResult;
import com.netease.financial.data.model.ProtocolList;
import com.netease.financial.data.model.StartupConfig;
import com.netease.financial.data.model.UnreadMessageCount;
import com.netease.financial.data.repository.AppUpdateCache;

import java.util.List;

import rx.Observable;

public class OfflineRepository implements DataRepository {

    /**
     * RepositoryFactory passes the same cache instance here that it gives to CachingRepository.
     */
    private final AppUpdateCache cache;

    public OfflineRepository(AppUpdateCache cache) {
        this.cache = cache;
    }

    @Override
    public Observable<ActivityPageInfo> getActivityPageInfo() {
        // Thrown at call time, so no subscriber's onError sees it and a caller has to catch it
        // directly.
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    public Observable<StartupConfig> getLaunchPageInfo(int widthPixels, int heightPixels, String platform) {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    public Observable<UnreadMessageCount> getUnreadMessageCount(String authToken) {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    public Observable<AppUpdateEntity> getAppUpdateInfo(String device, int versionCode) {
        // The device argument is not used; only versionCode reaches the cache, and observeUpdate
        // decides what to emit for it.
        return cache.observeUpdate(versionCode);
    }

    @Override
    public Observable<LogoutModel> logout(String authToken, String appKey) {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    public Observable<LoginModel> login(String clientId, String clientSecret, String appKey) {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    public Observable<PageResult> getPageInfo(String pageName, List<String> elements, int widthPixels, int heightPixels, String platform) {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    public Observable<ProtocolList> getProtocols(String authToken) {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    public Observable<AccessTokenCheckModel> checkAccessToken(String authToken, String appKey) {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

}
