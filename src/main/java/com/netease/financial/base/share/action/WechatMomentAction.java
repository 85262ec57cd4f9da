/*
 * Share target that posts the content to the WeChat timeline with WechatSender.shareToTimeline on
 * the calling thread and returns that call's result, after the base class logs the event and
 * answers any callback.
 */
package com.netease.financial.base.share.action;

import android.content.Context;

import com.fc18.ymm.R;
import com.netease.financial.base.share.model.ShareHolder;
import com.netease.financial.base.share.sender.WechatSender;

public class WechatMomentAction extends ShareAction {

    @Override
    public int getTitleRes() {
        return R.string.share_action_wechat_moment;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_share_action_wechat_moment;
    }

    @Override
    public boolean share(Context context, ShareHolder shareHolder) {
        super.share(context, shareHolder);
        WechatSender api = WechatSender.create(context);
        return api.shareToTimeline(shareHolder);
    }
}
