/*
 * Describes the HTTP endpoints for Retrofit, which turns each annotated method into a request
 * against the server URL and parses the response into the Observable's type. Body parameters go
 * out under a JSON content type. The x-auth-token and AppSecret headers are passed per call, while
 * the AppId header comes from the interceptor in ApiServiceFactory. RestDataSource uses the
 * interface directly, and a subclass of NfsRestApiServiceWrapper may wrap it.
 */
package com.netease.financial.data.net;

import com.netease.financial.data.model.AppInfoReport;
import com.netease.financial.data.model.AppStatsReport;
import com.netease.financial.data.model.ClientCredentials;
import com.netease.financial.data.model.PageReport;
import com.netease.financial.data.model.AccessTokenCheckModel;
import com.netease.financial.data.model.ActivityPageInfo;
import com.netease.financial.data.model.AppUpdateEntity;
import com.netease.financial.data.model.LoginModel;
import com.netease.financial.data.model.LogoutModel;
import com.netease.financial.data.model.PageResult;
import com.netease.financial.data.model.ProtocolList;
import com.netease.financial.data.model.StartupConfig;
import com.netease.financial.data.model.UnreadMessageCount;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public interface NfsRestApiService {

    /**
     * The response is parsed as a plain Object, so no model type is bound to it.
     */
    @POST("/security/register")
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<Object> register(@Body AppInfoReport register, @Header("AppSecret") String appSecret);

    @POST("/security/login")
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<LoginModel> login(@Body ClientCredentials credential, @Header("AppSecret") String appSecret);

    @POST("/security/logout")
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<LogoutModel> logout(@Header("x-auth-token") String xAuthToken, @Header("AppSecret") String appSecret);

    /**
     * Unlike logout, this call puts the token in the query string as x-auth-token instead of in a
     * header.
     */
    @GET("/security/tokenCheck")
    Observable<AccessTokenCheckModel> checkAccessToken(@Query("x-auth-token") String xAuthToken, @Header("AppSecret") String appSecret);

    /**
     * Posts an AppStatsReport with the auth token header and parses the reply as LogoutModel.
     */
    @POST("/v1/security/bindWxInfo")
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<LogoutModel> wxLogin(@Body AppStatsReport report, @Header("x-auth-token") String xAuthToken);

    @GET("/ad/tab")
    Observable<ActivityPageInfo> getActivityPageInfo();

    /**
     * The screen size and platform go as query parameters, for example
     * widthPixels=1080&heightPixels=1920.
     */
    @GET("/ad/launchPage")
    Observable<StartupConfig> getLaunchPageInfo(@Query("widthPixels") int widthPixels, @Query("heightPixels") int heightPixels, @Query("platform") String platform);

    @GET("/notice/siteMsgUnreadCount")
    Observable<UnreadMessageCount> getUnreadMessageCount(@Header("x-auth-token") String xAuthToken);

    /**
     * Sends the device string and versionCode as query parameters; CachingRepository stores the
     * parsed AppUpdateEntity.
     */
    @GET("/content/appLatest")
    Observable<AppUpdateEntity> getAppUpdateInfo(@Query("device") String device, @Query("versionCode") int versionCode);

    /**
     * The path carries a fixed versionCode=1 query, while the page name, element list and device
     * info travel in the JSON body.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("/page/pageInfo?versionCode=1")
    Observable<PageResult> getPageInfo(@Body PageReport pageReport);

    /**
     * Sends the token as a header, unlike checkAccessToken.
     */
    @GET("/v1/content/getProtocols")
    Observable<ProtocolList> getProtocols(@Header("x-auth-token") String xAuthToken);

}
