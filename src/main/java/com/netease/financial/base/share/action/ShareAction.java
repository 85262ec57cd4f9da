/*
 * Base for every share target. Subclasses supply a title and an icon resource for the grid and
 * override share, calling this version first to log an analytics event tagged with the content's
 * sourceType and to answer a pending JavaScript bridge callback with success.
 */
package com.netease.financial.base.share.action;

import android.content.Context;
import android.os.Bundle;

import com.fc18.ymm.R;
import com.netease.financial.base.jsbridge.JsBridge.Command;
import com.netease.financial.base.share.model.ShareHolder;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class ShareAction {

    private Command callback;

    public void setCallback(Command callback) {
        this.callback = callback;
    }

    public abstract int getTitleRes();

    public abstract int getIconRes();

    public boolean share(Context context, ShareHolder content) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("sourceType", content.sourceType);
        TCAgent.onEvent(context, context.getString(R.string.share_text), context.getString(getTitleRes()), map);

        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("result", "success");
            callback.respondBundle(bundle);
            // Cleared so that each callback passed to setCallback is answered at most once.
            callback = null;
        }

        return false;
    }
}
