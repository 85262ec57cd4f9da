/*
 * Stand-in for the Yixin SDK's YXMessageProtocol.
 */
package im.yixin.sdk.channel;

public class YXMessageProtocol {
    public static final String EXTRA_APP_ID = "_yxapi_appid";
    public final String appId;

    public YXMessageProtocol(String appId) {
        this.appId = appId;
    }
}
