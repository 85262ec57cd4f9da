/*
 * Grid adapter that shows each share action as a text cell with its icon drawn above the title.
 * The action array is held as given, so its length is the item count and a position indexes it
 * directly. getShareAction lets a click handler get the action for a tapped cell.
 */
package com.netease.financial.base.share.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fc18.ymm.R;
import com.netease.financial.base.share.action.ShareAction;

public class ShareGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Resources resources;
    private ShareAction[] shareActions;

    public ShareGridAdapter(Context context, ShareAction[] shareActions) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
        this.shareActions = shareActions;
    }

    private Drawable getIconDrawable(int position) {
        return loadDrawable(shareActions[position].getIconRes());
    }

    /**
     * Compound drawables need bounds before they are drawn, so the bounds are set to the
     * drawable's intrinsic size.
     */
    private Drawable loadDrawable(int resId) {
        Drawable d = resources.getDrawable(resId);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }

    public ShareAction getShareAction(int position) {
        return shareActions[position];
    }

    @Override
    public int getCount() {
        return shareActions.length;
    }

    @Override
    public Object getItem(int position) {
        return getShareAction(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled cell keeps its TextView in the tag, which avoids another findViewById. New
        // cells are inflated without a parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item, null);
            textView = (TextView) convertView.findViewById(R.id.grid_name);
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        // Icon and text are set again on every call, because a recycled cell still shows the
        // action it was last bound to.
        textView.setCompoundDrawables(null, getIconDrawable(position), null, null);
        textView.setText(shareActions[position].getTitleRes());
        return convertView;
    }
}
