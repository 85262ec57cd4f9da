/*
 * Home tab fragment that loads the home page URL and shows a badge while BadgePrefs reports one.
 * Once its activity exists, it sets WebConfig.homeStarted, injects from MainComponent and
 * registers a local broadcast receiver. The receiver uses values left in WebConfig: it loads
 * linkUrl into this tab's web view, opens the main screen at the tab named by tabFlag, then clears
 * both. The receiver is unregistered in onDestroy.
 */
package com.netease.financial.module.recommendation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.badgeview.BGABadgeable;

import com.netease.financial.base.jsbridge.WebConfig;
import com.netease.financial.common.url.UrlConfig;
import com.netease.financial.common.prefs.BadgePrefs;
import com.netease.financial.di.graph.component.MainComponent;
import com.netease.financial.module.web.WebViewTabFragment;

public class HomeFragment extends WebViewTabFragment {

    //Home 菜单
    LocalBroadcastManager localBroadcastManager;
    /**
     * Registered in onActivityCreated and unregistered in onDestroy, both with the same
     * LocalBroadcastManager.
     */
    BroadcastReceiver receiver;
    @Override
    public String getInitialUrl() {
        return UrlConfig.getHomePageUrl();
    }

    @Override
    public void bindBadge(BGABadgeable tabItem) {
        tabItem.showCirclePointBadge();
    }


    @Override
    public boolean shouldShowBadge() {
        return BadgePrefs.hasHomeTabBadge();
    }

    private void injectMembers() {
        getActivityComponent(MainComponent.class).inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set on every activity creation and never cleared in this class.
        WebConfig.homeStarted = true;
        injectMembers();

        /**
         * 实例化广播
         */
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // A recreated view registers anew, so the receiver of the last one goes first.
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // linkUrl is used once, because the end of onReceive clears it.
                if(!TextUtils.isEmpty(WebConfig.linkUrl)){
                    getWebView().loadUrl(WebConfig.linkUrl);
                }
                if(!TextUtils.isEmpty(WebConfig.tabFlag)){
                    // A non-numeric tabFlag throws NumberFormatException here. Only 0 to 4 (five
                    // values) are passed on to navigate.
                    int index = Integer.valueOf(WebConfig.tabFlag);
                    // Example: tabFlag "3" opens the main screen at tab 3, while "7" is ignored.
                    if(index >= 0 && index<= 4){
                        getNavigator().openMain(getContext(), index);
                    }
                }

                // Clearing both fields makes a later broadcast without new values do nothing.
                WebConfig.linkUrl = null;
                WebConfig.tabFlag = null;
            }
        };
        /**
         * 添加动作及注册
         */
        IntentFilter filter = new IntentFilter();
        // Only this action reaches the receiver.
        filter.addAction("nfs.app.documentContentLoadend");

        localBroadcastManager.registerReceiver(receiver,filter);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onActivityCreated having set localBroadcastManager and receiver.
        localBroadcastManager.unregisterReceiver(receiver);
    }
}
