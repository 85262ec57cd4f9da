/*
 * Stand-in for the Yixin SDK's YXAPIBaseBroadcastReceiver: on Yixin's broadcast it registers the
 * receiver's app id with Yixin, and hands the broadcast to onAfterYixinStart when it names that id.
 */
package im.yixin.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import im.yixin.sdk.channel.YXMessageProtocol;

public abstract class YXAPIBaseBroadcastReceiver extends BroadcastReceiver {
    protected abstract String getAppId();

    protected abstract void onAfterYixinStart(YXMessageProtocol protocol);

    @Override
    public final void onReceive(Context context, Intent intent) {
        YXAPIFactory.createYXAPI(context, getAppId()).registerApp();
        YXMessageProtocol protocol = new YXMessageProtocol(intent.getStringExtra(YXMessageProtocol.EXTRA_APP_ID));
        if (getAppId().equals(protocol.appId)) {
            onAfterYixinStart(protocol);
        }
    }
}
