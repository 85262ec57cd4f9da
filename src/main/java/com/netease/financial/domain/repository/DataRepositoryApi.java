/*
 * Declares the data calls the use cases make. Each call answers with an RxJava Observable of a
 * model type rather than a direct value.
 */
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

    Observable<ActivityPageModel> fetchActivityPage();

    Observable<AccountModel> fetchStartupConfig(int width, int height, String platform);

    Observable<UnreadMessageCountModel> fetchUnreadCount(String accessToken);

    Observable<AppUpdateModel> fetchAppUpdate(String appName, int versionCode);

    /**
     * Both arguments are Strings, as are all three of login's, so passing them in the wrong order
     * still compiles. The token comes first.
     */
    Observable<LogoutModel> logout(String accessToken, String appKey);

    Observable<ContentModel> login(String clientId, String clientSecret, String appKey);

    /**
     * The list of element names sits between the page name and the screen size, and width comes
     * before height, as in fetchStartupConfig.
     */
    Observable<PageInfoModel> fetchPage(String pageName, List<String> elements, int width, int height, String platform);

    Observable<PageListModel> fetchProtocols(String accessToken);

    Observable<ToggleModel> checkAccessToken(String accessToken, String appKey);
}
