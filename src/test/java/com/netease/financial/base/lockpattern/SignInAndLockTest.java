/*
 * Drives sign-in, registration, the password re-check and the gesture lock through the main
 * screen's bridge page and the activities it starts, with Robolectric playing the user. Each test
 * opens the main screen; a start-for-result is taken from the starter's shadow, the started
 * activity is built from that intent, and deliver hands its result back so the page's answer can
 * be read with lastAnswer. draw turns cell numbers into a touch gesture on a LockPatternView,
 * signInWithPattern stores a user in the page and draws the first pattern, and
 * comeBackAfterSixMinutes keeps the app in the background long enough for the unlock screen. Time
 * only moves when the main looper is idled, which is how the lockout countdown is stepped.
 */
package com.netease.financial.base.lockpattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.fc18.ymm.R;
import com.netease.financial.base.jsbridge.LocalStore;
import com.netease.financial.base.lockpattern.patternunlock.PatternUnlockActivity;
import com.netease.financial.base.login.LoginActivity;
import com.netease.financial.base.register.RegisterActivity;
import com.netease.financial.common.prefs.BadgePrefs;
import com.netease.financial.module.authentication.AuthenticationActivity;
import com.netease.financial.module.main.MainActivity;
import com.netease.financial.testing.ServerTest;
import com.netease.financial.testing.WebPage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;


