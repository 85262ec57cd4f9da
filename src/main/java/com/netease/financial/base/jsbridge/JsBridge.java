/*
 * Two-way bridge between a WebView page and native code that exchanges Command objects serialised
 * as JSON. Calls from the page arrive on the injected __JavascriptBridge__ object, become Commands
 * and are posted to messageHandler, so handlers, results and replies all run on the thread that
 * created the bridge. Native requests to the page go through sendCommand, which keeps the
 * ResponseCallback under the command's serial until setResult brings back that serial. Replies and
 * native requests reach the page as a javascript: URL that calls jsb.__native_callback with the
 * command JSON.
 */
package com.netease.financial.base.jsbridge;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.netease.financial.common.util.BundleUtils;
import com.netease.financial.common.util.Logger;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    private static final String tag = JsBridge.class.getSimpleName();
    /**
     * Static, so serials keep counting across all bridges in the process: native_1, native_2, and
     * so on.
     */
    private static long callbackCounter = 0;

    private WebView webView;
    /**
     * When set, this replaces webView.getUrl() as the URL whose host is passed to shouldExecute.
     */
    private String overrideUrl;

    /**
     * handlers is keyed by command name. callbacks is keyed by serial, and an entry is removed
     * once it is answered.
     */
    private HashMap<String, Callback> handlers;
    private HashMap<String, ResponseCallback> callbacks;

    /**
     * When present, this can veto any command by host and receives the commands that have no
     * registered Callback.
     */
    private NativeHandler handler;

    /**
     * Built without a Looper argument, so it binds to the constructing thread, which must have a
     * Looper. Every command, result and reply is handled there.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean consume = false;
            switch (msg.what) {
                case Command.COMMAND: // dispatch js command
                    dispatchCommand((Command) msg.obj);
                    consume = true;
                    break;
                case Command.RESULT: // to handle js callback from native call
                    executeCallback((Command) msg.obj);
                    consume = true;
                    break;
                case Command.RESPONSE_RESULT_INTO_NATIVE: // send callback function call to js
                case Command.REQUEST_INTO_NATIVE:
                    executeFunction((Command) msg.obj);
                    consume = true;
                    break;
            }
            // Unknown types, including 0 from JSON without a type, return false and are otherwise
            // ignored.
            return consume;
        }
    });

    public interface ResponseCallback {
        void onResponse(Command command, JSONObject response);
    }

    public interface Callback {
        void onCommand(Command command);
    }

    public interface NativeHandler {
        boolean shouldExecute(String host, Command command);
        void onCommand(Command command);
    }

    public JsBridge(WebView webView) {
        this.webView = webView;
        this.handlers = new HashMap<>();
        this.callbacks = new HashMap<>();
        // The page reaches native code only through this global name and the @JavascriptInterface
        // methods of JsInterface.
        webView.addJavascriptInterface(new JsInterface(), "__JavascriptBridge__");
    }

    private void dispatchCommand(Command command) {
        final String host = currentHost();
        // A command is dropped silently when there is no page host or no command name.
        if (host != null && !TextUtils.isEmpty(command.name)) {
            // With no NativeHandler, every host is allowed.
            final boolean shouldExecute = handler == null || handler.shouldExecute(host, command);
            if (shouldExecute) {
                // A registered Callback takes precedence. For example, a name that has a Callback
                // never reaches handler.onCommand.
                Callback callback = handlers.get(command.name);
                if (callback != null) {
                    callback.onCommand(command);
                    Logger.debug(tag, "onExecute:" + command.toString());
                } else if (handler != null) {
                    handler.onCommand(command);
                }
            }
        }
    }

    private void executeCallback(Command command) {
        // The entry is removed after one response, so a second result with the same serial is
        // logged as not found.
        ResponseCallback callback = callbacks.get(command.serial);
        if (callback != null) {
            callback.onResponse(command, command.result);
            callbacks.remove(command.serial);
        } else {
            Logger.error(tag, "executeJavascriptCallback.command not found:" + command.toString());
        }
    }

    private String currentHost() {
        final String webUrl = overrideUrl == null ? webView.getUrl() : overrideUrl;
        String result = null;
        if (!TextUtils.isEmpty(webUrl)) {
            Uri uri = Uri.parse(webUrl);
            // An opaque URL such as about:blank has no host, which makes dispatchCommand drop the
            // command.
            result = uri == null ? null : uri.getHost();
        }
        return result;
    }

    private void executeFunction(Command command) {
        final String jsonString = command.toString();
        Logger.debug(tag, "executeJavascriptFunction:" + jsonString);
        // The command JSON is inlined as a JavaScript object literal in the call.
        webView.loadUrl("javascript:jsb.__native_callback(" + jsonString + ")");
    }

    private static String nextSerial() {
        return "native_" + (++callbackCounter);
    }

    public void setOverrideUrl(String url) {
        this.overrideUrl = url;
    }

    public void registerHandler(String name, Callback callback) {
        handlers.put(name, callback);
    }

    public void sendCommand(String name, JSONObject params, ResponseCallback callback) {
        // The REQUEST_INTO_NATIVE type routes this through messageHandler to executeFunction,
        // which sends it to the page.
        Command command = new Command(name, params, Command.REQUEST_INTO_NATIVE);
        if (callback != null) {
            // Without a callback no entry is kept, so a later reply for this serial is logged as
            // not found.
            callbacks.put(command.serial, callback);
        }
        messageHandler.obtainMessage(command.type, command).sendToTarget();
    }

    /*
            Javascript interface
    */

    private class JsInterface {
        @SuppressWarnings("unused")
        @JavascriptInterface
        public String execute(String params) throws JSONException, InterruptedException, ExecutionException {
            String result = null;
            JSONObject json = new JSONObject(params);
            final Command command = new Command(json);
            Logger.debug(tag, "command = " + command.toString());
            if (command.type == Command.REQUEST_INTO_JS) {
                // The page waits for this answer: the command runs on the web view's thread, as the
                // others do, and this thread waits for it.
                FutureTask<Void> dispatch = new FutureTask<>(new Runnable() {
                    @Override
                    public void run() {
                        dispatchCommand(command);
                    }
                }, null);
                // Running inline when this is already the handler's thread avoids posting to the
                // same thread and then waiting on it forever.
                if (Looper.myLooper() == messageHandler.getLooper()) {
                    dispatch.run();
                } else {
                    messageHandler.post(dispatch);
                }
                // Blocks until dispatch finishes. An exception thrown by a handler resurfaces here
                // wrapped in ExecutionException.
                dispatch.get();
                // For REQUEST_INTO_JS, setResult only stores the result and sends nothing, so the
                // answer is the result and rewritten type serialised here.
                result = command.toString();
            } else {
                // Other types, for example COMMAND (1), are queued and the page gets null at once.
                messageHandler.obtainMessage(command.type, command).sendToTarget();
            }
            return result;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void setResult(String params) throws JSONException {
            JSONObject json = new JSONObject(params);
            Command command = new Command(json);
            command.type = Command.RESULT;
            messageHandler.obtainMessage(command.type, command).sendToTarget();
        }
    }

    /*
            Command
     */

    public class Command {
        /**
         * These codes travel in the JSON type field and also serve as Message.what values in
         * messageHandler.
         */
        public static final int RESULT = 2;
        public static final int REQUEST_INTO_JS = 5;
        public static final int REQUEST_INTO_NATIVE = 3;
        public static final int RESPONSE_RESULT_INTO_NATIVE = 4;
        public static final int COMMAND = 1;

        String serial;
        int type;
        String name;
        JSONObject params;
        JSONObject result;

        /**
         * Commands created on the native side always get a fresh native_ serial.
         */
        public Command(String name, JSONObject params, int type) {
            this.serial = nextSerial();
            this.name = name;
            this.params = params;
            this.type = type;
        }

        /**
         * Missing fields read as "" for strings, null for objects and 0 for type.
         */
        public Command(JSONObject dict) {
            this.serial = dict.optString("serial");
            this.name = dict.optString("name");
            this.params = dict.optJSONObject("params");
            this.result = dict.optJSONObject("result");
            this.type = dict.optInt("type");
        }

        public String getName() {
            return name;
        }

        /**
         * If the Bundle cannot be converted, the reply is still sent, with a null result.
         */
        public void respondBundle(Bundle bundle) {
            JSONObject json = null;
            try {
                json = BundleUtils.bundleToJson(bundle);
            } catch (JSONException ignored) {
            }
            setResult(json);
        }

        /**
         * Text that is not valid JSON still produces a reply, with a null result.
         */
        public void respondJson(String jsonString) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException ignored) {
            }
            setResult(jsonObject);
        }

        public void respondString(String key, String value) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setResult(jsonObject);
        }

        public void respondBoolean(String key, boolean value) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setResult(jsonObject);
        }

        public void respondInt(String key, int value) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setResult(jsonObject);
        }

        /**
         * Changing the type to RESPONSE_RESULT_INTO_NATIVE routes a posted command to
         * executeFunction and back to the page. For a REQUEST_INTO_JS command the result is only
         * stored here, for execute to return.
         */
        public void setResult(JSONObject result) {
            this.result = result;
            int oldType = this.type;
            this.type = RESPONSE_RESULT_INTO_NATIVE;
            if (oldType != REQUEST_INTO_JS) { // reply into js
                messageHandler.obtainMessage(this.type, this).sendToTarget();
            }
        }

        public JSONObject getParams() {
            return params;
        }

        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                json.put("serial", serial);
                json.put("type", type);
                json.put("name", name);
                json.put("params", params);
                json.put("result", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }
    }
}
