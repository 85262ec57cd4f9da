/*
 * Activity that receives the Weibo SDK's share result. onCreate registers the app key and passes
 * the launching intent to the SDK, which calls onResponse. There the error code becomes a toast,
 * and then the activity closes.
 */
package com.netease.financial.base.share.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fc18.ymm.R;
import com.netease.financial.common.config.AppConfig;
import com.netease.financial.common.util.ToastUtils;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class SinaWeiboEntryActivity extends Activity implements IWeiboHandler.Response {

	private IWeiboShareAPI shareApi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		shareApi = WeiboShareSDK.createWeiboAPI(this, AppConfig.getSinaWeiboAppKey());
		shareApi.registerApp();
		shareApi.handleWeiboResponse(getIntent(), this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		int res;
		// Codes 0, 1 and 2 map to the success, cancel and deny messages. Any other code, e.g. -1,
		// shows the unknown message.
		switch (baseResp.errCode) {
		case 0:
			res = R.string.errcode_success;
			break;
		case 1:
			res = R.string.errcode_cancel;
			break;
		case 2:
			res = R.string.errcode_deny;
			break;
		default:
			res = R.string.errcode_unknown;
			break;
		}
		ToastUtils.showToast(this, res);
		finish();
	}

}