/**
 * Login, registration, the password re-check and the gesture lock, from the pages of the main
 * screen and from the app going to the background. Patterns are drawn by touch on the grid; the
 * cells are numbered 0 to 8, row by row.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInAndLockTest extends ServerTest {
    /**
     * PATTERN is the top row and then the middle-right cell; OTHER is the left column and then the
     * bottom-middle cell, so the two part ways from their second cell on.
     */
    private static final int[] PATTERN = {0, 1, 2, 5};
    private static final int[] OTHER = {0, 3, 6, 7};
    /**
     * The toast shown for a failed password check on both the login and the re-check screens.
     */
    private static final String FAILED = "验证失败，请确认密码输入正确，稍后再试";
    private Application app;
    /**
     * Kept so tests can pause, resume, stop and restart the main screen, which is what brings up
     * the pattern prompts.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private WebPage page;

    @Before
    public void openMainScreen() throws Exception {
        app = RuntimeEnvironment.getApplication();
        controller = openMain();
        main = controller.get();
        page = assetPage(main);
        drain();
    }

    private static void idleFor(long millis) {
        // Advances the looper's clock and runs everything due in that span, which is how
        // background time and countdowns pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks that the intent targets the expected class before building and setting up the
        // activity, so a wrong start fails here rather than later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> type) {
        // Each call consumes one recorded start-for-result, so calls must follow the order in
        // which the code started them.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** A finger drawing the cells on the grid. */
    private static void draw(LockPatternView grid, int... cells) {
        // All events share one down time, each 50 ms after the one before.
        long down = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < cells.length; i++) {
            // Centre of the cell: the column is cell % 3 and the row is cell / 3, each scaled to a
            // third of the view, so cell 5 on a 300 by 300 grid lands at x = 100 * 2.5 = 250, y =
            // 100 * 1.5 = 150.
            x = grid.getWidth() / 3f * (cells[i] % 3 + 0.5f);
            y = grid.getHeight() / 3f * (cells[i] / 3 + 0.5f);
            // The first cell is the ACTION_DOWN and the rest are ACTION_MOVE.
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts at the last cell's point, which ends the pattern.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + cells.length * 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling lets the view's listener and anything it posts run before the caller checks the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void createPattern(CreateLockPatternActivity create) {
        LockPatternView grid = create.findViewById(R.id.create_pattern_view);
        // Drawn twice because the create screen asks for the pattern and then for its
        // confirmation.
        draw(grid, PATTERN);
        draw(grid, PATTERN);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The page stores a signed-in user; on the next resume the app asks for a pattern, which the user draws. */
    private void signInWithPattern(String userId) throws Exception {
        // The page's localStorage answers give the app a clientId and a userId, so the next resume
        // asks that user for a pattern.
        page.loaded();
        page.storageHolds("onLocalStorageItemCallBack", "clientId", "13800000001");
        page.storageHolds("onLocalStorageItemCallBack", "userId", userId);
        controller.pause().resume();
        ShadowActivity.IntentForResult prompt = startedForResult(main, CreateLockPatternActivity.class);
        assertEquals(userId, prompt.intent.getStringExtra("userId"));
        createPattern(open(CreateLockPatternActivity.class, prompt.intent));
    }

    /** The app in the background for six minutes, then back: the unlock screen opens over the main screen. */
    private ActivityController<PatternUnlockActivity> comeBackAfterSixMinutes() {
        // Pausing and stopping sends the app to the background; six minutes of looper time pass
        // before it restarts.
        controller.pause().stop();
        idleFor(6 * 60 * 1000);
        controller.restart().resume();
        // The return marks the login as timed out and starts PatternUnlockActivity as a plain
        // start, not for a result.
        assertTrue(LockPatternPrefs.isLoginTimedOut());
        Intent unlock = shadowOf(app).getNextStartedActivity();
        assertEquals(PatternUnlockActivity.class.getName(), unlock.getComponent().getClassName());
        // Returned as a controller so a test can also pause, stop and destroy the unlock screen.
        return Robolectric.buildActivity(PatternUnlockActivity.class, unlock).setup();
    }

    @Test
    public void loginAnswersThePageWithTheUser() throws Exception {
        // The page asking for login starts LoginActivity for a result, and the login screen posts
        // to the server for page info as it opens.
        page.send("nfs.navigateToLoginScreen", "{}");
        ShadowActivity.IntentForResult request = startedForResult(main, LoginActivity.class);
        LoginActivity login = open(LoginActivity.class, request.intent);
        drain();
        assertTrue(server.calls.contains("POST /page/pageInfo"));

        ((EditText) login.findViewById(R.id.account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("ymm-pass-1");
        // A correct account and password finish the screen with RESULT_OK carrying the user's
        // clientId and userId.
        tap(login, R.id.sign_in_button);
        drain();
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent user = shadowOf(login).getResultIntent();
        assertEquals("13800000001", user.getStringExtra("clientId"));
        assertEquals("10001", user.getStringExtra("userId"));

        // Once the result reaches the main screen, it answers the page with success, the userId
        // and the same accessToken.
        deliver(main, request, login);
        JSONObject answer = page.lastAnswer();
        assertEquals("success", answer.getString("result"));
        assertEquals("10001", answer.getString("userId"));
        assertEquals(user.getStringExtra("accessToken"), answer.getString("accessToken"));
    }

    @Test
    public void loginFailsOnAWrongOrEmptyPasswordAndOffersRegistration() throws Exception {
        // Opened directly rather than from the page, so its result goes nowhere.
        LoginActivity login = open(LoginActivity.class, LoginActivity.newIntent(main));
        ((EditText) login.findViewById(R.id.account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        tap(login, R.id.sign_in_button);
        drain();
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // The toast and the server-call count are reset so the next checks see only the
        // empty-password attempt.
        ShadowToast.reset();
        int calls = server.calls.size();
        ((EditText) login.findViewById(R.id.password)).setText("");
        tap(login, R.id.sign_in_button);
        drain();
        // An empty password is still posted to the server, and the failure comes back with the
        // same toast.
        assertTrue(server.calls.subList(calls, server.calls.size()).contains("POST /security/login"));
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // The register link starts RegisterActivity for a result from the login screen.
        tap(login, R.id.register);
        RegisterActivity register = open(RegisterActivity.class, startedForResult(login, RegisterActivity.class).intent);
        assertTrue(register.findViewById(R.id.phoneNumber).isShown());
        assertTrue(register.findViewById(R.id.btn_sign_up).isShown());
    }

    @Test
    public void passwordRecheckThenNewPatternAnswersTheResetPage() throws Exception {
        // Resetting the pattern starts with the password re-check, not with the create screen.
        page.send("nfs.showLockPatternResetScreen", "{\"clientId\":\"13800000001\",\"headPortraitUrl\":\"\",\"userId\":\"20001\"}");
        ShadowActivity.IntentForResult recheck = startedForResult(main, AuthenticationActivity.class);
        AuthenticationActivity auth = open(AuthenticationActivity.class, recheck.intent);
        // The clientId is shown masked, keeping the first three and last four digits: 13800000001
        // becomes 138****0001.
        assertEquals("138****0001", text(auth, R.id.clientId));
        // Next stays disabled until a password is typed.
        assertFalse(auth.findViewById(R.id.btnNext).isEnabled());
        EditText password = auth.findViewById(R.id.passwordEditText);
        password.setText("ymm-pass-1");
        assertTrue(auth.findViewById(R.id.btnNext).isEnabled());
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The indicator switches the field between hidden and plain text.
        tap(auth, R.id.passwordIndicator);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(auth, R.id.btnNext);
        drain();
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());

        // Only after the re-check result reaches the main screen does it start the create screen;
        // that screen's result then becomes the page's success answer.
        deliver(main, recheck, auth);
        ShadowActivity.IntentForResult create = startedForResult(main, CreateLockPatternActivity.class);
        CreateLockPatternActivity screen = open(CreateLockPatternActivity.class, create.intent);
        createPattern(screen);
        deliver(main, create, screen);
        assertEquals("success", page.lastAnswer().getString("result"));
    }

    @Test
    public void passwordRecheckRefusesAWrongPasswordAndNeedsTheUser() throws Exception {
        AuthenticationActivity auth = open(AuthenticationActivity.class,
                AuthenticationActivity.createIntentWithTip(main, "13800000001", "", "20002", "下一步"));
        ((EditText) auth.findViewById(R.id.passwordEditText)).setText("wrong");
        tap(auth, R.id.btnNext);
        drain();
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertFalse(auth.isFinishing());

        // An empty userId or an empty clientId makes the screen finish as soon as it opens.
        assertTrue(open(AuthenticationActivity.class, AuthenticationActivity.createIntentWithTip(main, "13800000001", "", "", "下一步")).isFinishing());
        assertTrue(open(AuthenticationActivity.class, AuthenticationActivity.createIntentWithTip(main, "", "", "20002", "下一步")).isFinishing());
    }

    @Test
    public void createScreenStoresAConfirmedPatternOnly() throws Exception {
        assertFalse(page.send("nfs.isLockPatternExists", "{\"userId\":\"20003\"}").getBoolean("isExists"));
        page.send("nfs.showLockPatternCreateScreen", "{\"userId\":\"20003\"}");
        ShadowActivity.IntentForResult request = startedForResult(main, CreateLockPatternActivity.class);
        CreateLockPatternActivity create = open(CreateLockPatternActivity.class, request.intent);
        LockPatternView grid = create.findViewById(R.id.create_pattern_view);

        // Three cells give the too-short text while PATTERN's four are accepted, so a pattern
        // needs at least four cells.
        draw(grid, 0, 1, 2);
        assertEquals(create.getString(R.string.lock_pattern_too_short_text), text(create, R.id.create_pattern_text));
        draw(grid, PATTERN);
        assertEquals(create.getString(R.string.lock_pattern_confirm_text), text(create, R.id.create_pattern_text));
        // A different second drawing reports a mismatch and starts over: PATTERN drawn once after
        // it is only a new first drawing, so the screen stays open until it is drawn again.
        draw(grid, OTHER);
        assertEquals(create.getString(R.string.lock_pattern_mismatch_text), text(create, R.id.create_pattern_text));
        draw(grid, PATTERN);
        assertFalse(create.isFinishing());
        draw(grid, PATTERN);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        deliver(main, request, create);
        assertEquals("success", page.lastAnswer().getString("result"));
        assertTrue(page.send("nfs.isLockPatternExists", "{\"userId\":\"20003\"}").getBoolean("isExists"));
        // The stored pattern is checked as row and column cells, so cells 0, 1, 2, 5 become (0,0),
        // (0,1), (0,2), (1,2).
        assertTrue(LockPatternManager.verifyLockPattern(Arrays.asList(LockPatternView.Cell.of(0, 0),
                LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2)), "20003"));

        // Back on the create screen answers failure. Failures of an earlier pattern are gone.
        LockPatternPrefs.setFailedAttempts(3);
        LockPatternPrefs.setFailedAttemptTimeoutMillis(20000);
        // Asking for the create screen for another user clears both the failure count and the
        // lockout timeout before the screen opens.
        page.send("nfs.showLockPatternCreateScreen", "{\"userId\":\"20004\"}");
        assertEquals(0, LockPatternPrefs.getFailedAttemptsSinceLastTimeout());
        assertEquals(0, LockPatternPrefs.getFailedAttemptTimeoutMillis());
        request = startedForResult(main, CreateLockPatternActivity.class);
        create = open(CreateLockPatternActivity.class, request.intent);
        create.onBackPressed();
        deliver(main, request, create);
        assertEquals("fail", page.lastAnswer().getString("result"));
    }

    @Test
    public void signedInUserWithoutAPatternIsAskedUntilOneExists() throws Exception {
        // No pattern exists for this user, so every resume asks again until one is created; after
        // that a resume starts nothing for a result.
        page.loaded();
        page.storageHolds("onLocalStorageItemCallBack", "userId", "20005");
        controller.pause().resume();
        startedForResult(main, CreateLockPatternActivity.class);
        controller.pause().resume();
        ShadowActivity.IntentForResult prompt = startedForResult(main, CreateLockPatternActivity.class);
        createPattern(open(CreateLockPatternActivity.class, prompt.intent));
        // Cleared so the final check sees only what the last resume starts.
        shadowOf(app).clearNextStartedActivities();
        controller.pause().resume();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void unlockAfterFiveMinutesAway() throws Exception {
        signInWithPattern("20006");
        PatternUnlockActivity unlock = comeBackAfterSixMinutes().get();
        // While the unlock screen is up, the page also sees the login as timed out.
        assertTrue(page.send("nfs.time.isLoginTimeout", "{}").getBoolean("timeout"));
        LockPatternView grid = unlock.findViewById(R.id.gesturepwd_unlock_lockview);

        // A wrong pattern counts as a failure, and the text shows four tries left.
        draw(grid, OTHER);
        assertEquals("密码错误，还可以再输入4次", text(unlock, R.id.gesturepwd_unlock_text));
        // A pattern that is too short gives a toast instead.
        draw(grid, 0, 1);
        assertEquals("输入长度不够，请重试", ShadowToast.getTextOfLatestToast());
        draw(grid, PATTERN);
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        // Unlocking closes only the unlock screen, and the page no longer sees a timeout.
        assertTrue(unlock.isFinishing());
        assertFalse(main.isFinishing());
        assertFalse(page.send("nfs.time.isLoginTimeout", "{}").getBoolean("timeout"));
    }

    @Test
    public void fiveWrongPatternsLockTheGridForThirtySeconds() throws Exception {
        signInWithPattern("20007");
        ActivityController<PatternUnlockActivity> screen = comeBackAfterSixMinutes();
        PatternUnlockActivity unlock = screen.get();
        LockPatternView grid = unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        // Five wrong patterns lock the grid for 30 seconds.
        for (int i = 0; i < 5; i++) {
            draw(grid, OTHER);
        }
        assertEquals("您已5次输错密码，请30秒后再试", ShadowToast.getTextOfLatestToast());
        idleFor(3000);
        assertFalse(grid.isEnabled());
        assertEquals("28 秒后重试", text(unlock, R.id.gesturepwd_unlock_text));
        // The right pattern drawn while locked is ignored, so the screen stays open.
        draw(grid, PATTERN);
        assertFalse(unlock.isFinishing());

        // Closed and opened again, the screen goes on with the time that was left.
        screen.pause().stop().destroy();
        // Ten seconds pass while no unlock screen exists.
        idleFor(10000);
        unlock = open(PatternUnlockActivity.class, unlock.getIntent());
        grid = unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        idleFor(1000);
        assertFalse(grid.isEnabled());
        // Those ten seconds did not count down: one second after reopening the text reads 26, only
        // a little below the 28 shown before closing.
        assertEquals("26 秒后重试", text(unlock, R.id.gesturepwd_unlock_text));
        // Another 28 seconds outlasts what was left, so the grid is enabled again and the right
        // pattern unlocks.
        idleFor(28000);
        assertTrue(grid.isEnabled());
        draw(grid, PATTERN);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void forgotPatternRechecksThePasswordThenMakesANewOne() throws Exception {
        signInWithPattern("20008");
        PatternUnlockActivity unlock = comeBackAfterSixMinutes().get();
        // Forgetting the pattern runs the password re-check and then a new pattern on the create
        // screen, both started for results from the unlock screen.
        tap(unlock, R.id.gesturepwd_unlock_forget);
        ShadowActivity.IntentForResult recheck = startedForResult(unlock, AuthenticationActivity.class);
        AuthenticationActivity auth = open(AuthenticationActivity.class, recheck.intent);
        ((EditText) auth.findViewById(R.id.passwordEditText)).setText("ymm-pass-1");
        tap(auth, R.id.btnNext);
        drain();
        deliver(unlock, recheck, auth);

        ShadowActivity.IntentForResult create = startedForResult(unlock, CreateLockPatternActivity.class);
        CreateLockPatternActivity screen = open(CreateLockPatternActivity.class, create.intent);
        LockPatternView grid = screen.findViewById(R.id.create_pattern_view);
        // OTHER drawn twice becomes the new pattern, which is why the final check uses the
        // left-column cells (0,0), (1,0), (2,0), (2,1).
        draw(grid, OTHER);
        draw(grid, OTHER);
        deliver(unlock, create, screen);
        assertTrue(unlock.isFinishing());

        shadowOf(app).clearNextStartedActivities();
        // With the new pattern set and the unlock screen done, a resume starts nothing.
        controller.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(LockPatternManager.verifyLockPattern(Arrays.asList(LockPatternView.Cell.of(0, 0),
                LockPatternView.Cell.of(1, 0), LockPatternView.Cell.of(2, 0), LockPatternView.Cell.of(2, 1)), "20008"));
    }

    @Test
    public void loginWithAnotherAccountDropsTheSession() throws Exception {
        signInWithPattern("20009");
        // An access token and an unread count are set so the test can watch both cleared by
        // switching accounts.
        page.storageHolds("onLocalStorageItemCallBack", "accessToken", "token-9");
        BadgePrefs.setUnreadPrivateMessageCount(4);
        PatternUnlockActivity unlock = comeBackAfterSixMinutes().get();
        // The reload count is taken first, so the later check sees exactly one reload.
        int reloads = shadowOf(page.view()).getReloadInvocations();

        // The user id is cleared at once and MainActivity is started again with
        // login_with_another_account; the unlock screen finishes a short time later.
        tap(unlock, R.id.gesturepwd_login_with_another_account);
        assertEquals("", LockPatternManager.getUserId());
        Intent again = shadowOf(app).getNextStartedActivity();
        assertTrue(again.getBooleanExtra("login_with_another_account", false));
        idleFor(100);
        assertTrue(unlock.isFinishing());

        server.calls.clear();
        // The new intent makes the main screen read clientId from localStorage, log out on the
        // server, zero the unread count and reload the page.
        controller.newIntent(again);
        assertTrue(page.lastScript(), page.lastScript().contains("localStorage.getItem(\"clientId\")"));
        drain();
        assertTrue(server.calls.toString(), server.calls.contains("POST /security/logout"));
        assertEquals(0, BadgePrefs.getUnreadPrivateMessageCount());
        assertEquals(reloads + 1, shadowOf(page.view()).getReloadInvocations());
        // A null accessToken from the page is stored as an empty string.
        page.storageHolds("onLocalStorageItemCallBack", "accessToken", null);
        assertEquals("", LocalStore.getString("accessToken"));
    }
}
