/*
 * Shadows with no @Implementation methods for TabHost and, through its own nested @Implements,
 * TabHost.TabSpec, so Robolectric runs both classes' framework code.
 */
package com.netease.financial.testing;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their real framework code under Robolectric, whose own shadow
 * keeps tabs to itself instead of putting them in the TabWidget (robolectric.properties names these).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
