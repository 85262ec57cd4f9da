/*
 * Sends a ShareHolder to WeChat through the Tencent SDK, as an image message when the holder has a
 * bitmap and as a web-page link otherwise. create builds an instance whose constructor registers
 * the app id. shareToSession and shareToTimeline differ only in the scene passed to sendMessage.
 * The image path sends the bitmap with a thumbnail shrunk toward 32 KB. The web-page path loads
 * imageUrl, or the launcher icon as a fallback, cropped to 120 by 120. sendMessage returns true
 * once sendReq is called and does not check its result.
 */
package com.netease.financial.base.share.sender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.fc18.ymm.R;
import com.netease.financial.base.share.model.ShareHolder;
import com.netease.financial.common.config.AppConfig;
import com.netease.financial.common.util.BitmapUtils;
import com.netease.financial.common.util.ImageLoader;
import com.netease.financial.common.util.Logger;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import im.yixin.sdk.util.BitmapUtil;

import java.io.ByteArrayOutputStream;

public class WechatSender {
    private static final String TAG = WechatSender.class.getSimpleName();
    private IWXAPI api;
    private final Context context;

    /**
     * Creates the SDK handle and registers it under the configured app id. Each new sender repeats
     * this.
     */
    private WechatSender(Context context) {
        this.context = context;
        api          = WXAPIFactory.createWXAPI(context, AppConfig.getWechatAppId());
        api.registerApp(AppConfig.getWechatAppId());
    }

    /**
     * Returns bmp when its PNG is under maxSize, else the copy the loop last scaled down. Exactly
     * maxSize bytes skips the early return but also fails the loop test.
     */
    private Bitmap compressToLimit(Bitmap bmp, int maxSize)
    {
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (baos.toByteArray().length < maxSize)
        {
            return bmp;
        }
        Bitmap scaled = bmp;

        // Steps down from 100 by 10 and stops when options reaches 10. Example: with a 32 KB
        // limit, a 40 KB first pass is scaled to 100, 90, 80 % and so on.
        while (baos.toByteArray().length > maxSize && options != 10)
        {
            baos.reset();// 清空baos
            // PNG takes no quality, so the thumbnail is scaled to options% of its size instead.
            scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, bmp.getWidth() * options / 100),
                    Math.max(1, bmp.getHeight() * options / 100), true);
            scaled.compress(Bitmap.CompressFormat.PNG, 100, baos);
            options -= 10;
        }
        // The loop stops after the 20% pass, so the result is returned even if it is still above
        // maxSize.
        return scaled;
    }

    public static WechatSender create(Context context) {
        return new WechatSender(context);
    }

    /**
     * Builds a prefix followed by the current millisecond count, such as "img" plus the millis. A
     * null type gives the millis alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private boolean sendMessage(ShareHolder holder, int scene) {
        if (holder.bitmap != null) {
            WXImageObject imageObject = new WXImageObject(holder.bitmap);

            WXMediaMessage message = new WXMediaMessage();
            message.mediaObject = imageObject;

            Req req = new Req();
            req.transaction = buildTransaction("img");
            // Integer factor that brings the thumbnail to roughly 300 px tall. For an 800x1200
            // bitmap, 1200/300 = 4 gives 200x300. Bitmaps under 600 px tall give 0 or 1, and max
            // makes that 1, so they are not reduced.
            int rate = Math.max(1, holder.bitmap.getHeight()/300);
            // 32*1024 = 32768 is the byte limit given to compressToLimit.
            message.thumbData = BitmapUtil.bmpToByteArray(compressToLimit(ThumbnailUtils.extractThumbnail(holder.bitmap, holder.bitmap.getWidth() / rate, holder.bitmap.getHeight() / rate), 32*1024), true);

            req.message = message;
            req.scene = scene;

            api.sendReq(req);
        } else {
            WXWebpageObject webPageObject = new WXWebpageObject();
            webPageObject.webpageUrl = holder.webUrl;
            WXMediaMessage message = new WXMediaMessage(webPageObject);
            message.title = holder.title;
            message.description = holder.description;
            // Unlike the image path, the thumbnail here comes from imageUrl and not from any
            // bitmap.
            message.thumbData = BitmapUtil.bmpToByteArray(loadThumbnail(holder.imageUrl), true);

            Req req = new Req();
            req.transaction = buildTransaction("webpage");
            req.message = message;
            req.scene = scene;

            api.sendReq(req);
            // Only the web-page path logs the holder.
            Logger.debug(TAG, holder.toString());
        }

        return true;
    }

    /**
     * Falls back to the launcher icon when nothing is loaded from url, so the crop always gets a
     * bitmap.
     */
    private Bitmap loadThumbnail(String url) {
        Bitmap originBmp = ImageLoader.loadBitmapSync(url);
        if (originBmp == null) {
            originBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        return BitmapUtils.centerCrop(originBmp, 120, 120);
    }

    public boolean shareToSession(ShareHolder holder) {
        return sendMessage(holder, Req.WXSceneSession);
    }

    public boolean shareToTimeline(ShareHolder holder) {
        return sendMessage(holder, Req.WXSceneTimeline);
    }
}
