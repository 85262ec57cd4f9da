/*
 * Wraps the Unicorn customer-service SDK behind static methods that return without effect while
 * the public enabled flag is false. init must run first: it registers the app id, builds the
 * options object that launchChat later changes, and supplies an image loader backed by Universal
 * Image Loader. User identity passes through ChatPrefs: login stores the id and hands the stored
 * copy to Unicorn, switchUser compares against the stored id, and logout clears both. openChat
 * builds the consult source shown in the chat from the page URL and title saved by setWebInfo.
 */
package com.netease.financial.base.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.netease.financial.base.jsbridge.LocalStore;
import com.netease.financial.common.config.AppConfig;
import com.netease.financial.common.util.Logger;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

public class CustomerService {
    private static final String tag = CustomerService.class.getSimpleName();
    /**
     * Every public method checks this first; when it is false, isAvailable returns false and
     * nothing reaches the SDK.
     */
    public static boolean enabled = true;
    /**
     * Assigned in init and changed in launchChat, so openChat has to run after init.
     */
    private static YSFOptions options;

    public static void addUnreadListener(UnreadCountChangeListener listener, boolean add) {
        if (enabled)
            Unicorn.addUnreadCountChangeListener(listener, add);
    }

    public static void logout() {
        if (enabled) {
            Logger.debug(tag, "logout");
            // isUserChanged treats a null stored id as empty, so after logout any non-empty id
            // counts as a change.
            ChatPrefs.saveUserId(null);
            Unicorn.setUserInfo(null);
        }
    }

    public static void setUserInfo(YSFUserInfo userInfo) {
        if (enabled)
            Unicorn.setUserInfo(userInfo);
    }

    public static void setWebInfo(String url, String title) {
        if (enabled) {
            ChatPrefs.setWebUrl(url);
            ChatPrefs.setWebTitle(title);
        }
    }

    public static void clearWebInfo() {
        if (enabled) {
            ChatPrefs.clearWebUrl();
            ChatPrefs.clearWebTitle();
        }
    }

    /**
     * Runs logout then login only on a real change. A stored "42" and incoming "42" do nothing,
     * and a null id against an empty stored one also counts as unchanged.
     */
    public static void switchUser(String userId) {
        if (enabled && isUserChanged(userId)) {
            logout();
            login(userId);
        }
    }

    public static void login(String userId) {
        if (enabled) {
            ChatPrefs.saveUserId(userId);
            Logger.debug(tag, "login.userId.in:" + userId);
            YSFUserInfo userInfo = new YSFUserInfo();
            // The id is read back from the store rather than taken from the parameter, so Unicorn
            // receives exactly what ChatPrefs returns, which is "" when nothing is stored.
            userInfo.userId = ChatPrefs.getUserId();
            Logger.debug(tag, "login.userId2.apply:" + ChatPrefs.getUserId());
            setUserInfo(userInfo);
        }
    }

    public static void trackAccess(String url, String title) {
        if (enabled)
            Unicorn.trackUserAccess(url, title);
    }

    public static void init(Context context) {
        if (enabled)
            Unicorn.init(context, AppConfig.getCloudCustomerServiceAppId(), options = createOptions(),
                new UnicornImageLoader() {
                    @Override
                    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
                        // Caches in memory only and decodes as RGB_565, which takes 2 bytes per
                        // pixel instead of 4.
                        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build();
                        ImageLoader.getInstance().loadImage(uri, new ImageSize(width, height), options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                // The SDK may pass no listener, in which case the loaded bitmap is
                                // simply dropped.
                                if (listener != null) {
                                    listener.onLoadComplete(loadedImage);
                                }
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                if (listener != null) {
                                    // Reports the failure's cause, which may itself be null.
                                    listener.onLoadFailed(failReason.getCause());
                                }
                            }
                        });
                    }

                    @Override
                    public Bitmap loadImageSync(String uri, int width, int height) {
                        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build();
                        Bitmap bitmap = null;
                        // only load synchronously when the image is already in the memory or disk cache
                        boolean cache = !com.nostra13.universalimageloader.utils.MemoryCacheUtils.findCachedBitmapsForImageUri(uri, ImageLoader.getInstance().getMemoryCache()).isEmpty()
                                || com.nostra13.universalimageloader.utils.DiskCacheUtils.findInCache(uri, ImageLoader.getInstance().getDiskCache()) != null;
                        // A cache miss returns null at once without fetching. A cache hit that
                        // still fails to decode is logged and also returns null.
                        if (cache) {
                            bitmap = ImageLoader.getInstance().loadImageSync(uri, new ImageSize(width, height), options);
                            if (bitmap == null) {
                                Logger.error(tag, "load cached image failed, uri =" + uri);
                            }
                        }
                        return bitmap;
                    }
                });
    }

    /**
     * Needs both the local flag and the SDK's own availability check.
     */
    public static boolean isAvailable() {
        if (!enabled) {
            return false;
        }
        return Unicorn.isServiceAvailable();
    }

    public static void openChat(Context context) {
        if (!enabled) {
            return;
        }
        // When the SDK reports no service, the user sees a short toast and no chat opens.
        if (!isAvailable()) {
            Toast.makeText(context, "没有云信账号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The saved page URL and title become the consult source. The screen title falls back to
        // the app name when none is stored.
        String url = ChatPrefs.getWebUrl();
        String szSelTitle = ChatPrefs.getSavedWebTitle();
        String title = ChatPrefs.getChatScreenTitle();
        launchChat(context, title, new ConsultSource(url, szSelTitle, null));
    }

    private static void launchChat(Context context, String title, ConsultSource source) {
        if (!enabled) {
            return;
        }
        // Sets the client avatar stored under clientImg on the shared options object just before
        // each open.
        String iconUri = LocalStore.getString("clientImg");
        options.uiCustomization.rightAvatar = iconUri;
        Unicorn.openServiceActivity(context, title, source);
    }

    private static String getUserId() {
        return ChatPrefs.getUserId();
    }

    private static boolean isUserChanged(String userId) {
        String preUserId = getUserId();
        // Null on either side is treated as "" so that null and empty compare equal.
        String nowStr = userId != null ? userId : "";
        String preStr = preUserId != null ? preUserId : "";
        Logger.debug(tag, "prevUserId:" + preStr);
        Logger.debug(tag, "currUserId:" + nowStr);
        return !nowStr.equals(preStr);
    }

    /**
     * Each config part starts with its defaults. Only uiCustomization is changed later, by
     * launchChat.
     */
    private static YSFOptions createOptions() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.savePowerConfig = new SavePowerConfig();
        options.uiCustomization = new UICustomization();
        return options;
    }
}
