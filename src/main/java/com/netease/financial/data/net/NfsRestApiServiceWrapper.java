/*
 * Base class for decorators of NfsRestApiService. Every method it defines forwards its arguments
 * unchanged to the wrapped service, so a subclass overrides only the calls it wants to change. The
 * class is abstract and does not define getActivityPageInfo, so each concrete subclass must
 * implement that method itself. ApiServiceFactory.wrapService builds such a subclass by reflection
 * for RestDataSource.
 */
package com.netease.financial.data.net;

import com.netease.financial.data.model.AppInfoReport;
import com.netease.financial.data.model.AppStatsReport;
import com.netease.financial.data.model.ClientCredentials;
import com.netease.financial.data.model.PageReport;
import com.netease.financial.data.model.AccessTokenCheckModel;
import com.netease.financial.data.model.AppUpdateEntity;
import com.netease.financial.data.model.LoginModel;
import com.netease.financial.data.model.LogoutModel;
import com.netease.financial.data.model.PageResult;
import com.netease.financial.data.model.ProtocolList;
import com.netease.financial.data.model.StartupConfig;
import com.netease.financial.data.model.UnreadMessageCount;

import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.Query;

import rx.Observable;

public abstract class NfsRestApiServiceWrapper implements NfsRestApiService {

    /**
     * The delegate is set once in the constructor and is private, so a subclass reaches it only
     * through these forwarding methods.
     */
    private NfsRestApiService service;

    /**
     * Only subclasses can call this constructor, and it stores the service as given; a null
     * delegate fails on the first forwarded call.
     */
    protected NfsRestApiServiceWrapper(NfsRestApiService service) {
        this.service = service;
    }

    /**
     * Annotations on these overriding parameters are not read when requests are built, because the
     * delegate's Retrofit proxy uses the ones declared on NfsRestApiService.
     */
    @Override
    public Observable<Object> register(@Body AppInfoReport register, @Header("AppSecret") String appSecret) {
        return service.register(register, appSecret);
    }

    @Override
    public Observable<LoginModel> login(@Body ClientCredentials credential, @Header("AppSecret") String appSecret) {
        return service.login(credential, appSecret);
    }

    @Override
    public Observable<LogoutModel> logout(@Header("x-auth-token") String xAuthToken, @Header("AppSecret") String appSecret) {
        return service.logout(xAuthToken, appSecret);
    }

    @Override
    public Observable<AccessTokenCheckModel> checkAccessToken(@Query("x-auth-token") String xAuthToken, @Header("AppSecret") String appSecret) {
        return service.checkAccessToken(xAuthToken, appSecret);
    }

    @Override
    public Observable<LogoutModel> wxLogin(@Body AppStatsReport report, String xAuthToken) {
        return service.wxLogin(report, xAuthToken);
    }

    @Override
    public Observable<StartupConfig> getLaunchPageInfo(@Query("widthPixels") int widthPixels, @Query("heightPixels") int heightPixels, @Query("platform") String platform) {
        return service.getLaunchPageInfo(widthPixels, heightPixels, platform);
    }

    @Override
    public Observable<UnreadMessageCount> getUnreadMessageCount(@Header("x-auth-token") String xAuthToken) {
        return service.getUnreadMessageCount(xAuthToken);
    }

    /**
     * RestDataSource uses the wrapped service only for getAppUpdateInfo, so this is the call that
     * a subclass built by wrapService affects there.
     */
    @Override
    public Observable<AppUpdateEntity> getAppUpdateInfo(@Query("device") String device, @Query("versionCode") int versionCode) {
        return service.getAppUpdateInfo(device, versionCode);
    }

    @Override
    public Observable<PageResult> getPageInfo(@Body PageReport pageReport) {
        return service.getPageInfo(pageReport);
    }

    @Override
    public Observable<ProtocolList> getProtocols(@Header("x-auth-token") String xAuthToken) {
        return service.getProtocols(xAuthToken);
    }

}
