/*
 * Stand-in for the Yixin SDK's BaseReq.
 */
package im.yixin.sdk.api;

public abstract class BaseReq {
    public String transaction;
}
