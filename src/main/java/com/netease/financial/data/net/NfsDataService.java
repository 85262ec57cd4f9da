/*
 * Declares the app-level API that the repositories call, with each method returning an RxJava
 * Observable of a parsed model. RestDataSource implements it over the Retrofit service and turns
 * loose arguments into request bodies where the HTTP call needs one. CachingRepository delegates
 * to it.
 */
package com.netease.financial.data.net;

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

public interface NfsDataService {

    Observable<ActivityPageInfo> getActivityPageInfo();

    Observable<StartupConfig> getLaunchPageInfo(int widthPixels, int heightPixels, String platform);

    /**
     * RestDataSource sends the token as the x-auth-token header.
     */
    Observable<UnreadMessageCount> getUnreadMessageCount(String xAuthToken);

    Observable<AppUpdateEntity> getAppUpdateInfo(String device, int versionCode);

    /**
     * RestDataSource passes appKey as the AppSecret header, as it also does for login and
     * checkAccessToken.
     */
    Observable<LogoutModel> logout(String authToken, String appKey);

    /**
     * clientId and clientSecret become a ClientCredentials body.
     */
    Observable<LoginModel> login(String clientId, String clientSecret, String appKey);

    /**
     * RestDataSource packs these arguments into a PageReport body, with the screen size and
     * platform nested under device.
     */
    Observable<PageResult> getPageInfo(String pageName, List<String> elements, int widthPixels, int heightPixels, String platform);

    Observable<ProtocolList> getProtocols(String authToken);

    Observable<AccessTokenCheckModel> checkAccessToken(String authToken, String appKey);

}
