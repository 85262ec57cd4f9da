package com.netease.financial.ui.fragment;

import cn.bingoogolapple.badgeview.c;

public abstract class BadgeFragment extends BaseFragment {

    private final static String TAG = BadgeFragment.class.getSimpleName();

    private c badgeView;

    private void showBadge(c view) {
        bindBadge(view);
    }

    public abstract void bindBadge(c view);

    public void attachBadge(c view) {
        // Refreshing immediately makes the new view reflect shouldShowBadge at once.
        badgeView = view;
        refreshBadge();
    }

    public abstract boolean shouldShowBadge();

    public void refreshBadge() {
        // Does nothing until attachBadge has supplied a view.
        if (badgeView != null) {
            if (shouldShowBadge()) {
                showBadge(badgeView);
            } else {
                badgeView.b();
            }
        }
    }
}
