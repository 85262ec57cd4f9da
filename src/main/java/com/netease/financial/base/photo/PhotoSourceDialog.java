/*
 * Builds a list dialog that offers taking a new photo or picking an existing one, and forwards the
 * choice to a SourceCallback. buildAdapter fills the list, and the camera entry appears only when
 * the device reports a camera. A tap looks up the item at that position, dispatches on the item's
 * id, then dismisses the dialog. Tapping outside the dialog cancels it without calling the
 * callback.
 */
package com.netease.financial.base.photo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.fc18.ymm.R;
import com.netease.financial.common.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取照片源的对话框
 */
public class PhotoSourceDialog {

    public static final String TAG = PhotoSourceDialog.class.getSimpleName();

    public interface SourceCallback {
        void onTakePhoto();
        void onPickPhoto();
    }

    /**
     * The id selects the callback method. The label is returned by toString because ArrayAdapter
     * shows each item's toString as its row text.
     */
    private static final class SourceItem {

        private final int id;
        private final String label;

        public SourceItem(int id, String label) {
            this.id = id;
            this.label = label;
        }

        public int getId() {
            return id;
        }

        @Override
        public String toString() {
            return label;
        }

    }

    public static Dialog createDialog(Context context, final SourceCallback callback) {
        final ListAdapter adapter = buildAdapter(context);

        final AlertDialog dialog = new AlertDialog.Builder(context).setAdapter(adapter, null).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatch goes by item id, not position, because positions shift. Without a
                // camera, position 0 holds the pick item with id 1.
                dispatchSelection(callback, adapter, position);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    private static ListAdapter buildAdapter(Context context) {
        // The capacity of 2 matches the most entries the list can hold.
        List<SourceItem> items = new ArrayList<SourceItem>(2);
        // 判断相机
        if (DeviceUtils.hasCamera(context)) {
            items.add(new SourceItem(0, context.getString(R.string.take_photo)));
        }
        items.add(new SourceItem(1, context.getString(R.string.pick_photo)));
        return new ArrayAdapter<SourceItem>(context, R.layout.select_dialog_item, items);
    }

    private static void dispatchSelection(SourceCallback callback, ListAdapter adapter, int index) {
        SourceItem item = (SourceItem) adapter.getItem(index);
        // Only ids 0 and 1 are ever created, so the default branch is not reached.
        switch (item.getId()) {
            case 0:
                callback.onTakePhoto();
                break;

            case 1:
                callback.onPickPhoto();
                break;

            default:
                break;
        }
    }

}
