/*
 * Hooks into Robolectric's per-test reset as a ShadowProvider that shadows nothing, only to clear
 * FileProvider's static cache.
 */
package com.netease.financial.testing;

import android.support.v4.content.FileProvider;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * FileProvider keeps each authority's folders in a static cache, once per process; each test here
 * has folders of its own, so the cache is emptied after every test, with Robolectric's own resets
 * (META-INF/services names this).
 */
public class FreshFileProvider implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        // With the cache empty, the next FileProvider lookup reads its paths again, so it sees the
        // current test's folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Override
    public String[] getProvidedPackageNames() {
        // No packages and no shadows, so the provider adds only the reset.
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
