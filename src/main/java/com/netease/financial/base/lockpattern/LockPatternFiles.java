/*
 * Gives each user a folder named lock_pattern/<userId> under the app's files directory, and
 * creates the folder when needed.
 */
package com.netease.financial.base.lockpattern;

import android.content.Context;

import java.io.File;

public class LockPatternFiles {

    /**
     * The user's folder for lock-pattern files, made when it does not exist yet.
     */
    public static String getUserDir(Context context, String userId) {
        File dir = new File(new File(context.getFilesDir(), "lock_pattern"), userId);
        // mkdirs returns false when the folder already exists, and its result is not checked.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
