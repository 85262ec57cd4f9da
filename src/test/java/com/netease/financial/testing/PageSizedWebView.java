/*
 * Robolectric shadow for WebView that takes the content height from the parent view's current
 * height and fixes the scale at 1, so content height times scale is exactly the parent's height.
 */
package com.netease.financial.testing;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's web view has no page, so it reports no content size: here the page fills the view
 * it is shown in, at a scale of 1, so that the app can draw it (robolectric.properties names this).
 */
@Implements(WebView.class)
public class PageSizedWebView extends ShadowWebView {
    @RealObject
    private WebView page;

    @Implementation
    protected int getContentHeight() {
        // Needs the view attached to a parent that is a View: unattached, getParent() is null and
        // this line throws.
        return ((View) page.getParent()).getHeight();
    }

    @Implementation
    protected float getScale() {
        return 1f;
    }
}
