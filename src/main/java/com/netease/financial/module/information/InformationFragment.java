/*
 * Supplies the insurance URL from UrlConfig as the first page of a WebViewTabFragment tab. It
 * shows a circle-point badge on its tab while BadgePrefs reports one, and it injects its members
 * from the host activity's MainComponent.
 */
package com.netease.financial.module.information;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.badgeview.BGABadgeable;

import com.netease.financial.common.url.UrlConfig;
import com.netease.financial.common.prefs.BadgePrefs;
import com.netease.financial.di.graph.component.MainComponent;
import com.netease.financial.module.web.WebViewTabFragment;

public class InformationFragment extends WebViewTabFragment {

    @Override
    public String getInitialUrl() {
        return UrlConfig.getInsuranceUrl();
    }

    @Override
    public void bindBadge(BGABadgeable tabItem) {
        tabItem.showCirclePointBadge();
    }

    @Override
    public boolean shouldShowBadge() {
        return BadgePrefs.hasInformationTabBadge();
    }

    private void injectMembers() {
        getActivityComponent(MainComponent.class).inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection runs after super.onActivityCreated, once the host activity has been created.
        // MainActivity builds the component in onCreate.
        injectMembers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v =  super.onCreateView(inflater, container, savedInstanceState);

        return v;
    }

}
