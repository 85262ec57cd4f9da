/*
 * Implements the app-level data service over the Retrofit API. Simple calls pass straight through,
 * while login and getPageInfo first build the request bodies that the HTTP interface expects. One
 * Retrofit proxy is created with the object and reused for every call. The app update call goes
 * through ApiServiceFactory.wrapService each time, so a wrapper subclass may serve it instead of
 * the plain proxy.
 */
package com.netease.financial.data.net;

import android.content.Context;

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

import java.util.List;

import rx.Observable;

public class RestDataSource implements NfsDataService {

    private static final String TAG = RestDataSource.class.getSimpleName();

    private final Context context;
    /**
     * Built once per instance; RepositoryFactory.createNetworkRepository creates a new
     * RestDataSource, and with it a new adapter, each time it runs.
     */
    private final NfsRestApiService service;

    /**
     * The context is used only for the wrapper lookup in getAppUpdateInfo.
     */
    public RestDataSource(Context context) {
        this.context = context;
        this.service = ApiServiceFactory.createService();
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
        // A wrapper is looked up and constructed again on each call, with the plain service used
        // if that fails; the result is not kept in a field.
        return ApiServiceFactory.wrapService(context, service).getAppUpdateInfo(device, versionCode);
    }

    @Override
    public Observable<LogoutModel> logout(String authToken, String appKey) {
        // appKey fills the AppSecret header, as it does in login and checkAccessToken.
        return service.logout(authToken, appKey);
    }

    @Override
    public Observable<LoginModel> login(String clientId, String clientSecret, String appKey) {
        // The two credentials go into the JSON body, and appKey travels separately as the
        // AppSecret header.
        ClientCredentials credential = new ClientCredentials();
        credential.setClientId(clientId);
        credential.setClientSecret(clientSecret);
        return service.login(credential, appKey);
    }

    @Override
    public Observable<PageResult> getPageInfo(String pageName, List<String> elements, int widthPixels, int heightPixels, String platform) {
        // The screen size and platform are grouped into the device object of the body, for example
        // 1080, 1920 and the platform string.
        PageReport.DeviceInfo deviceInfo = new PageReport.DeviceInfo();
        deviceInfo.setWidthPixels(widthPixels);
        deviceInfo.setHeightPixels(heightPixels);
        deviceInfo.setPlatform(platform);

        PageReport pageReport = new PageReport();
        pageReport.setPageName(pageName);
        // elements is passed to the report as given, with no null or empty check.
        pageReport.setElements(elements);
        pageReport.setDevice(deviceInfo);

        return service.getPageInfo(pageReport);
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
