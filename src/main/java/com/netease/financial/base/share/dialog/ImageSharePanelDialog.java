/*
 * Bottom sheet that offers the two WeChat and two Yixin targets for sharing a generated image. The
 * caller sets the content and an optional callback before showing it, and onCreate inflates the
 * grid. A tap either shows a wait toast while the content's bitmap is still null, or closes the
 * panel and runs the chosen action.
 */
package com.netease.financial.base.share.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.fc18.ymm.R;
import com.netease.financial.base.jsbridge.JsBridge.Command;
import com.netease.financial.base.share.action.EasychatFriendAction;
import com.netease.financial.base.share.action.EasychatMomentAction;
import com.netease.financial.base.share.action.ShareAction;
import com.netease.financial.base.share.action.WechatFriendAction;
import com.netease.financial.base.share.action.WechatMomentAction;
import com.netease.financial.base.share.adapter.ShareGridAdapter;
import com.netease.financial.base.share.model.ShareHolder;
import com.netease.financial.ui.bottomdialog.BottomDialog;

public class ImageSharePanelDialog extends BottomDialog implements AdapterView.OnItemClickListener {
    /**
     * Static, so the same action objects serve every panel of this kind. Each tap sets the
     * action's callback again before sharing.
     */
    private static final ShareAction actions[] = new ShareAction[]{
            new WechatFriendAction(), new WechatMomentAction(),
            new EasychatFriendAction(), new EasychatMomentAction()
    };

    private Context context;
    private ShareGridAdapter adapter;
    private ShareHolder content;
    private Command callback;

    public void setCallback(Command callback) {
        this.callback = callback;
    }

    public void setContent(ShareHolder shareContent) {
        content = shareContent;
    }

    public ImageSharePanelDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBottomWindow();
    }

    private void setupBottomWindow() {
        LayoutInflater inflater = LayoutInflater.from(context);

        View contentView = inflater.inflate(R.layout.dialog_share_panel, null);
        GridView grid = (GridView) contentView.findViewById(R.id.sharePanel);
        adapter = new ShareGridAdapter(context, actions);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        setContentView(contentView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // setContent must be called before any tap. While the bitmap is null, the panel stays open
        // and the tap does nothing beyond the toast.
        if (content.bitmap == null) {
            Toast.makeText(context, "稍等，正在生成图片..", Toast.LENGTH_SHORT).show();
        } else {
            dismiss();
            ShareAction action = adapter.getShareAction(position);
            // The callback is handed over on each tap. The base share answers it and clears it
            // from the action.
            action.setCallback(callback);
            action.share(context, content);
        }
    }

}
