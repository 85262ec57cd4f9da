/*
 * Bottom sheet of share targets for a page. The caller sets the content, an optional bridge
 * callback and an optional JSON object, then shows it. onCreate builds a grid from the action
 * array. A tap closes the panel, may rewrite the content for timeline targets, then runs the
 * chosen action with the callback. The two-argument constructor narrows the targets to the two
 * WeChat ones.
 */
package com.netease.financial.base.share.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fc18.ymm.R;
import com.netease.financial.base.jsbridge.JsBridge.Command;
import com.netease.financial.base.share.action.BrowserAction;
import com.netease.financial.base.share.action.CopyLinkAction;
import com.netease.financial.base.share.action.EasychatFriendAction;
import com.netease.financial.base.share.action.EasychatMomentAction;
import com.netease.financial.base.share.action.ShareAction;
import com.netease.financial.base.share.action.SinaWeiboAction;
import com.netease.financial.base.share.action.SmsAction;
import com.netease.financial.base.share.action.WechatFriendAction;
import com.netease.financial.base.share.action.WechatMomentAction;
import com.netease.financial.base.share.adapter.ShareGridAdapter;
import com.netease.financial.base.share.model.ShareHolder;
import com.netease.financial.ui.bottomdialog.BottomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePanelDialog extends BottomDialog implements AdapterView.OnItemClickListener {

    /**
     * The default set of eight targets is made per dialog instance. The two-argument constructor
     * replaces it before onCreate reads it.
     */
    private ShareAction actions[] = new ShareAction[]{new WechatFriendAction(), new WechatMomentAction(), new EasychatFriendAction(), new EasychatMomentAction(), new BrowserAction(), new CopyLinkAction(), new SmsAction(), new SinaWeiboAction()};
    private Context context;
    private ShareGridAdapter adapter;
    private ShareHolder content;
    private Command callback;

    private JSONObject shareJson;

    public void setShareJson(JSONObject shareJson) {
        this.shareJson = shareJson;
    }

    public void setCallback(Command callback) {
        this.callback = callback;
    }

    public void setContent(ShareHolder shareContent) {
        content = shareContent;
    }

    public SharePanelDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The shareAction argument is not read, so any value gives the two-target panel.
     */
    public SharePanelDialog(Context context, int shareAction) {
        super(context);
        this.context = context;
        actions = new ShareAction[]{new WechatFriendAction(), new WechatMomentAction()};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBottomWindow();
    }

    private void setupBottomWindow() {
        LayoutInflater inflater = LayoutInflater.from(this.context);

        View contentView = inflater.inflate(R.layout.dialog_share_panel, null);
        GridView grid = (GridView) contentView.findViewById(R.id.sharePanel);
        adapter = new ShareGridAdapter(this.context, actions);
        // With fewer than four actions the grid uses one column per action, e.g. the two-action
        // panel gets two columns. Otherwise the layout's own column count applies.
        if (actions.length < 4) {
            grid.setNumColumns(actions.length);
        }
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        setContentView(contentView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        ShareAction action = adapter.getShareAction(position);

        // Moment shares replace the title, image and link with values from shareJson, when a panel
        // was given one.
        if (shareJson != null && (action instanceof WechatMomentAction || action instanceof EasychatMomentAction)) {
            // The content object is changed in place, so the new values stay on it for later taps.
            // The keys are read in order, so if a key is missing, the fields before it are already
            // changed and the later ones keep their old values. The error is only printed, and the
            // share still runs.
            try {
                content.title = shareJson.getString("friend");
                content.imageUrl = shareJson.getString("imgSrc");
                content.webUrl = shareJson.getString("shareLink");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        action.setCallback(callback);
        action.share(context, content);
    }

}
