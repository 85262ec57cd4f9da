package com.netease.financial.module.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.bingoogolapple.badgeview.BGABadgeable;

import com.netease.financial.base.jsbridge.LocalStore;
import com.netease.financial.base.push.PushActions;
import com.netease.financial.base.push.PushParser;
import com.netease.financial.common.url.UrlConfig;
import com.netease.financial.common.util.Logger;
import com.netease.financial.common.util.WebViewUtils;
import com.netease.financial.common.prefs.BadgePrefs;
import com.netease.financial.di.graph.component.MainComponent;
import com.netease.financial.module.web.WebViewTabFragment;

import javax.inject.Inject;

public class HomeWebFragment extends WebViewTabFragment implements HomeView {

    private static final String LOG_TAG = HomeWebFragment.class.getSimpleName();

    private SiteMessageReceiver siteMessageReceiver;

    @Inject
    HomePresenter presenter;

    private void submitPresenter() {
        this.presenter.submit();
    }

    private void handleSiteMessage(final Bundle extras) {
        final int badgeNumber = PushParser.getBadge(PushParser.getExtraJson(extras));
        Logger.debug(LOG_TAG, "handleIncomingSiteMessageEvent.badgeNumber:" + badgeNumber);
        this.presenter.setBadgeCount(badgeNumber);
    }

    private void handleLoginWithAnotherAccount(final Intent intent) {
        boolean loginWithAnotherAccount = intent.getBooleanExtra("login_with_another_account", false);
        Logger.debug(LOG_TAG, "loginWithAnotherAccount:" + loginWithAnotherAccount);
        if (loginWithAnotherAccount) {
            // drop the stored session, reset the badge and reload the page as logged out
            LocalStore.setUserNeedLogout(true);
            WebViewUtils.removeLocalStorageItem(getWebView(), "accessToken");
            WebViewUtils.removeLocalStorageItem(getWebView(), "userId");
            getBridge().clearSession();
            BadgePrefs.setUnreadPrivateMessageCount(0);
            refreshBadge();
            LocalStore.setUserNeedLogout(false);
            getWebView().reload();
        }
    }

    private void registerSiteMessageReceiver() {
        if (this.siteMessageReceiver == null) {
            this.siteMessageReceiver = new SiteMessageReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction(PushActions.actionFor("SiteMessage"));
            filter.addAction("com.netease.fortuneclub.intent.action.LOGIN_WITH_ANOTHER_ACCOUNT");
            getActivity().registerReceiver(siteMessageReceiver, filter);
        }
    }

    private void attachPresenter() {
        getActivityComponent(MainComponent.class).inject(this);
        this.presenter.attachView(this);
    }

    private void unregisterSiteMessageReceiver() {
        if (this.siteMessageReceiver != null) {
            getActivity().unregisterReceiver(siteMessageReceiver);
            this.siteMessageReceiver = null;
        }
    }

    @Override
    public String getInitialUrl() {
        return UrlConfig.getDashboardUrl();
    }

    @Override
    public void handleIntent(final Intent intent) {
        super.handleIntent(intent);
        this.handleLoginWithAnotherAccount(intent);
    }

    @Override
    public void bindBadge(final BGABadgeable badgeView) {
        final int unreadCount = BadgePrefs.getUnreadPrivateMessageCount();
        if (unreadCount > 0) {
            badgeView.showTextBadge(String.valueOf(unreadCount));
        } else {
            badgeView.showCirclePointBadge();
        }
    }

    @Override
    public boolean shouldShowBadge() {
        return BadgePrefs.hasAnyBadge();
    }

    @Override
    public void refreshContent() {
        this.refreshBadge();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.attachPresenter();
        this.submitPresenter();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        this.registerSiteMessageReceiver();
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        this.handleLoginWithAnotherAccount(this.getActivity().getIntent());
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unregisterSiteMessageReceiver();
    }

    private final class SiteMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null) {
                return;
            }
            Logger.debug(LOG_TAG, intent.getAction());
            final String actionSiteMessage = PushActions.actionFor("SiteMessage");
            if (actionSiteMessage.equals(intent.getAction())) {
                HomeWebFragment.this.handleSiteMessage(intent.getExtras());
            } else if ("com.netease.fortuneclub.intent.action.LOGIN_WITH_ANOTHER_ACCOUNT".equals(intent.getAction())) {
                HomeWebFragment.this.handleLoginWithAnotherAccount(new Intent(intent).putExtra("login_with_another_account", true));
            }
        }
    }
}
