/*
 * Shows the activity page's URL in the shared web view tab. The URL comes from the host activity's
 * "pageUrl" extra, which onCreateView reads before the base class builds the view and asks
 * getInitialUrl. handleIntent swaps in a new URL later, and this page never shows a badge.
 */
package com.netease.financial.module.activitypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.badgeview.BGABadgeable;

import com.netease.financial.module.web.WebViewTabFragment;

public class ActivityPageFragment extends WebViewTabFragment {
    private String pageUrl;

    @Override
    public String getInitialUrl() {
        return pageUrl;
    }

    @Override
    public void bindBadge(BGABadgeable badge) {
    }

    @Override
    public boolean shouldShowBadge() {
        return false;
    }

    private void readPageUrl(Intent intent) {
        pageUrl = intent.getStringExtra("pageUrl");
    }

    @Override public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        readPageUrl(intent);
        // Clearing the history first keeps back navigation from returning to the previous page.
        getWebView().clearHistory();
        getWebView().loadUrl(pageUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readPageUrl(getActivity().getIntent());
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
