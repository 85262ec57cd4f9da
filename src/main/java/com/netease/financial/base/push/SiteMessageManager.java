package com.netease.financial.base.push;

import android.content.Context;

import com.netease.financial.common.prefs.BadgePrefs;
import com.netease.financial.model.UnreadMessageCountModel;
import com.netease.financial.usecase.BaseUseCase;
import com.netease.financial.usecase.DefaultSubscriber;

/**
 * Refreshes the unread site-message count for the signed-in user and keeps it in BadgePrefs.
 */
public class SiteMessageManager {
    private final BaseUseCase unreadCountUseCase;

    public SiteMessageManager(BaseUseCase unreadCountUseCase) {
        this.unreadCountUseCase = unreadCountUseCase;
    }

    public void refresh(Context context) {
        unreadCountUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object object) {
                BadgePrefs.setUnreadPrivateMessageCount(((UnreadMessageCountModel) object).getCount());
            }
        });
    }
}
