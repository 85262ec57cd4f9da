/*
 * Sends a ShareHolder to Yixin through its SDK, using the same two paths as the WeChat sender: an
 * image message when the holder has a bitmap, and a web-page link otherwise. In the image path,
 * bitmaps taller than 1920 px are first reduced by an integer factor. A thumbnail is then shrunk
 * toward 32 KB. The web-page path uses imageUrl, or the launcher icon as a fallback, cropped to
 * 120 by 120. shareToSession and shareToTimeline pass scene 0 and 1 to sendMessage, which returns
 * true once the request is handed over.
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

import im.yixin.sdk.api.YXImageMessageData;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXWebPageMessageData;
import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.util.BitmapUtil;

import java.io.ByteArrayOutputStream;

public class YixinSender {
    private Context context;
    private IYXAPI api;

    /**
     * Public, so callers may skip create. Either way the app id is registered here.
     */
    public YixinSender(Context context) {
        this.context = context;
        api = YXAPIFactory.createYXAPI(context, AppConfig.getEasychatAppId());
        api.registerApp();
    }

    /**
     * Returns bmp when its PNG is under maxSize, else the copy the loop last scaled down. Exactly
     * maxSize bytes skips the early return but also fails the loop test, so nothing is scaled.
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

        // Steps down from 100 by 10 and stops once options reaches 10. Example: a 40 KB first pass
        // with a 32 KB limit is scaled to 100, 90, 80 % and so on.
        while (baos.toByteArray().length > maxSize && options != 10)
        {
            baos.reset();// 清空baos
            // PNG takes no quality, so the thumbnail is scaled to options% of its size instead.
            scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, bmp.getWidth() * options / 100),
                    Math.max(1, bmp.getHeight() * options / 100), true);
            scaled.compress(Bitmap.CompressFormat.PNG, 100, baos);
            options -= 10;
        }
        // After the 20% pass the loop ends, so this may still be above maxSize.
        return scaled;
    }

    public static YixinSender create(Context context) {
        return new YixinSender(context);
    }

    /**
     * Prefix plus current milliseconds, or the millis alone when type is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private boolean sendMessage(ShareHolder holder, int scene) {
        if (holder.bitmap != null) {

            YXImageMessageData imageData = new YXImageMessageData(holder.bitmap);
            // Integer division makes the factor coarse. A height of 3000 gives 3000/1920 = 1, so
            // the image keeps its size. A height of 4000 gives 2 and halves both sides.
            if (holder.bitmap.getHeight() > 1920)
            {
                int rate = holder.bitmap.getHeight()/1920;
                imageData = new YXImageMessageData(ThumbnailUtils.extractThumbnail(holder.bitmap, holder.bitmap.getWidth() / rate, holder.bitmap.getHeight() / rate));
            }
            YXMessage message = new YXMessage();
            message.messageData = imageData;

            SendMessageToYX.Req req = new SendMessageToYX.Req();
            req.transaction = buildTransaction("img");
            // A separate factor, from the full bitmap, that sizes the thumbnail to roughly 300 px
            // tall. For example, a height of 1200 gives a factor of 4.
            int rate = Math.max(1, holder.bitmap.getHeight()/300);
            message.thumbData = BitmapUtil.bmpToByteArray(compressToLimit(ThumbnailUtils.extractThumbnail(holder.bitmap, holder.bitmap.getWidth() / rate, holder.bitmap.getHeight() / rate), 32*1024), true);

            req.message = message;
            req.scene = scene;

            api.sendRequest(req);
        } else {
            YXWebPageMessageData webPageData = new YXWebPageMessageData();
            webPageData.webPageUrl = (holder.webUrl);
            YXMessage message = new YXMessage(webPageData);
            message.title = holder.title;
            message.description = holder.description;
            // The web-page thumbnail comes from imageUrl, not from any bitmap.
            message.thumbData = BitmapUtil.bmpToByteArray(loadThumbnail(holder.imageUrl), true);

            SendMessageToYX.Req req = new SendMessageToYX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = (message);
            req.scene = scene;
            api.sendRequest(req);
        }

        return true;
    }

    private Bitmap loadThumbnail(String url) {
        Bitmap originBmp = ImageLoader.loadBitmapSync(url);
        if (originBmp == null) {
            originBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        return BitmapUtils.centerCrop(originBmp, 120, 120);
    }

    public boolean shareToSession(ShareHolder holder) {
        // The only difference from shareToTimeline is the scene value, 0 here and 1 there.
        return sendMessage(holder, 0);
    }

    public boolean shareToTimeline(ShareHolder holder) {
        return sendMessage(holder, 1);
    }
}
