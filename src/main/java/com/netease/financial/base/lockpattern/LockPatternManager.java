/*
 * Decides when to show the pattern creation screen or the pattern unlock screen. Activity
 * lifecycle hooks drive it: onActivityPaused records the time, and onActivityStarted raises a
 * login-timeout flag when more than five minutes have passed and a user id is stored.
 * needsPatternUnlock then requires a non-empty user id, that flag, an activity not on the
 * whitelist and a saved pattern. All state lives in LockPatternPrefs except the whitelist. init
 * must run first so that LockPatternProvider has a context.
 */
package com.netease.financial.base.lockpattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.netease.financial.base.jsbridge.LocalStore;
import com.netease.financial.base.lockpattern.patternunlock.PatternUnlockActivity;
import com.netease.financial.common.util.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LockPatternManager {

    private static final String logTag = LockPatternManager.class.getSimpleName();

    /**
     * Holds fully qualified activity class names; listed activities never trigger the create or
     * unlock screens. It lives only in memory, so entries must be added again in each process.
     */
    private static final Set<String> whiteList = new HashSet<>();

    public static String getClientId() {
        return LockPatternPrefs.getClientId();
    }

    public static void onActivityStarted(final Activity activity) {
        expireLoginIfIdle();
    }

    public static void createLockPatternIfNeeded(final Activity activity, String userId, int requestCode) {
        if (shouldShowCreateLockPattern(activity, userId)) {
            startCreateLockPatternActivity(activity, userId, requestCode);
        }
    }

    public static void init(final Context context) {
        LockPatternProvider.setAppContext(context);
    }

    public static void startCreateLockPatternFromFragment(Fragment fragment, String userId, int requestCode) {
        Intent intent = CreateLockPatternActivity.newIntent(fragment.getContext(), userId);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void setUserId(final String userId) {
        // An empty id marks a logout. The failed-attempt count is reset and the timeout flag is
        // cleared before the empty id is stored.
        if (TextUtils.isEmpty(userId)) {
            resetLockPatternState(userId);
        }
        LockPatternPrefs.setUserId(userId);
    }

    public static void saveLockPattern(List<LockPatternView.Cell> pattern, String userId) {
        LockPatternProvider.getInstance().savePattern(pattern, userId);
        // Setting the background time to now keeps a newly created pattern from counting as idle
        // on the next start.
        LockPatternPrefs.setLastBackgroundTime(System.currentTimeMillis());
    }

    public static boolean needsPatternUnlock(final Activity activity, final String userId) {
        if (TextUtils.isEmpty(userId)) {
            Logger.debug(logTag, "userId is empty");
            return false;
        }
        // In this code the flag is raised by expireLoginIfIdle, so a saved pattern alone does not
        // cause a prompt.
        if (!isLoginTimedOut()) {
            Logger.debug(logTag, "not need pattern lock");
            return false;
        }
        if (isInWhiteList(activity)) {
            Logger.debug(logTag, "is in white list");
            Logger.debug(logTag, "activity:" + activity.getClass().getSimpleName());
            return false;
        }
        return isPatternSetForUser(userId);
    }

    public static String getUserId() {
        return LockPatternPrefs.getUserId();
    }

    public static void promptForLockPattern(Activity activity) {
        checkAndPromptLockPattern(activity);
    }

    public static void startCreateLockPatternActivity(Activity activity, String userId, int requestCode) {
        activity.startActivityForResult(CreateLockPatternActivity.newIntent(activity, userId), requestCode);
    }

    public static void setClientId(String clientId) {
        LockPatternPrefs.setClientId(clientId);
    }

    public static boolean shouldShowCreateLockPattern(Activity activity, String userId) {
        Logger.debug(logTag, "enter.shouldShowLockPatternCreateScreen");
        if (TextUtils.isEmpty(userId)) {
            Logger.debug(logTag, "userId is empty");
            return false;
        }
        if (isInWhiteList(activity)) {
            Logger.debug(logTag, "is in white list");
            Logger.debug(logTag, "activity:" + activity.getClass().getSimpleName());
            return false;
        }
        // True only when the user has no saved pattern, so the create screen is offered until one
        // exists.
        return !isPatternSetForUser(userId);
    }

    public static boolean verifyLockPattern(List<LockPatternView.Cell> pattern, String userId) {
        return LockPatternProvider.getInstance().checkPattern(pattern, userId);
    }

    public static void onActivityPaused(final Activity activity) {
        LockPatternPrefs.setLastBackgroundTime(System.currentTimeMillis());
    }

    public static void unlockIfRequired(final Activity activity, final String userId) {
        if (needsPatternUnlock(activity, userId)) {
            startPatternUnlockActivity(activity, userId);
        }
    }

    public static boolean isLoginTimedOut() {
        return LockPatternPrefs.isLoginTimedOut();
    }

    public static boolean isPatternSetForUser(final String userId) {
        return hasLockPattern(userId);
    }

    private static void expireLoginIfIdle() {
        long prevTime = LockPatternPrefs.getLastBackgroundTime();
        long now = System.currentTimeMillis();
        // 5 * 60 * 1000 is 300000 ms. A pause at t=0 followed by a start at t=300001 gives 300001,
        // which is over the limit, so the flag is set. With no pause recorded, the stored time
        // defaults to now and the elapsed time is about zero.
        if (now - prevTime > 5 * 60 * 1000) {   //超过5分钟未操作,标记登录超时
            // No flag is set while no user is logged in.
            if (!TextUtils.isEmpty(getUserId())) {
                LockPatternPrefs.setLoginTimedOut(true);
            }
        }
    }

    public static void promptUnlock(Activity activity) {
        unlockIfRequired(activity, getUserId());
    }

    private static void startPatternUnlockActivity(Activity activity, String userId) {
        // Passes the client image from LocalStore, together with the client id, to the unlock
        // screen.
        String clientImg = LocalStore.getString("clientImg");
        activity.startActivity(PatternUnlockActivity.newIntent(activity, getClientId(), clientImg, userId));
    }

    public static boolean hasLockPattern(final String userId) {
        return LockPatternProvider.getInstance().isPatternSet(userId);
    }

    private static void checkAndPromptLockPattern(Activity activity) {
        final String userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            Logger.debug(logTag, "userId is empty");
            return;
        }
        // Users with a pattern go through the normal unlock checks. Users without one are offered
        // creation with request code 20000, subject to the whitelist.
        if (isPatternSetForUser(userId)) {
            promptUnlock(activity);
        } else {
            createLockPatternIfNeeded(activity, userId, 20000);
        }
    }

    public static void resetLockPatternState(final String userId) {
        // Clears the failed-attempt count and the timeout flag, which are stored once for all
        // users, not per user.
        LockPatternPrefs.setFailedAttempts(0);
        LockPatternPrefs.setLoginTimedOut(false);
    }

    public static void addToWhiteList(String activityClassName) {
        whiteList.add(activityClassName);
    }

    private static boolean isInWhiteList(Activity activity) {
        // Matches on getName, the fully qualified class name, so whitelist entries must be added
        // in that form.
        return whiteList.contains(activity.getClass().getName());
    }
}
