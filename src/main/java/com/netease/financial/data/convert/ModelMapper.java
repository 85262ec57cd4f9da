/*
 * Translates data-layer response objects into the app's model objects, with one public method per
 * response type. Each method builds a fresh target and copies fields across, often into target
 * fields whose names differ from the source's. The methods keep no state and never call one
 * another, so a single instance can serve every caller. DataRepository invokes them inside its
 * Observable map steps, one per request. None of them checks its source argument for null before
 * reading it.
 */
package com.netease.financial.data.convert;

import com.netease.financial.data.model.AccessTokenCheckModel;
import com.netease.financial.data.model.ActivityPageInfo;
import com.netease.financial.data.model.AppUpdateEntity;
import com.netease.financial.data.model.LoginModel;
import com.netease.financial.data.model.LogoutModel;
import com.netease.financial.data.model.PageResult;
import com.netease.financial.data.model.Protocol;
import com.netease.financial.data.model.ProtocolList;
import com.netease.financial.data.model.StartupConfig;
import com.netease.financial.data.model.UnreadMessageCount;
import com.netease.financial.model.AccountModel;
import com.netease.financial.model.ActivityPageModel;
import com.netease.financial.model.AppUpdateModel;
import com.netease.financial.model.ContentModel;
import com.netease.financial.model.ItemModel;
import com.netease.financial.model.KeyValueModel;
import com.netease.financial.model.PageIdentityModel;
import com.netease.financial.model.PageInfoModel;
import com.netease.financial.model.PageListModel;
import com.netease.financial.model.ToggleModel;
import com.netease.financial.model.UnreadMessageCountModel;

import java.util.ArrayList;
import java.util.List;

public class ModelMapper {

    /**
     * The response's login value becomes the toggle's enabled flag.
     */
    public ToggleModel toAccessTokenCheck(AccessTokenCheckModel source) {
        ToggleModel result = new ToggleModel();
        result.setEnabled(source.getLogin());
        return result;
    }

    /**
     * When the response carries no activity page, the result is an ActivityPageModel with its
     * icon, page URL and title left unset rather than an error.
     */
    public ActivityPageModel toActivityPage(ActivityPageInfo source) {
        ActivityPageModel result = new ActivityPageModel();
        if (source.getActivityPage() != null) {
            result.setIconUrl(source.getActivityPage().getIconUrl());
            result.setPageUrl(source.getActivityPage().getPageUrl());
            result.setPageTitle(source.getActivityPage().getPageTitle());
        }
        return result;
    }

    /**
     * Every field is copied unchanged except forceUpdate, which is derived from a string.
     */
    public AppUpdateModel toAppUpdate(AppUpdateEntity source) {
        AppUpdateModel result = new AppUpdateModel();
        result.setApkUrl(source.getApkUrl());
        result.setAppName(source.getAppName());
        result.setChangeLog(source.getChangeLog());
        // Written with the constant first so a null source value yields false. For example, "yes"
        // or "YES" gives true, while "no", "1" or null give false.
        result.setForceUpdate("yes".equalsIgnoreCase(source.getForceUpdate()));
        result.setUpdateTips(source.getUpdateTips());
        result.setVersionCode(source.getVersionCode());
        result.setVersionName(source.getVersionName());
        return result;
    }

    /**
     * Fields move into unrelated slots: duration into count, launch image URL into title,
     * agreement URL into subtitle, ad page URL into name, and tab into level. The source must have
     * non-null button and text parts, or the reads below throw NullPointerException.
     */
    public AccountModel toStartupConfig(StartupConfig source) {
        AccountModel result = new AccountModel();
        result.setCount(source.getDuration());
        result.setTitle(source.getLaunchPageImageUrl());
        result.setSubtitle(source.getAgreementUrl());
        result.setName(source.getAdPageUrl());
        result.setLevel(source.getTab());
        PageIdentityModel profile = new PageIdentityModel();
        // The button's text, code and link are copied into a separate PageIdentityModel, which
        // becomes the result's profile.
        profile.setText(source.getButton().getText());
        profile.setCode(source.getButton().getCode());
        profile.setLink(source.getButton().getLink());
        result.setProfile(profile);
        KeyValueModel settings = new KeyValueModel();
        // Font color becomes the value and name becomes the key of the settings pair.
        settings.setValue(source.getText().getFontColor());
        settings.setKey(source.getText().getName());
        result.setSettings(settings);
        return result;
    }

    /**
     * The access token is stored as the summary and the alias as the content.
     */
    public ContentModel toLoginResult(LoginModel source) {
        ContentModel result = new ContentModel();
        result.setSummary(source.getAccessToken());
        result.setContent(source.getAlias());
        return result;
    }

    /**
     * The domain LogoutModel shares its simple name with the imported data LogoutModel, so it is
     * written fully qualified here.
     */
    public com.netease.financial.model.LogoutModel toLogoutResult(LogoutModel source) {
        com.netease.financial.model.LogoutModel result = new com.netease.financial.model.LogoutModel();
        result.setResult(source.getResult());
        return result;
    }

    public PageInfoModel toPageResult(PageResult source) {
        PageInfoModel result = new PageInfoModel();
        result.setPageName(source.getPageName());
        result.setContent(source.getResultContent());
        return result;
    }

    /**
     * Result code and message are copied as given. Each protocol then becomes one ItemModel in the
     * same order, so an empty protocol list gives an empty pages list.
     */
    public PageListModel toProtocolList(ProtocolList source) {
        PageListModel container = new PageListModel();
        container.setResultCode(source.getResultCode());
        container.setResultMessage(source.getResultMessage());
        List<ItemModel> items = new ArrayList<>();
        for (Protocol protocol : source.getProtocols()) {
            ItemModel item = new ItemModel();
            item.setTitle(protocol.getName());
            // The id goes into createdAt, the URL into description and the activity time into
            // expiresAt. For example, a protocol with id 7 yields an item whose createdAt is 7.
            item.setCreatedAt(protocol.getId());
            item.setDescription(protocol.getUrl());
            item.setExpiresAt(protocol.getActivityTime());
            items.add(item);
        }
        container.setPages(items);
        return container;
    }

    /**
     * The count is copied across unchanged.
     */
    public UnreadMessageCountModel toUnreadMessageCount(UnreadMessageCount source) {
        UnreadMessageCountModel result = new UnreadMessageCountModel();
        result.setCount(source.getCount());
        return result;
    }
}
