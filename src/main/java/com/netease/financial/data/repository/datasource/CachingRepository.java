/*
 * Network-backed repository that passes each call to the data service unchanged, except that app
 * update results are also written to the shared AppUpdateCache. RepositoryFactory pairs it with a
 * RestDataSource. The saved entity is what OfflineRepository later serves while the cache is
 * neither empty nor expired. Nothing in this class reads from the cache.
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
import com.netease.financial.data.net.NfsDataService;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class CachingRepository implements DataRepository {

    /**
     * Every method except getAppUpdateInfo is a plain delegation to this service.
     */
    private final NfsDataService service;
    private final AppUpdateCache cache;

    public CachingRepository(NfsDataService service, AppUpdateCache cache) {
        this.service = service;
        this.cache = cache;
    }

    @Override
    public Observable<ActivityPageInfo> getActivityPageInfo() {
        return service.getActivityPageInfo();
    }

    @Override
    public Observable<StartupConfig> getLaunchPageInfo(int widthPixels, int heightPixels, String platform) {
        return service.getLaunchPageInfo(widthPixels, heightPixels, platform);
    }

    @Override
    public Observable<UnreadMessageCount> getUnreadMessageCount(String authToken) {
        return service.getUnreadMessageCount(authToken);
    }

    @Override
    public Observable<AppUpdateEntity> getAppUpdateInfo(String device, int versionCode) {
        // doOnNext runs as each entity is emitted and before the subscriber sees it, so a save
        // happens only after a subscription and a response; an error emits no item and leaves the
        // cache unchanged.
        return service.getAppUpdateInfo(device, versionCode)
                .doOnNext(new Action1<AppUpdateEntity>() {
                    @Override
                    public void call(AppUpdateEntity appUpdateEntity) {
                        // A null emission is still passed on to the subscriber but is not stored.
                        if (appUpdateEntity != null) {
                            // Runs on the thread that emits the response; if saveUpdate throws,
                            // RxJava sends the exception to the subscriber's onError instead of
                            // the item.
                            cache.saveUpdate(appUpdateEntity);
                        }
                    }
                });
    }

    @Override
    public Observable<LogoutModel> logout(String authToken, String appKey) {
        return service.logout(authToken, appKey);
    }

    @Override
    public Observable<LoginModel> login(String clientId, String clientSecret, String appKey) {
        return service.login(clientId, clientSecret, appKey);
    }

    @Override
    public Observable<PageResult> getPageInfo(String pageName, List<String> elements, int widthPixels, int heightPixels, String platform) {
        return service.getPageInfo(pageName, elements, widthPixels, heightPixels, platform);
    }

    @Override
    public Observable<ProtocolList> getProtocols(String authToken) {
        return service.getProtocols(authToken);
    }

    @Override
    public Observable<AccessTokenCheckModel> checkAccessToken(String authToken, String appKey) {
        return service.checkAccessToken(authToken, appKey);
    }

}
