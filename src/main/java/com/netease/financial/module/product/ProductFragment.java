/*
 * Supplies the money-management URL from UrlConfig as this tab's first page. It shows a
 * circle-point badge while BadgePrefs reports one and injects its members from the host activity's
 * MainComponent.
 */
package com.netease.financial.module.product;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.bingoogolapple.badgeview.BGABadgeable;

import com.netease.financial.common.url.UrlConfig;
import com.netease.financial.common.prefs.BadgePrefs;
import com.netease.financial.di.graph.component.MainComponent;
import com.netease.financial.module.web.WebViewTabFragment;

public class ProductFragment extends WebViewTabFragment {

    @Override
    public String getInitialUrl() {
        return UrlConfig.getManageMoneyUrl();
    }

    @Override
    public void bindBadge(BGABadgeable tabItem) {
        tabItem.showCirclePointBadge();
    }

    @Override
    public boolean shouldShowBadge() {
        return BadgePrefs.hasProductTabBadge();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // On API 21 and later, this makes WebViews draw the whole document instead of only the
        // visible part. The setting is process-wide and must precede the creation of any WebView,
        // so it comes before super.onCreateView.
        if ( Build.VERSION.SDK_INT >= 21 ) {
            WebView.enableSlowWholeDocumentDraw();
        }
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

}
