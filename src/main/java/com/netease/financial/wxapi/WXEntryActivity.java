/*
 * Activity that takes WeChat callbacks: onCreate hands its launch intent to the WeChat API with
 * this activity as handler, so the SDK calls onReq or onResp. A login result goes out as a local
 * broadcast with action "nfs.app.wxLogin" and a "code" extra, empty on failure; a message-send
 * result only shows a toast. Most paths end by finishing the activity, so it does not stay open.
 */
package com.netease.financial.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.fc18.ymm.R;
import com.netease.financial.common.config.AppConfig;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onCreate, before the launch intent is dispatched.
     */
    private IWXAPI api;

    private void showToast(int strId) {
        Toast toast = Toast
            .makeText(getApplicationContext(), strId, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, AppConfig.getWechatAppId(), false);
        // The SDK reads the intent and calls back onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat get no handling; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            Log.e("test", "ERR_OK~~~");
            switch (resp.getType()) {
            case 1: // login authorization response
                // The cast holds only for the login type; this code is what listeners on the login
                // action receive.
                String code = ((SendAuth.Resp) resp).code;
                Log.e("test", "ERR_OK===");
                LocalBroadcastManager localBroadCastManager = LocalBroadcastManager
                    .getInstance(WXEntryActivity.this);
                Intent intent = new Intent();
                intent.putExtra("code", code);
                intent.setAction("nfs.app.wxLogin");
                // A local broadcast stays inside this app's process; only receivers registered for
                // the action get it.
                localBroadCastManager.sendBroadcast(intent);
                finish();
                break;
            case 2: // message sending response
                showToast(R.string.errcode_success);
                finish();
                break;
            }
            break;
        // Cancel, denial and failure of a login reuse the login action with an empty code, so a
        // waiting login gets an empty string rather than no answer.
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            sendEmptyCode(resp);
            showToast(R.string.errcode_cancel);
            finish();
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            sendEmptyCode(resp);
            showToast(R.string.errcode_deny);
            finish();
            break;
        case BaseResp.ErrCode.ERR_UNSUPPORT:
        // Unsupported and any unlisted error code share the unknown-error toast.
        default:
            sendEmptyCode(resp);
            showToast(R.string.errcode_unknown);
            finish();
        }
    }

    private void sendEmptyCode(BaseResp resp) {
        // Only login responses get an empty code; a failed message send just shows its toast.
        if (resp.getType() != 1) {
            return;
        }
        LocalBroadcastManager localBroadCastManager = LocalBroadcastManager
            .getInstance(WXEntryActivity.this);
        Intent intent = new Intent();
        intent.putExtra("code", "");
        intent.setAction("nfs.app.wxLogin");
        localBroadCastManager.sendBroadcast(intent);
    }
}
