/*
 * Stand-in for the Yixin SDK's YXAPIFactory. The API it makes sends nothing: it keeps each request
 * the app would hand to Yixin in SENT_REQUESTS, only when the Yixin package is installed, and each
 * app id it registers with the installed Yixin in REGISTERED_APP_IDS.
 */
package im.yixin.sdk.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class YXAPIFactory {
    public static final String YIXIN_PACKAGE = "im.yixin";
    public static final List<BaseReq> SENT_REQUESTS = new ArrayList<>();
    public static final List<String> REGISTERED_APP_IDS = new ArrayList<>();

    public static IYXAPI createYXAPI(final Context context, final String appId) {
        return new IYXAPI() {
            private boolean isYixinInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(YIXIN_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp() {
                if (TextUtils.isEmpty(appId) || !isYixinInstalled()) {
                    return false;
                }
                REGISTERED_APP_IDS.add(appId);
                return true;
            }

            @Override
            public boolean sendRequest(BaseReq req) {
                if (req == null || !isYixinInstalled()) {
                    return false;
                }
                SENT_REQUESTS.add(req);
                return true;
            }
        };
    }
}
