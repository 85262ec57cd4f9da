/*
 * Declares the data operations the rest of the app requests, each returning an RxJava Observable
 * of a model type. CachingRepository serves them from the network data service and stores app
 * update results. OfflineRepository answers only getAppUpdateInfo, from the cache, and throws for
 * the rest. RepositoryFactory chooses between them.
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

import java.util.List;

import rx.Observable;

/**
 * A repository from createRepository may throw UnsupportedOperationException for any method except
 * getAppUpdateInfo; one from createNetworkRepository delegates every call.
 */
public interface DataRepository {

    Observable<ActivityPageInfo> getActivityPageInfo();

    Observable<StartupConfig> getLaunchPageInfo(int widthPixels, int heightPixels, String platform);

    Observable<UnreadMessageCount> getUnreadMessageCount(String authToken);

    /**
     * OfflineRepository ignores device and passes only versionCode to the cache.
     */
    Observable<AppUpdateEntity> getAppUpdateInfo(String device, int versionCode);

    Observable<LogoutModel> logout(String authToken, String appKey);

    Observable<LoginModel> login(String clientId, String clientSecret, String appKey);

    Observable<PageResult> getPageInfo(String pageName, List<String> elements, int widthPixels, int heightPixels, String platform);

    Observable<ProtocolList> getProtocols(String authToken);

    Observable<AccessTokenCheckModel> checkAccessToken(String authToken, String appKey);

}
