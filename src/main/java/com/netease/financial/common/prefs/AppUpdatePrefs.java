/*
 * Persists app-update state in one preference file: the installed version code at which the splash
 * guide was last shown, and the force flag, APK URL and version code of the newest release found
 * by an update check. The splash guide methods compare against the installed version code read
 * through ApkInstaller. All access goes through a lazily created SharedPrefStore, and both it and
 * ApkInstaller need the context set by SharedPrefStore.init.
 */
package com.netease.financial.common.prefs;

import com.netease.financial.common.util.ApkInstaller;

public class AppUpdatePrefs {
    private static final String prefName = SharedPrefStore.buildPrefName("app_update");
    private static SharedPrefStore prefs;

    /**
     * True while the version that last showed the guide is older than the installed one. -1 marks
     * "never shown".
     */
    public static boolean shouldShowSplashGuide() {
        int versionCode = ApkInstaller.getVersionCode(SharedPrefStore.getAppContext());
        return getPrefs().getInt("last_version_code_show_splash_guide", -1) < versionCode;
    }

    public static void markSplashGuideShown() {
        int versionCode = ApkInstaller.getVersionCode(SharedPrefStore.getAppContext());
        // Stores the installed code, so shouldShowSplashGuide stays false until a higher code is
        // installed; marking at 12 then upgrading to 13 gives 12 < 13, true again.
        getPrefs().putInt("last_version_code_show_splash_guide", versionCode);
    }

    /**
     * Stores the latest version the update check found, read back by the getters below.
     */
    public static void saveUpdateInfo(boolean forceUpdate, String apkUrl, int versionCode) {
        getPrefs().putBoolean("is_app_need_force_update", forceUpdate);
        getPrefs().putString("update_info_latest_apk_url", apkUrl);
        getPrefs().putInt("update_info_latest_version_code", versionCode);
    }

    public static boolean isForceUpdate() {
        return getPrefs().getBoolean("is_app_need_force_update", false);
    }

    public static String getLatestApkUrl() {
        return getPrefs().getString("update_info_latest_apk_url", "");
    }

    /**
     * Reads 0 when nothing was saved; BadgePrefs compares this with the installed version code.
     */
    public static int getLatestVersionCode() {
        return getPrefs().getInt("update_info_latest_version_code", 0);
    }

    /**
     * Created on first use rather than in the static initializer, so the store is built only when
     * a method is called.
     */
    private static SharedPrefStore getPrefs() {
        if (prefs == null) {
            prefs = SharedPrefStore.forName(prefName);
        }
        return prefs;
    }
}
