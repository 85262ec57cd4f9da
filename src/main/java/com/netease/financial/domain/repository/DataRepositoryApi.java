package com.netease.financial.domain.repository;

import com.netease.financial.model.AccountModel;
import com.netease.financial.model.ActivityPageModel;
import com.netease.financial.model.AppUpdateModel;
import com.netease.financial.model.ContentModel;
import com.netease.financial.model.LogoutModel;
import com.netease.financial.model.PageInfoModel;
import com.netease.financial.model.PageListModel;
import com.netease.financial.model.ToggleModel;
import com.netease.financial.model.UnreadMessageCountModel;

import java.util.List;

import rx.Observable;

/**
 * The data the use cases ask for, as app models.
 */
public interface DataRepositoryApi {

    Observable<ActivityPageModel> fetchUserProfile();

    Observable<AccountModel> fetchStartupConfig(int width, int height, String clientType);

    Observable<UnreadMessageCountModel> fetchUnreadCount(String accessToken);

    Observable<AppUpdateModel> fetchAppUpdate(String appName, int versionCode);

    Observable<LogoutModel> logout(String accessToken, String alias);

    Observable<ContentModel> login(String origin, String password, String clientType);

    Observable<PageInfoModel> fetchPage(String pageName, List<String> params, int width, int height, String clientType);

    Observable<PageListModel> fetchProtocols(String origin);

    Observable<ToggleModel> checkAccessToken(String accessToken, String origin);
}
