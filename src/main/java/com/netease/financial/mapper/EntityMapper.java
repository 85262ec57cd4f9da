/*
 * Converts model objects into the app's own types by copying fields into differently named
 * properties, and decodes JSON page content with a Gson instance held per mapper.
 */
package com.netease.financial.mapper;

import com.google.gson.Gson;
import com.netease.financial.base.login.LoginResult;
import com.netease.financial.base.splash.SplashInfo;
import com.netease.financial.model.AccountModel;
import com.netease.financial.model.ContentModel;
import com.netease.financial.model.PageInfoModel;

public class EntityMapper {

    private final Gson gson = new Gson();

    public LoginResult toLoginUser(ContentModel entity) {
        LoginResult result = new LoginResult();
        result.setUserId(entity.getContent());
        result.setAccessToken(entity.getSummary());
        return result;
    }

    public SplashInfo toSplashInfo(AccountModel accountInfo) {
        SplashInfo splashInfo = new SplashInfo();
        splashInfo.setDuration(accountInfo.getCount());
        splashInfo.setTitle(accountInfo.getTitle());
        splashInfo.setLinkUrl(accountInfo.getSubtitle());
        splashInfo.setImageUrl(accountInfo.getName());
        splashInfo.setIndex(accountInfo.getLevel());
        splashInfo.setAdInfo(accountInfo.getProfile());
        splashInfo.setAdConfig(accountInfo.getSettings());
        return splashInfo;
    }

    /**
     * Gson returns null when the content is null and throws JsonSyntaxException when it is not
     * valid JSON for the type.
     */
    public <T> T fromJson(PageInfoModel p, Class<T> type) {
        return gson.fromJson(p.getContent(), type);
    }
}
