/*
 * Share target that posts the content to the Yixin timeline on a background thread, so the caller
 * gets true at once without waiting for the sender's outcome.
 */
package com.netease.financial.base.share.action;

import android.content.Context;

import com.fc18.ymm.R;
import com.netease.financial.base.share.model.ShareHolder;
import com.netease.financial.base.share.sender.YixinSender;

public class EasychatMomentAction extends ShareAction {

    @Override
    public int getTitleRes() {
        return R.string.share_action_easychat_moment;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_share_action_easychat_moment;
    }

    @Override
    public boolean share(final Context context, final ShareHolder shareHolder) {
        super.share(context, shareHolder);
        // The sender's result is discarded here. The base callback has already been answered as
        // success before this thread starts.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                YixinSender api = YixinSender.create(context);
                api.shareToTimeline(shareHolder);
            }
        });
        th.start();
        return true;
    }
}
