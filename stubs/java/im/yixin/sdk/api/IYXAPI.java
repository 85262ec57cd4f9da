/*
 * Stand-in for the Yixin SDK's IYXAPI (the Yixin app is not on this machine).
 */
package im.yixin.sdk.api;

public interface IYXAPI {
    boolean registerApp();

    boolean sendRequest(BaseReq req);
}
