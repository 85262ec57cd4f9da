/*
 * Implements the domain repository API by fetching raw responses as RxJava Observables from a
 * store obtained through RepositoryFactory. Each emitted item is then converted with ModelMapper
 * in a map step. Every method except fetchAppUpdate asks the factory for a network repository,
 * while fetchAppUpdate uses createRepository(). The factory is consulted on every call, and this
 * class caches neither stores nor results. Errors from the store pass through map unchanged, and
 * an exception thrown by a mapper method reaches subscribers as onError.
 */
package com.netease.financial.data.repository;

import com.netease.financial.data.model.AccessTokenCheckModel;
import com.netease.financial.data.model.ActivityPageInfo;
import com.netease.financial.data.model.AppUpdateEntity;
import com.netease.financial.data.model.LoginModel;
import com.netease.financial.data.model.LogoutModel;
import com.netease.financial.data.model.PageResult;
import com.netease.financial.data.model.ProtocolList;
import com.netease.financial.data.model.StartupConfig;
import com.netease.financial.data.model.UnreadMessageCount;
import com.netease.financial.data.convert.ModelMapper;
import com.netease.financial.data.repository.datasource.RepositoryFactory;
import com.netease.financial.model.AccountModel;
import com.netease.financial.model.ActivityPageModel;
import com.netease.financial.model.AppUpdateModel;
import com.netease.financial.model.ContentModel;
import com.netease.financial.model.PageInfoModel;
import com.netease.financial.model.PageListModel;
import com.netease.financial.model.ToggleModel;
import com.netease.financial.model.UnreadMessageCountModel;
import com.netease.financial.domain.repository.DataRepositoryApi;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class DataRepository implements DataRepositoryApi {

    /**
     * Shared by all methods. Each call requests its store from this factory instead of holding
     * one.
     */
    private final RepositoryFactory repositoryFactory;
    /**
     * Stateless converter used inside every map step below.
     */
    private final ModelMapper mapper;

    /**
     * Both dependencies are stored as given. A null one fails only when a method first uses it.
     */
    public DataRepository(RepositoryFactory repositoryFactory, ModelMapper mapper) {
        this.repositoryFactory = repositoryFactory;
        this.mapper = mapper;
    }

    @Override
    public Observable<ActivityPageModel> fetchActivityPage() {
        return repositoryFactory
                .createNetworkRepository()
                .getActivityPageInfo()
                .map(new Func1<ActivityPageInfo, ActivityPageModel>() {
                    @Override
                    public ActivityPageModel call(ActivityPageInfo activityPageInfo) {
                        return mapper.toActivityPage(activityPageInfo);
                    }
                });
    }

    @Override
    public Observable<AccountModel> fetchStartupConfig(int width, int height, String platform) {
        return repositoryFactory
                .createNetworkRepository()
                .getLaunchPageInfo(width, height, platform)
                .map(new Func1<StartupConfig, AccountModel>() {
                    @Override
                    public AccountModel call(StartupConfig startupConfig) {
                        return mapper.toStartupConfig(startupConfig);
                    }
                });
    }

    @Override
    public Observable<UnreadMessageCountModel> fetchUnreadCount(String accessToken) {
        return repositoryFactory
                .createNetworkRepository()
                .getUnreadMessageCount(accessToken)
                .map(new Func1<UnreadMessageCount, UnreadMessageCountModel>() {
                    @Override
                    public UnreadMessageCountModel call(UnreadMessageCount unreadMessageCount) {
                        return mapper.toUnreadMessageCount(unreadMessageCount);
                    }
                });
    }

    @Override
    public Observable<AppUpdateModel> fetchAppUpdate(String appName, int versionCode) {
        return repositoryFactory
                .createRepository()
                .getAppUpdateInfo(appName, versionCode)
                .map(new Func1<AppUpdateEntity, AppUpdateModel>() {
                    @Override
                    public AppUpdateModel call(AppUpdateEntity appUpdateEntity) {
                        return mapper.toAppUpdate(appUpdateEntity);
                    }
                });
    }

    @Override
    public Observable<com.netease.financial.model.LogoutModel> logout(String accessToken, String appKey) {
        return repositoryFactory
                .createNetworkRepository()
                .logout(accessToken, appKey)
                .map(new Func1<LogoutModel, com.netease.financial.model.LogoutModel>() {
                    @Override
                    public com.netease.financial.model.LogoutModel call(LogoutModel logoutResult) {
                        return mapper.toLogoutResult(logoutResult);
                    }
                });
    }

    @Override
    public Observable<ContentModel> login(String clientId, String clientSecret, String appKey) {
        return repositoryFactory
                .createNetworkRepository()
                .login(clientId, clientSecret, appKey)
                .map(new Func1<LoginModel, ContentModel>() {
                    @Override
                    public ContentModel call(LoginModel loginResult) {
                        return mapper.toLoginResult(loginResult);
                    }
                });
    }

    @Override
    public Observable<PageInfoModel> fetchPage(String pageName, List<String> elements, int width, int height, String platform) {
        // elements is passed through as given. The mapper keeps only the page name and content.
        return repositoryFactory
                .createNetworkRepository()
                .getPageInfo(pageName, elements, width, height, platform)
                .map(new Func1<PageResult, PageInfoModel>() {
                    @Override
                    public PageInfoModel call(PageResult pageResult) {
                        return mapper.toPageResult(pageResult);
                    }
                });
    }

    @Override
    public Observable<PageListModel> fetchProtocols(String accessToken) {
        return repositoryFactory
                .createNetworkRepository()
                .getProtocols(accessToken)
                .map(new Func1<ProtocolList, PageListModel>() {
                    @Override
                    public PageListModel call(ProtocolList protocolList) {
                        return mapper.toProtocolList(protocolList);
                    }
                });
    }

    @Override
    public Observable<ToggleModel> checkAccessToken(String accessToken, String appKey) {
        return repositoryFactory
                .createNetworkRepository()
                .checkAccessToken(accessToken, appKey)
                .map(new Func1<AccessTokenCheckModel, ToggleModel>() {
                    @Override
                    public ToggleModel call(AccessTokenCheckModel accessTokenCheckModel) {
                        return mapper.toAccessTokenCheck(accessTokenCheckModel);
                    }
                });
    }
}
