/*
 * Shares one large random-pixel bitmap through the WeChat and Yixin senders and checks that each
 * request's thumbnail is at most 32 * 1024 = 32768 bytes. Both packages are installed first so
 * that the senders go ahead. The requests are then read back from the SDK factories' SENT_REQUESTS
 * lists.
 */
package com.netease.financial.base.share;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.netease.financial.base.share.model.ShareHolder;
import com.netease.financial.base.share.sender.WechatSender;
import com.netease.financial.base.share.sender.YixinSender;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Random;

import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;

/**
 * The thumbnail of a shared image, which WeChat and Yixin take only up to 32 KB. It runs with the
 * real image codecs, in a sandbox of its own that opens no screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailTest {

    @Test
    public void imageThumbnailsStayUnderTheAppsLimit() {
        Application app = RuntimeEnvironment.getApplication();
        for (String packageName : new String[]{WXAPIFactory.WECHAT_PACKAGE, YXAPIFactory.YIXIN_PACKAGE}) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // A photo-like image, whose thumbnail does not pack small.
        Random random = new Random(7);
        // The fixed seed gives the same pixels on every run; 600 × 900 = 540000 pixels.
        int[] pixels = new int[600 * 900];
        for (int i = 0; i < pixels.length; i++) {
            // The alpha byte is forced to 0xff so every pixel is opaque, while the random RGB
            // keeps the image from compressing well.
            pixels[i] = 0xff000000 | random.nextInt();
        }
        ShareHolder holder = new ShareHolder();
        holder.bitmap = Bitmap.createBitmap(pixels, 600, 900, Bitmap.Config.ARGB_8888);
        WechatSender.create(app).shareToSession(holder);
        SendMessageToWX.Req wechat = (SendMessageToWX.Req) WXAPIFactory.SENT_REQUESTS.get(WXAPIFactory.SENT_REQUESTS.size() - 1);
        // The Yixin thumbnail is held to the same 32768-byte bound below.
        assertTrue(wechat.message.thumbData.length <= 32 * 1024);
        YixinSender.create(app).shareToSession(holder);
        SendMessageToYX.Req yixin = (SendMessageToYX.Req) YXAPIFactory.SENT_REQUESTS.get(YXAPIFactory.SENT_REQUESTS.size() - 1);
        assertTrue(yixin.message.thumbData.length <= 32 * 1024);
    }
}
