/*
 * Stand-in for the Yixin SDK's YXMessage.
 */
package im.yixin.sdk.api;

public class YXMessage {
    public interface YXMessageData {
    }

    public YXMessageData messageData;
    public String title;
    public String description;
    public byte[] thumbData;

    public YXMessage() {
    }

    public YXMessage(YXMessageData messageData) {
        this.messageData = messageData;
    }
}
