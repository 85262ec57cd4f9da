/*
 * Reads and writes the page's localStorage and sessionStorage from native code by loading
 * javascript: URLs into the web view. A listen call records a callback under the item name, then
 * injects a script that reads the item. The script passes the value back through the JavaScript
 * interface object registered in the constructor, and that object finds the callback by the same
 * item name. Writes to sessionStorage send nothing back.
 */
package com.netease.financial.base.jsbridge;

import android.webkit.JavascriptInterface;

import com.netease.financial.common.util.Logger;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebStorage {
    private static final String tag = JsStorageInterface.class.getSimpleName();

    private final WebView webView;
    /**
     * Each storage holds one callback per item name; listening again on the same name replaces the
     * earlier callback.
     */
    private final Map<String, ItemCallback> localListeners;
    private final Map<String, ItemCallback> sessionListeners;

    public WebStorage(WebView webView) {
        this.webView = webView;
        this.localListeners = new HashMap<>();
        this.sessionListeners = new HashMap<>();
        // The injected scripts call back through this interface name, so it must match the name
        // formatted into them.
        this.webView.addJavascriptInterface(new JsStorageInterface(), "__WebStorageInterface__");
    }

    // Quotes a value as a JavaScript string literal so it cannot break out of the script
    private static String jsString(String value) {
        // String.valueOf turns a null argument into the text null, so a null value is written as
        // the JavaScript string "null" rather than JavaScript null.
        return JSONObject.quote(String.valueOf(value));
    }

    private void loadLocalStorageItem(String itemName) {
        String js = String.format(
                "javascript:(function() {" +
                "    var itemValue = localStorage.getItem(%s);" +
                "    %s.onLocalStorageItemCallBack(%s, itemValue);" +
                "})()",
                jsString(itemName), "__WebStorageInterface__", jsString(itemName));
        webView.loadUrl(js);
    }

    private void loadSessionStorageItem(String itemName) {
        String js = String.format(
                "javascript:(function() {" +
                        "    var itemValue = sessionStorage.getItem(%s);" +
                        "    %s.onSessionStorageItemCallBack(%s, itemValue);" +
                        "})()",
                jsString(itemName), "__WebStorageInterface__", jsString(itemName));
        Logger.debug(tag, "callSessionStorageItem.js = " + js);
        webView.loadUrl(js);
    }

    public void listenLocalStorage(String itemName, ItemCallback itemCallback) {
        // The callback is stored before the script is loaded so that the reply, which arrives
        // later through the interface, can find it.
        localListeners.put(itemName, itemCallback);
        loadLocalStorageItem(itemName);
    }

    public void saveSessionStorageItem(String itemName, String itemValue) {
        // Both name and value are quoted, so name k and value 5 give
        // javascript:sessionStorage.setItem("k", "5").
        String js = String.format("javascript:sessionStorage.setItem(%s, %s)", jsString(itemName), jsString(itemValue));
        Logger.debug(tag, "saveSessionStorageItem.js = " + js);
        webView.loadUrl(js);
    }

    public void listenSessionStorage(String itemName, ItemCallback itemCallback) {
        sessionListeners.put(itemName, itemCallback);
        loadSessionStorageItem(itemName);
    }

    public interface ItemCallback {
        void onItemValue(String itemName, String itemValue);
    }

    private class JsStorageInterface {

        @JavascriptInterface
        public void onLocalStorageItemCallBack(String itemName, String itemValue) {
            Logger.debug(tag, "onLocalStorageItemCallBack.itemName:" + itemName
                    + ", itemValue:" + itemValue);

            // Replies for item names with no registered listener are only logged and then dropped.
            if (localListeners.containsKey(itemName)) {
                localListeners.get(itemName).onItemValue(itemName, itemValue);
            }
        }

        @JavascriptInterface
        public void onSessionStorageItemCallBack(String itemName, String itemValue) {
            Logger.debug(tag, "onSessionStorageItemCallBack.itemName:" + itemName
                    + ", itemValue:" + itemValue);

            if (sessionListeners.containsKey(itemName)) {
                sessionListeners.get(itemName).onItemValue(itemName, itemValue);
            }
        }
    }
}
