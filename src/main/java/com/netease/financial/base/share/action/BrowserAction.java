/*
 * Share target that opens the shared page's web address in whichever app handles a view intent.
 */
package com.netease.financial.base.share.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fc18.ymm.R;
import com.netease.financial.base.share.model.ShareHolder;

public class BrowserAction extends ShareAction {

    @Override
    public int getTitleRes() {
        return R.string.share_action_browser;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_share_action_browser;
    }

    @Override
    public boolean share(Context context, ShareHolder content) {
        // The base class logs the event and answers any pending callback. Its false result is
        // ignored, and true is returned once the intent starts.
        super.share(context, content);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(content.webUrl);
        intent.setData(uri);
        context.startActivity(intent);
        return true;
    }
}
