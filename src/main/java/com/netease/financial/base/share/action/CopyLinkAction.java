/*
 * Share target that copies the shared page's web address to the system clipboard as plain text and
 * confirms with a toast, after the base class logs the event and answers any callback.
 */
package com.netease.financial.base.share.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.fc18.ymm.R;
import com.netease.financial.base.share.model.ShareHolder;
import com.netease.financial.common.util.ToastUtils;

public class CopyLinkAction extends ShareAction {

    @Override
    public int getTitleRes() {
        return R.string.share_action_copy_link;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_share_action_copy_link;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean share(Context context, ShareHolder content) {
        super.share(context, content);

        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null. Only the URL text is copied, not the title or description.
        ClipData clipData = ClipData.newPlainText(null, content.webUrl);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showToast(context, R.string.copied_success);

        return true;
    }
}
