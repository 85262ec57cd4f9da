/*
 * Stand-in for the Yixin SDK's YXImageMessageData: the image as the bytes that would be sent.
 */
package im.yixin.sdk.api;

import android.graphics.Bitmap;

import im.yixin.sdk.util.BitmapUtil;

public class YXImageMessageData implements YXMessage.YXMessageData {
    public byte[] imageData;

    public YXImageMessageData(Bitmap bitmap) {
        imageData = BitmapUtil.bmpToByteArray(bitmap, false);
    }
}
