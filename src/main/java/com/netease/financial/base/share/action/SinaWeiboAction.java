/*
 * Share target that hands the content to WeiboSender.shareAll after the base class logs the event
 * and answers any callback, and returns the sender's result.
 */
package com.netease.financial.base.share.action;

import android.content.Context;

import com.fc18.ymm.R;
import com.netease.financial.base.share.model.ShareHolder;
import com.netease.financial.base.share.sender.WeiboSender;

public class SinaWeiboAction extends ShareAction {

    @Override
    public int getTitleRes() {
        return R.string.share_action_sina_weibo;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_share_action_sina_weibo;
    }

    @Override
    public boolean share(Context context, ShareHolder shareHolder) {
        super.share(context, shareHolder);
        // A fresh sender is built from the context on every share.
        WeiboSender api = WeiboSender.create(context);
        return api.shareAll(shareHolder);
    }
}
