/*
 * Stand-in for the Yixin SDK's SendMessageToYX (share to a chat, scene 0, or to the timeline, scene 1).
 */
package im.yixin.sdk.api;

public class SendMessageToYX {
    public static class Req extends BaseReq {
        public YXMessage message;
        public int scene;
    }
}
