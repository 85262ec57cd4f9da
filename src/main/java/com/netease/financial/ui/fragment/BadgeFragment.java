/*
 * Fragment that shows or hides a badge on an attached view: attachBadge stores the view and
 * refreshes, and refreshBadge asks shouldShowBadge whether to call bindBadge or hiddenBadge.
 */
package com.netease.financial.ui.fragment;

import cn.bingoogolapple.badgeview.BGABadgeable;

public abstract class BadgeFragment extends BaseFragment {

    private final static String TAG = BadgeFragment.class.getSimpleName();

    private BGABadgeable badgeView;

    private void showBadge(BGABadgeable view) {
        bindBadge(view);
    }

    public abstract void bindBadge(BGABadgeable view);

    public void attachBadge(BGABadgeable view) {
        badgeView = view;
        refreshBadge();
    }

    public abstract boolean shouldShowBadge();

    public void refreshBadge() {
        // Until attachBadge is called, refreshing does nothing.
        if (badgeView != null) {
            if (shouldShowBadge()) {
                showBadge(badgeView);
            } else {
                badgeView.hiddenBadge();
            }
        }
    }
}
