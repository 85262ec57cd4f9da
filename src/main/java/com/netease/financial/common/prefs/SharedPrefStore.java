/*
 * Wraps Android SharedPreferences for one named file, opened in private mode through a
 * process-wide application context. init must run before any read or write, because every accessor
 * resolves the file from that static context on each call. Each put opens its own editor and
 * applies a single change, so several puts are separate apply calls rather than one batch.
 */
package com.netease.financial.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefStore {
    private final String prefName;
    /**
     * Shared by all instances and by the per-feature pref classes; null until init is called.
     */
    private static Context appContext;

    public static Context getAppContext() { return appContext; }

    public SharedPrefStore(String name) {
        prefName = name;
    }

    public static String buildPrefName(String path) {
        // Example: "badge" becomes pref_nfs_badge, the file BadgePrefs uses.
        return "pref_nfs_" + path;
    }

    public static void init(Context context) {
        // Keeps the application context rather than the given one, so a passed Activity is not
        // stored.
        appContext = context.getApplicationContext();
    }

    public static SharedPrefStore forName(String name) {
        // Returns a new wrapper on every call; the pref classes keep the result in their own
        // static field.
        return new SharedPrefStore(name);
    }

    private SharedPreferences getSharedPreferences() {
        // Looked up per access instead of held in a field, so only the file name is stored per
        // instance.
        return appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor edit() {
        return getSharedPreferences().edit();
    }

    public void putInt(String key, int value) {
        edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public void remove(String key) {
        edit().remove(key).apply();
    }
}
