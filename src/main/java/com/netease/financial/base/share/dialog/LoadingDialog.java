/*
 * Progress dialog that uses its own loading layout at a wrap-content size. It can be closed with
 * back but not by touching outside, and its show and dismiss only call the parent.
 */
package com.netease.financial.base.share.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.fc18.ymm.R;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow(getContext());
    }

    private void setupWindow(Context context) {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // This runs from onCreate, so the custom layout replaces the default progress view before
        // the window first appears.
        setContentView(R.layout.loading_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }
}
