/*
 * Shows the info-list page in the shared web view tab and gets its starting URL from UrlConfig.
 * The tab's badge is a circle point, shown only while BadgePrefs reports unread private messages.
 * Members are injected from the host activity's MainComponent in onActivityCreated, after the base
 * class has done its own setup there.
 */
package com.netease.financial.module.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.badgeview.BGABadgeable;

import com.netease.financial.common.url.UrlConfig;
import com.netease.financial.common.prefs.BadgePrefs;
import com.netease.financial.di.graph.component.MainComponent;
import com.netease.financial.module.web.WebViewTabFragment;

public class HomeTabFragment extends WebViewTabFragment {

    @Override
    public String getInitialUrl() {
        return UrlConfig.getInfoListUrl();
    }

    @Override
    public void bindBadge(BGABadgeable badge) {
        badge.showCirclePointBadge();
    }

    @Override
    public boolean shouldShowBadge() {
        return BadgePrefs.hasUnreadPrivateMessages();
    }

    private void injectMembers() {
        getActivityComponent(MainComponent.class).inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        injectMembers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }
}
