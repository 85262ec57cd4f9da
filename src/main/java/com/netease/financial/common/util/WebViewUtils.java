/*
 * Helpers for a Tencent X5 WebView: strip the query from a URL, run JavaScript through a
 * "javascript:" URL, and remove a localStorage key.
 */
package com.netease.financial.common.util;

import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;

public class WebViewUtils {

    public static String stripQuery(String url) {
        // Null or empty input becomes "", so this never returns null.
        String subject = TextUtils.isEmpty(url) ? "" : url;
        int i = subject.indexOf('?');
        if (i > 0) {
            subject = subject.substring(0, i);
        }
        return subject;
    }

    public static void executeJavascript(WebView webView,
            String javaScriptCommand) {
        webView.loadUrl("javascript:" + javaScriptCommand);
    }

    public static void removeLocalStorageItem(WebView webView, String command) {
        // 转义后再放入JS的单引号字符串
        String escaped = command == null ? null : command.replace("\\", "\\\\")
                .replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        // A null command gives the literal text null inside the quotes, because String.format
        // writes null that way.
        executeJavascript(webView,
                String.format("localStorage.removeItem('%s')", escaped));
    }
}
