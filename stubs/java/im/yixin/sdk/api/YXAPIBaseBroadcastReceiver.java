/*
 * Stand-in for the Yixin SDK's YXAPIBaseBroadcastReceiver: hands the Yixin start broadcast to
 * onAfterYixinStart when it names this app's id.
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
        YXMessageProtocol protocol = new YXMessageProtocol(intent.getStringExtra(YXMessageProtocol.EXTRA_APP_ID));
        if (getAppId().equals(protocol.appId)) {
            onAfterYixinStart(protocol);
        }
    }
}
