/*
 * Drives one of the app's WebViews from the page's side under Robolectric: calls reach, by
 * reflection, the Java objects the app registered as JavaScript interfaces, and the app's replies
 * are read back from the last script it evaluated. Every step ends by idling the main looper, so
 * work the app posts has run before the next check. Commands carry serials "js_1", "js_2" and so
 * on from one counter shared by all pages; send matches the reply by that serial, while answer and
 * lastAnswer parse the last script as a jsb.__native_callback(...) call.
 */
package com.netease.financial.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;

/**
 * Plays the page and the web engine of one of the app's web views: the page calls the objects the
 * app registers in it, and its answers are read from the script the app evaluates in it.
 */
public final class WebPage {
    /**
     * Feeds the "js_N" serials; static, so numbering continues across pages and tests in one
     * process, and no test may expect a given number.
     */
    private static int serials;
    private final android.webkit.WebView view;

    public WebPage(WebView webView) {
        // The app's WebView is a container; its first child must be the system WebView whose
        // Robolectric shadow holds the client, the registered interfaces and the last script, or
        // this cast throws.
        view = (android.webkit.WebView) webView.getChildAt(0);
    }

    public android.webkit.WebView view() {
        return view;
    }

    public String url() {
        return view.getUrl();
    }

    public String lastScript() {
        // Only the most recent script is kept, so a check must read it before the app evaluates
        // another.
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    /** The engine starting and finishing the page now in the view. */
    public void loaded() {
        // Replays a page load by calling the app's WebViewClient directly, with a null favicon,
        // because no page actually loads; getWebViewClient() is null if the app set no client.
        shadowOf(view).getWebViewClient().onPageStarted(view, url(), null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url());
        idle();
    }

    /** A link tapped in the page; gives whether the app took it. */
    public boolean tapLink(String url) {
        // True means the app's client handled the URL itself and the web view would not load it.
        boolean taken = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        idle();
        return taken;
    }

    /** The page answering a storage read with the value it holds. */
    public void storageHolds(String callback, String name, String value) throws Exception {
        // Answers through the callback the app's storage request named, passing the key and the
        // stored value as string arguments.
        call("__WebStorageInterface__", callback, name, value);
    }

    /**
     * The page signing in with the API server, as its own login form does, and keeping the token
     * in its storage, where the app reads it when the page has loaded.
     */
    public String signIn() throws Exception {
        // Logs in over HTTP as the page's form would, with the app id and secret headers and a
        // JSON body of account and password; an error status makes getInputStream() throw and
        // fails the test.
        HttpURLConnection login = (HttpURLConnection) new URL("http://127.0.0.1:18080/security/login").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("AppId", "ymm-local-app");
        login.setRequestProperty("AppSecret", "ymm-local-secret-7f3c2a");
        try (OutputStream out = login.getOutputStream()) {
            out.write("{\"clientId\":\"13800000001\",\"clientSecret\":\"ymm-pass-1\"}".getBytes(StandardCharsets.UTF_8));
        }
        String token;
        try (InputStream in = login.getInputStream()) {
            token = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("accessToken");
        }
        // Reported loaded first, so the storage answer below follows the request the app makes
        // once the page has finished.
        loaded();
        storageHolds("onLocalStorageItemCallBack", "accessToken", token);
        return token;
    }

    /** The page sending a command; gives the result the app answers with, or null without an answer. */
    public JSONObject send(String name, String params) throws Exception {
        // Type 1 command: execute is called synchronously, and the app's answer, if it arrives
        // within the following looper idle, is the last evaluated script.
        String serial = "js_" + ++serials;
        // params is spliced in unquoted, so it must itself be valid JSON text such as "{}".
        call("__JavascriptBridge__", "execute", "{\"serial\":\"" + serial + "\",\"type\":1,\"name\":\"" + name
                + "\",\"params\":" + params + "}");
        String js = lastScript();
        // The serial is matched with its quotes, so "js_3" is not mistaken for "js_31"; no script,
        // or one for another serial, means the app has not answered this command.
        if (js == null || !js.contains("\"" + serial + "\"")) {
            return null;
        }
        return callback(js).optJSONObject("result");
    }

    /**
     * The page sending a command and waiting for its answer, which the engine hands over on its
     * own bridge thread; gives the answer's result.
     */
    public JSONObject sendAndWait(String name, String params) throws Exception {
        // Type 5 command: execute runs by reflection on a thread named JavaBridge, so it may block
        // on work it posts to the main looper, while this thread keeps idling that looper every 5
        // ms; there is no time limit.
        Object target = shadowOf(view).getJavascriptInterface("__JavascriptBridge__");
        Method execute = target.getClass().getMethod("execute", String.class);
        execute.setAccessible(true);
        String json = "{\"serial\":\"js_" + ++serials + "\",\"type\":5,\"name\":\"" + name + "\",\"params\":" + params + "}";
        FutureTask<Object> call = new FutureTask<>(() -> execute.invoke(target, json));
        new Thread(call, "JavaBridge").start();
        while (!call.isDone()) {
            Thread.sleep(5);
            idle();
        }
        // execute's return value must be the answer's JSON string; if execute threw, get() throws
        // ExecutionException.
        return new JSONObject((String) call.get()).optJSONObject("result");
    }

    /** The result of the last answer the app sent the page. */
    public JSONObject lastAnswer() throws Exception {
        // Fails if no script has been evaluated yet or the last one is not a native callback.
        return callback(lastScript()).optJSONObject("result");
    }

    /** The page answering the last command the app sent it. */
    public void answer(String result) throws Exception {
        // Reuses the serial of the app's last callback script, so the answer goes to the command
        // the app sent most recently; result is spliced in as raw JSON.
        String serial = callback(lastScript()).getString("serial");
        call("__JavascriptBridge__", "setResult", "{\"serial\":\"" + serial + "\",\"result\":" + result + "}");
    }

    private static JSONObject callback(String js) throws Exception {
        // The assertion message is the script itself; the payload is the text between the first
        // '(' and the last ')', so jsb.__native_callback({"serial":"js_2"}) gives
        // {"serial":"js_2"}.
        assertTrue(js, js.startsWith("jsb.__native_callback("));
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    private void call(String object, String method, String... args) throws Exception {
        // Looks up the object by the name the app registered it under (null if none, which fails
        // below) and the public method taking one String parameter per given argument.
        Object target = shadowOf(view).getJavascriptInterface(object);
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = target.getClass().getMethod(method, types);
        // setAccessible lets reflection call the method even when the app's interface class itself
        // is not public.
        m.setAccessible(true);
        m.invoke(target, (Object[]) args);
        idle();
    }

    private static void idle() {
        // Runs what is queued on the main looper; every step here calls it so posted app work has
        // run before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
