/*
 * Share target that opens the SMS composer with no recipient and a body filled in from the
 * content, then returns true.
 */
package com.netease.financial.base.share.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fc18.ymm.R;
import com.netease.financial.base.share.model.ShareHolder;

public class SmsAction extends ShareAction {

    @Override
    public int getTitleRes() {
        return R.string.share_action_sms;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_share_action_sms;
    }

    @Override
    public boolean share(Context context, ShareHolder content) {
        super.share(context, content);

        // Title, description and link are joined by single spaces. A null field appears as the
        // text null, e.g. title "A", description null and link "u" give "A null u".
        String body = content.title + " " + content.description + " " + content.webUrl;

        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", body);
        context.startActivity(it);
        return true;
    }
}
