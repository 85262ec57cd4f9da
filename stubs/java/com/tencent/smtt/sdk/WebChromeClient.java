/*
 * Stand-in for Tencent X5's WebChromeClient: the callbacks the app overrides, fed by the platform
 * WebView through com.tencent.smtt.sdk.WebView.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
