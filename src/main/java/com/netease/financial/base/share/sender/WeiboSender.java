/*
 * Shares a ShareHolder to Sina Weibo as one multi-message that can hold text, image and web-page
 * parts. create passes the context to the constructor, which casts it to Activity, so callers must
 * pass an Activity. shareAll goes through dispatch to sendMultiMessage. That method builds the
 * enabled parts, then an AuthInfo, and sends the request with any stored access token. When the
 * SDK reports authorization complete, the listener saves the new token with WeiboTokenStore, so
 * later sends pass it.
 */
package com.netease.financial.base.share.sender;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.fc18.ymm.R;
import com.netease.financial.NfsApplication;
import com.netease.financial.base.share.model.ShareHolder;
import com.netease.financial.common.config.AppConfig;
import com.netease.financial.common.util.BitmapUtils;
import com.netease.financial.common.util.ImageLoader;
import com.netease.financial.common.util.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboSender {
    private Activity activity;
    private Context context;
    private IWeiboShareAPI weiboApi;

    private WeiboSender(Context context) {
        this.context  = context;
        // A non-Activity context throws ClassCastException here. The activity is needed later by
        // sendRequest.
        this.activity = (Activity) context;

        weiboApi = WeiboShareSDK.createWeiboAPI(context, AppConfig.getSinaWeiboAppKey());
        weiboApi.registerApp();
    }

    /**
     * Gives the application context for resources and the token store, without depending on the
     * activity.
     */
    private Context getAppContext() {
        return NfsApplication.getInstance().getApplicationContext();
    }

    private Bitmap loadThumbnail(String url) {
        Bitmap originBmp = ImageLoader.loadBitmapSync(url);
        if (originBmp == null) {
            originBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        return BitmapUtils.centerCrop(originBmp, 120, 120);
    }

    public static WeiboSender create(Context context) {
        return new WeiboSender(context);
    }

    /**
     * Turns on the text, image and web-page parts. It returns true at once, because the outcome
     * arrives later through the listener.
     */
    public boolean shareAll(ShareHolder holder) {
        dispatch(holder, true, true, true, false, false, false);
        return true;
    }

    private void dispatch(final ShareHolder holder, boolean textEnabled, boolean imageEnabled, boolean webpageEnabled, boolean musicEnabled, boolean videoEnabled, boolean voiceEnabled) {
        sendMultiMessage(holder, textEnabled, imageEnabled, webpageEnabled, musicEnabled, videoEnabled, voiceEnabled);
    }

    private WebpageObject createWebpageObject(final ShareHolder holder) {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID on each call, so each web-page object is distinct.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = holder.title;
        mediaObject.description = holder.description;

        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(getAppContext().getResources(), R.mipmap.ic_launcher);
        // The web-page thumbnail is always the launcher icon, whatever holder.imageUrl is.
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = holder.webUrl;
        // A fixed text used as the web-page part's default text.
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }

    private void sendMultiMessage(final ShareHolder holder, boolean textEnabled, boolean imageEnabled, boolean webpageEnabled, boolean musicEnabled, boolean videoEnabled, boolean voiceEnabled) {

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // A part whose flag is off is never set on the message.
        if (textEnabled) {
            weiboMessage.textObject = createTextObject(holder);
        }

        if (imageEnabled) {
            weiboMessage.imageObject = createImageObject(holder);
        }

        if (webpageEnabled) {
            weiboMessage.mediaObject = createWebpageObject(holder);
        }

        // 用transaction唯一标识一个请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The request id is the current millisecond count.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // Built on every send from the app key, a redirect URL and the permission scopes to
        // request if the user must authorize.
        AuthInfo authInfo = new AuthInfo(context, AppConfig.getSinaWeiboAppKey(), "http://www.sina.com"
                , "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog,invitation_write");

        // With no stored token an empty string is sent, which leaves authorization to the SDK.
        Oauth2AccessToken accessToken = WeiboTokenStore.load(getAppContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }

        // The activity, not the app context, is handed to the SDK.
        weiboApi.sendRequest(activity, request, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException exception) {
            }

            @Override
            public void onComplete(Bundle bundle) {
                // Saves the token parsed from the result bundle so the next share can send it. The
                // toast text is a fixed literal.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                WeiboTokenStore.save(getAppContext(), newToken);
                ToastUtils.showToast(context, "onAuthorizeComplete");
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private TextObject createTextObject(final ShareHolder holder) {
        TextObject textObject = new TextObject();
        // No separator between the two parts. A field that Gson set to null counts as empty.
        textObject.text = (holder.title == null ? "" : holder.title) + (holder.description == null ? "" : holder.description);
        return textObject;
    }

    private ImageObject createImageObject(final ShareHolder holder) {
        ImageObject imageObject = new ImageObject();
        // imageUrl is loaded first even when a bitmap is present.
        imageObject.setImageObject(loadThumbnail(holder.imageUrl));

        // A holder bitmap replaces the loaded thumbnail as the image sent.
        if (holder.bitmap != null) {
            imageObject.setImageObject(holder.bitmap);
        }

        return imageObject;
    }
}
