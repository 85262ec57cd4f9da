/*
 * Stand-in for the Yixin SDK's YXWebPageMessageData.
 */
package im.yixin.sdk.api;

public class YXWebPageMessageData implements YXMessage.YXMessageData {
    public String webPageUrl;
}
