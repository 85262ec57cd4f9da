/*
 * Exercises the share routes that the pages and the main screen's toolbar offer. Each test checks
 * what ends up in the SDK factories' SENT_REQUESTS lists, in started intents, on the clipboard and
 * in the page's answers. Installing packages through the shadow package manager decides which
 * targets act; a target whose app is missing sends nothing but still answers success. The WeChat
 * binding tests send nfs.app.wxLogin, play WeChat's reply through WXEntryActivity and read the
 * loginType the page gets, against the test API server or, in one test, a server that fails every
 * call.
 */
package com.netease.financial.base.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;

import com.fc18.ymm.R;
import com.netease.financial.base.share.activity.SinaWeiboEntryActivity;
import com.netease.financial.base.share.dialog.ImageSharePanelDialog;
import com.netease.financial.NfsApplication;
import com.netease.financial.base.share.sender.WeiboTokenStore;
import com.netease.financial.module.main.MainActivity;
import com.netease.financial.module.main.YmmMainActivity;
import com.netease.financial.testing.ServerTest;
import com.netease.financial.testing.WebPage;
import com.netease.financial.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;


import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXWebPageMessageData;
import stubserver.ApiServer;

/**
 * Sharing from the pages of the main screen, to apps that the device has installed or not, and the
 * WeChat binding; what the share SDKs would hand to their apps is read from their stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends ServerTest {
    /**
     * Payload of the page's share commands; every share is compared against the link given here.
     */
    private static final String CONTENT = "{\"title\":\"星河理财\",\"desc\":\"稳健收益\",\"imgUrl\":\"\",\"link\":\"http://127.0.0.1:18080/fcapp_v2/activity/index.html\"}";
    /**
     * A toolbar share menu with separate texts for chat and for moments (friend). The %d fills
     * type: the tests use 0 with the share button and 1 with the screenshot share in the pop-up
     * menu.
     */
    private static final String MENU = "{\"title\":\"星河理财\",\"chat\":\"稳健收益\",\"friend\":\"朋友圈标题\",\"imgSrc\":\"\",\"shareLink\":\"http://127.0.0.1:18080/fcapp_v2/activity/index.html\",\"type\":%d}";
    private Application app;
    private MainActivity main;
    private WebPage page;

    @Before
    public void openMainScreen() {
        // Emptied before each test so that sizes and index 0 refer only to this test's requests.
        WXAPIFactory.SENT_REQUESTS.clear();
        YXAPIFactory.SENT_REQUESTS.clear();
        WeiboShareSDK.SENT_REQUESTS.clear();
        app = RuntimeEnvironment.getApplication();
        main = openMain().get();
        page = assetPage(main);
    }

    /**
     * An installed PackageInfo with just the package name is enough for the share code to see the
     * target app as present.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** A tap on a target of the panel last shown. */
    private static Dialog tapTarget(int position) {
        // Clicks through the GridView shadow, then idles the looper so the request and the page's
        // answer are posted before the caller checks. Returns the panel so the caller can see
        // whether the tap closed it.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        shadowOf((GridView) panel.findViewById(R.id.sharePanel)).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    private static int targets() {
        return ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.sharePanel)).getAdapter().getCount();
    }

    /**
     * The cast throws if the last request was not a message request, for example a SendAuth.Req
     * from the binding.
     */
    private static SendMessageToWX.Req lastWechat() {
        return (SendMessageToWX.Req) WXAPIFactory.SENT_REQUESTS.get(WXAPIFactory.SENT_REQUESTS.size() - 1);
    }

    @Test
    public void panelFromAPageSharesAndAnswers() throws Exception {
        install(WXAPIFactory.WECHAT_PACKAGE);
        page.send("nfs.share.showSharePanel", CONTENT);
        // With WeChat installed the panel offers eight targets; the first sends to the chat scene
        // and closes the panel.
        assertEquals(8, targets());
        assertFalse(tapTarget(0).isShowing());
        assertEquals("success", page.lastAnswer().getString("result"));
        SendMessageToWX.Req friend = lastWechat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
        assertEquals("星河理财", friend.message.title);
        assertEquals("稳健收益", friend.message.description);
        assertEquals("http://127.0.0.1:18080/fcapp_v2/activity/index.html", ((WXWebpageObject) friend.message.mediaObject).webpageUrl);
        assertNotNull(friend.message.thumbData);

        // Moments from a panel that was given no share menu keeps the page's content.
        page.send("nfs.share.showSharePanel", CONTENT);
        tapTarget(1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, lastWechat().scene);
        assertEquals("星河理财", lastWechat().message.title);

        // A page that waits for the panel gets it too: the app shows it from the main thread.
        page.sendAndWait("nfs.share.showSharePanel", CONTENT);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachTargetOfTheToolbarPanelShares() throws Exception {
        install(WXAPIFactory.WECHAT_PACKAGE);
        install(YXAPIFactory.YIXIN_PACKAGE);
        install(WeiboShareSDK.WEIBO_PACKAGE);
        page.send("nfs.showShareMenu", String.format(MENU, 0));
        String link = "http://127.0.0.1:18080/fcapp_v2/activity/index.html";

        // Reopens the panel for every target because a tap closes it. Target 7, Weibo, sends
        // nothing on this pass because no token has been saved yet.
        for (int target = 0; target < 8; target++) {
            main.findViewById(R.id.btn_share).performClick();
            assertEquals(8, targets());
            tapTarget(target);
        }
        drain();
        // One chat and one moments request go to WeChat, and the moments one carries the menu's
        // friend title; Yixin also gets one request per target.
        assertEquals(2, WXAPIFactory.SENT_REQUESTS.size());
        SendMessageToWX.Req moment = lastWechat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moment.scene);
        assertEquals("朋友圈标题", moment.message.title);
        assertEquals(2, YXAPIFactory.SENT_REQUESTS.size());
        for (Object request : YXAPIFactory.SENT_REQUESTS) {
            assertEquals(link, ((YXWebPageMessageData) ((SendMessageToYX.Req) request).message.messageData).webPageUrl);
        }

        // Started activities come out in order: first the SMS intent, with title, description and
        // link joined by spaces; then the copy target's toast and clipboard entry; then the
        // browser intent for the link.
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("星河理财 稳健收益 " + link, sms.getStringExtra("sms_body"));
        assertEquals(app.getString(R.string.copied_success), ShadowToast.getTextOfLatestToast());
        assertEquals(link, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());

        // Weibo shares once a sign-in has left its token.
        assertTrue(WeiboShareSDK.SENT_REQUESTS.isEmpty());
        Bundle token = new Bundle();
        token.putString("access_token", "weibo-token-1");
        // The saved token is what lets the Weibo target send on the next tap.
        WeiboTokenStore.save(app, Oauth2AccessToken.parseAccessToken(token));
        main.findViewById(R.id.btn_share).performClick();
        tapTarget(7);
        SendMultiMessageToWeiboRequest weibo = (SendMultiMessageToWeiboRequest) WeiboShareSDK.SENT_REQUESTS.get(0);
        // For Weibo, title and description are joined with no space between them.
        assertEquals("星河理财稳健收益", weibo.multiMessage.textObject.text);
        assertNotNull(weibo.multiMessage.imageObject);
        assertEquals(link, weibo.multiMessage.mediaObject.actionUrl);
    }

    @Test
    public void directCommandsAndTheTwoTargetPanelShare() throws Exception {
        install(WXAPIFactory.WECHAT_PACKAGE);
        install(YXAPIFactory.YIXIN_PACKAGE);
        // Each direct command sends straight to its SDK with no panel and returns success from
        // send itself.
        for (String command : new String[]{"nfs.share.shareOnWeChatMoment", "nfs.share.sendToWeChatFriend",
                "nfs.share.shareOnEasyChatMoment", "nfs.share.sendToEasyChatFriend"}) {
            assertEquals("success", page.send(command, CONTENT).getString("result"));
        }
        drain();
        // Scene 1 is the timeline and 0 the chat session, matching the order of the first two
        // commands.
        assertEquals(1, ((SendMessageToWX.Req) WXAPIFactory.SENT_REQUESTS.get(0)).scene);
        assertEquals(0, ((SendMessageToWX.Req) WXAPIFactory.SENT_REQUESTS.get(1)).scene);
        assertEquals(2, YXAPIFactory.SENT_REQUESTS.size());

        // withData shows a panel of just two targets, the first being WeChat chat.
        page.send("nfs.app.sharepanel.withData", String.format(MENU, 0));
        assertEquals(2, targets());
        tapTarget(0);
        assertEquals("success", page.lastAnswer().getString("result"));
        assertEquals("星河理财", lastWechat().message.title);
    }

    @Test
    public void targetAppThatIsNotInstalledGetsNothing() throws Exception {
        // Nothing is installed here, yet the page is still told success.
        page.send("nfs.share.showSharePanel", CONTENT);
        tapTarget(0);
        assertEquals("success", page.lastAnswer().getString("result"));
        assertTrue(WXAPIFactory.SENT_REQUESTS.isEmpty());
    }

    @Test
    public void screenshotShareDrawsThePage() throws Exception {
        install(WXAPIFactory.WECHAT_PACKAGE);
        page.send("nfs.showShareMenu", String.format(MENU, 1));
        // The right button opens a pop-up whose share item starts the screenshot flow rather than
        // a link share.
        main.findViewById(R.id.btn_right).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pop_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Before drawing, the app sends the page toSpread and waits for its answer; once answered,
        // it sends offSpread and shows the image share panel.
        assertTrue(page.lastScript().contains("\"name\":\"toSpread\""));
        page.answer("{}");
        assertTrue(page.lastScript().contains("\"name\":\"offSpread\""));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageSharePanelDialog);
        // Target 1 of the image panel sends the drawn page as image data to moments.
        tapTarget(1);
        WXImageObject image = (WXImageObject) lastWechat().message.mediaObject;
        assertTrue(image.imageData.length > 0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, lastWechat().scene);
    }

    /** WeChat answering the app's request, through the entry it looks up under the app's package. */
    private void wechatAnswers(int errCode, String code) {
        // The component is named under the app's package and must resolve, through targetActivity,
        // to WXEntryActivity. That entry must finish as soon as it has handed on the answer.
        Intent answer = new Intent().setComponent(new ComponentName(app, "com.fc18.ymm.wxapi.WXEntryActivity"))
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode).putExtra(WXAPIFactory.EXTRA_TYPE, SendAuth.TYPE)
                .putExtra(WXAPIFactory.EXTRA_CODE, code);
        assertEquals(WXEntryActivity.class.getName(), app.getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).create().get().isFinishing());
    }

    /**
     * Checks the auth request's scope and state, plays WeChat's reply, then returns the last
     * answer the page received.
     */
    private JSONObject bindWith(int errCode, String code) throws Exception {
        page.send("nfs.app.wxLogin", "{}");
        SendAuth.Req auth = (SendAuth.Req) WXAPIFactory.SENT_REQUESTS.get(WXAPIFactory.SENT_REQUESTS.size() - 1);
        assertEquals("snsapi_userinfo", auth.scope);
        assertEquals("App", auth.state);
        wechatAnswers(errCode, code);
        drain();
        return page.lastAnswer();
    }

    @Test
    public void wechatBindingAnswersThePage() throws Exception {
        // Without WeChat installed the answer comes back at once with loginType 0.
        JSONObject none = page.send("nfs.app.wxLogin", "{}");
        assertEquals(0, none.getInt("loginType"));

        install(WXAPIFactory.WECHAT_PACKAGE);
        // Authorized but not signed in gives loginType 2 and a "log in first" message.
        JSONObject refused = bindWith(BaseResp.ErrCode.ERR_OK, "wx-code-1");
        assertEquals(2, refused.getInt("loginType"));
        assertEquals("请先登录", refused.getString("msg"));

        page.signIn();
        // Signed in, the code is posted to the bind endpoint and the answer is 1.
        JSONObject bound = bindWith(BaseResp.ErrCode.ERR_OK, "wx-code-2");
        assertEquals(1, bound.getInt("loginType"));
        assertTrue(server.calls.contains("POST /v1/security/bindWxInfo"));

        // A cancelled or denied authorization answers 2 with a retry message and sends no code.
        for (int failure : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED}) {
            JSONObject answer = bindWith(failure, null);
            assertEquals(2, answer.getInt("loginType"));
            assertEquals("授权失败，请重试", answer.getString("msg"));
        }
    }

    @Test
    public void wechatBindingAnswersWhenTheServerFails() throws Exception {
        install(WXAPIFactory.WECHAT_PACKAGE);
        // The test server is stopped so its port can be taken by one that answers every request
        // with 500 and no body (length -1).
        server.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", ApiServer.PORT), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            // A failing bind answers loginType 2.
            assertEquals(2, bindWith(BaseResp.ErrCode.ERR_OK, "wx-code-3").getInt("loginType"));

            // The same on a page of the Activity stack.
            ((NfsApplication) app).getNavigator().openYmmMain(main);
            WebPage ymm = new WebPage(started(YmmMainActivity.class).get().findViewById(R.id.webView));
            ymm.send("nfs.app.wxLogin", "{}");
            wechatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-4");
            drain();
            assertEquals("授权失败，请重试", ymm.lastAnswer().getString("msg"));
        } finally {
            // Restores the usual server on its port for the later tests, even when an assertion
            // above failed.
            failing.stop(0);
            server = ApiServer.start(ApiServer.PORT);
        }
    }

    @Test
    public void sdkAnswersAndRegistrationsReachTheApp() {
        // For error code 0 the Weibo entry shows the success toast and finishes.
        Intent reply = new Intent(app, SinaWeiboEntryActivity.class).putExtra(WeiboShareSDK.EXTRA_ERR_CODE, 0);
        assertTrue(Robolectric.buildActivity(SinaWeiboEntryActivity.class, reply).create().get().isFinishing());
        assertEquals(app.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());

        install(WXAPIFactory.WECHAT_PACKAGE);
        install(YXAPIFactory.YIXIN_PACKAGE);
        // Cleared so the ids registered in response to the broadcasts are the only entries.
        WXAPIFactory.REGISTERED_APP_IDS.clear();
        YXAPIFactory.REGISTERED_APP_IDS.clear();
        // Each app's refresh broadcast makes this app register its app id with that SDK again.
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        app.sendBroadcast(new Intent("im.yixin.sdk.api.Intent.ACTION_REFRESH_YXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[wx-ymm-local]", WXAPIFactory.REGISTERED_APP_IDS.toString());
        assertEquals("[yx-ymm-local]", YXAPIFactory.REGISTERED_APP_IDS.toString());
    }
}
