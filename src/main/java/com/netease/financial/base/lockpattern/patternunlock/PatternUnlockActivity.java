/*
 * Gesture-unlock screen: it reads the client id, avatar URL and user id from the launching intent,
 * injects a presenter, shows the masked account and the avatar, and checks each drawn pattern with
 * LockPatternManager. A match resets the lock state and closes the screen. A wrong pattern of at
 * least four cells increments a failure count that is kept both in errorCount and in
 * LockPatternPrefs. On the fifth failure a lockout disables the view and counts down, saving the
 * remaining time on each tick so a recreated activity resumes it from initPatternViews. onResume
 * closes the screen when no unlock is needed, and back presses are ignored.
 */
package com.netease.financial.base.lockpattern.patternunlock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fc18.ymm.R;
import com.netease.financial.base.lockpattern.LockPatternManager;
import com.netease.financial.base.lockpattern.LockPatternPrefs;
import com.netease.financial.base.lockpattern.LockPatternView;
import com.netease.financial.common.security.SecurityJNI;
import com.netease.financial.common.util.Logger;
import com.netease.financial.common.util.MaskUtils;
import com.netease.financial.di.internal.components.DaggerPatternUnlockComponent;
import com.netease.financial.di.internal.components.PatternUnlockComponent;
import com.netease.financial.di.provider.PatternUnlockModule;
import com.netease.financial.module.web.AccessTokenProvider;
import com.netease.financial.ui.activity.ToolbarActivity;

import java.util.List;

/**
 * 手势解锁界面
 */
public class PatternUnlockActivity extends ToolbarActivity implements PatternUnlockView {
    private static final String TAG = PatternUnlockActivity.class.getSimpleName();

    // 用户头像
    private ImageView faceImage;
    private LockPatternView lockPatternView;
    private TextView errorText;
    private TextView accountText;

    private Animation shakeAnimation;
    /**
     * Failures counted toward the lockout. It is loaded from LockPatternPrefs in initPatternViews
     * and written back after each counted failure, so it survives recreation. Within this class
     * only the countdown's onFinish sets it back to 0.
     */
    private int errorCount = 0;
    /**
     * Null until lockoutRunnable first runs; onDestroy cancels it only if it was set.
     */
    private CountDownTimer countDownTimer = null;

    private String clientId;
    private String headPortraitUrl;
    private String userId;

    PatternUnlockComponent activityComponent;

    /**
     * Filled by activityComponent.inject in setupComponent, so it is null before onCreate reaches
     * that call.
     */
    PatternUnlockPresenter presenter;

    /**
     * One Toast is reused by showToast, so a new message replaces the one on screen instead of
     * queueing behind it.
     */
    private Toast toast;

    private static final String INTENT_EXTRA_CLIENT_ID = "clientId";
    private static final String INTENT_EXTRA_PHOTO_URL = "headPortraitUrl";
    private static final String INTENT_EXTRA_USER_ID = "userId";

    /**
     * Created while the activity is constructed on the main thread, so lockoutRunnable runs on the
     * UI thread and may touch views.
     */
    private Handler handler = new Handler();

    /**
     * Clears a wrong pattern 2 seconds after it was drawn. It is posted on lockPatternView's
     * queue, so it must also be removed through lockPatternView, as onPatternStart and
     * onPatternCleared do.
     */
    private Runnable resetPatternRunnable = new Runnable() {

        @Override
        public void run() {
            lockPatternView.clearPattern();
        }
    };

    /**
     * Builds the launching intent. readIntentExtras reads the three extras back under the same
     * keys.
     */
    public static Intent newIntent(Context context, String clientId, String headPortraitUrl,
                                   String userId) {
        Intent intent = new Intent(context, PatternUnlockActivity.class);
        intent.putExtra(INTENT_EXTRA_CLIENT_ID, clientId);
        intent.putExtra(INTENT_EXTRA_PHOTO_URL, headPortraitUrl);
        intent.putExtra(INTENT_EXTRA_USER_ID, userId);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    @Override
    protected boolean isPageTrackingEnabled() {
        return false;
    }

    @Override
    protected boolean isLockPatternEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, or its findViewById calls return null.
        setContentView(R.layout.activity_unlock_pattern);

        LockPatternManager.addToWhiteList(getClass().getName());

        // Extras are read first because initViews uses clientId, headPortraitUrl and userId.
        readIntentExtras();
        setupComponent();
        initViews();

    }

    @Override
    protected void onDestroy() {
        // Cancel a pending lockout and the countdown so they stop writing lockout prefs and touching
        // views once the activity is destroyed.
        super.onDestroy();
        handler.removeCallbacks(lockoutRunnable);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 无需手势解锁时直接关闭界面
     */
    @Override
    protected void onResume() {
        super.onResume();

        // For example, an empty userId makes isPatternUnlockNeeded return false, so the screen
        // closes as soon as it resumes.
        if (!isPatternUnlockNeeded()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "requestCode:" + requestCode);
        Logger.debug(TAG, "resultCode:" + resultCode);

        // Only results that handleActivityResult does not consume reach ToolbarActivity.
        if (handleActivityResult(requestCode, resultCode, data) == false) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Empty body: the back key never leaves this screen, so the user has to unlock, use the
     * forget-pattern flow or switch account.
     */
    @Override
    // 屏蔽返回键
    public void onBackPressed() {
    }

    protected LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        // 手势开始时的回调，暂无处理
        private void patternInProgress() {
        }

        @Override
        public void onPatternStart() {
            // A new stroke cancels any pending 2-second clear, so that clear does not wipe the
            // pattern being drawn.
            lockPatternView.removeCallbacks(resetPatternRunnable);
            patternInProgress();
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        @Override
        public void onPatternCleared() {
            // 取消延迟任务： resetPattern
            lockPatternView.removeCallbacks(resetPatternRunnable);
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern != null) {
                // Compared with the pattern stored for userId.
                if (LockPatternManager.verifyLockPattern(pattern, userId)) {
                    // 展现结果
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                    showToast("解锁成功");
                    // 重置解锁状态
                    LockPatternManager.resetLockPatternState(userId);
                    finish();
                } else {
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    // 手势输入长度须至少4个
                    if (pattern.size() >= 4) {
                        // Only patterns of four or more cells count as failures. Shorter ones get
                        // a toast and leave errorCount and the prefs unchanged.
                        errorCount++;
                        LockPatternPrefs.setFailedAttempts(errorCount);
                        // Five attempts are allowed. After the third failure remainCount is 5 - 3
                        // = 2, and the error text is formatted with 2. At the fifth failure it is
                        // 0, and a toast replaces the text. A negative value shows neither
                        // message.
                        int remainCount = 5 - errorCount;
                        if (remainCount >= 0) {
                            if (remainCount == 0) {
                                showToast("您已" + errorCount + "次输错密码，请30秒后再试");

                            } else {
                                String text =
                                        getString(R.string.lock_pattern_error_password_text);
                                errorText.setText(String.format(text, remainCount));
                                errorText.startAnimation(shakeAnimation);
                            }
                        }
                    } else {
                        showToast("输入长度不够，请重试");
                    }

                    // 失败次数达到上限
                    if (errorCount >= 5) {

                        // 锁定时长
                        LockPatternPrefs.setFailedAttemptTimeoutMillis(30001L);

                        // Removing first keeps only one lockout pending, even if another failure
                        // arrives during the 2-second delay.
                        handler.removeCallbacks(lockoutRunnable);
                        // The delay leaves the wrong pattern visible for 2 seconds before the view
                        // is cleared and disabled.
                        handler.postDelayed(lockoutRunnable, 2000L);

                    } else {
                        // Below the limit the pattern is cleared after 2 seconds, and the view
                        // stays usable.
                        lockPatternView.postDelayed(resetPatternRunnable, 2000L);
                    }
                }
            }
        }
    };

    /**
     * Starts or resumes a lockout. It disables the view and runs a CountDownTimer for the time
     * held in LockPatternPrefs. After a fresh fifth failure that time is 30001 ms; when
     * initPatternViews resumes a lockout, it is the remainder last saved by onTick.
     */
    Runnable lockoutRunnable = new Runnable() {

        @Override
        public void run() {
            lockPatternView.clearPattern();
            lockPatternView.setEnabled(false);
            // By the code, this is the lockout time still to run, not time elapsed.
            final long elapsedFromLastAttempt =
                    LockPatternPrefs.getFailedAttemptTimeoutMillis();

            countDownTimer = new CountDownTimer(elapsedFromLastAttempt, 1000) {

                @Override
                public void onFinish() {
                    // Ending the lockout re-enables the view and clears both the count and the
                    // stored timeout, so initPatternViews will not start it again.
                    lockPatternView.setEnabled(true);
                    errorCount = 0;
                    LockPatternPrefs.setFailedAttempts(0);
                    LockPatternPrefs.setFailedAttemptTimeoutMillis(0);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Saving the remaining time on every tick lets initPatternViews resume the
                    // lockout instead of restarting it.
                    LockPatternPrefs.setFailedAttemptTimeoutMillis(millisUntilFinished);
                    // Example: with 28500 ms left, 28500 / 1000 = 28, and 28 - 1 = 27, so "27
                    // 秒后重试" is shown. With 1500 ms left the value is 0, and the else branch runs.
                    final int secondsCountDown = (int) (millisUntilFinished / 1000) - 1;
                    if (secondsCountDown > 0) {
                        errorText.setText(secondsCountDown + " 秒后重试");
                    } else {
                        // Near the end of the countdown, the prompt to draw the pattern is shown
                        // in white instead of a number.
                        errorText.setText(R.string.lock_pattern_draw_gesture_password_text);
                        errorText.setTextColor(Color.WHITE);
                    }
                }
            }.start();
        }
    };

    /**
     * 显示toast
     */
    private void showToast(CharSequence message) {
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(message);
        }

        toast.show();
    }

    /**
     * 处理页面返回结果
     *
     * @param requestCode 唯一请求ID
     * @param resultCode 结果码
     * @param data 当前activity所要获取的数据
     * @return true 为已处理，false其他
     */
    private boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the forget-pattern button's authentication screen. On success
        // the user is sent on to the lock pattern screen with request code 2, and that screen's
        // successful result closes this one. Any other code, or a result that is not OK, returns
        // false.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 解锁手势密码忘记密码
                    getNavigator().openLockPatternForResult(this, userId, 2);
                    return true;

                case 2:
                    finish();
                    return true;


                default:
                    break;
            }
        }
        return false;
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        initPatternViews();
        attachPresenter();
    }

    /**
     * 注入依赖
     */
    private void setupComponent() {
        // The presenter is injected here. This must run before attachPresenter calls it.
        activityComponent = DaggerPatternUnlockComponent.builder().appComponent(getAppGraph())
                .activityModule(createActivityModule())
                .patternUnlockModule(new PatternUnlockModule(new AccessTokenProvider(), SecurityJNI.getAppSecret())).build();
        activityComponent.inject(this);
    }

    private void attachPresenter() {
        // attachView comes before submit, so the presenter already has its view when submit runs.
        presenter.attachView(this);
        presenter.submit();
    }

    private void readIntentExtras() {
        clientId = getIntent().getStringExtra(INTENT_EXTRA_CLIENT_ID);
        headPortraitUrl = getIntent().getStringExtra(INTENT_EXTRA_PHOTO_URL);
        userId = getIntent().getStringExtra(INTENT_EXTRA_USER_ID);
    }

    /**
     * Returns true only when a user id is present, LockPatternManager reports the login as timed
     * out, and a pattern is set for that user.
     */
    public boolean isPatternUnlockNeeded() {
        // 用户为空时，不必锁屏
        if (TextUtils.isEmpty(userId)) {
            Logger.debug(TAG, "userId is empty");
            return false;
        }
        // 距离上次输入手势超过某一时间阀值时需弹出手势解锁
        if (LockPatternManager.isLoginTimedOut()) {
            if (LockPatternManager.isPatternSetForUser(userId)) {
                return true;
            } else {
                return false;
            }
        } else {
            Logger.debug(TAG, "not need pattern lock");
            return false;
        }
    }

    private void initPatternViews() {
        // 初始化头像
        initHeadPortrait();

        lockPatternView = findViewById(R.id.gesturepwd_unlock_lockview);
        // patternListener drives all pattern checking and the lockout logic.
        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);

        // 错误提示
        errorText = findViewById(R.id.gesturepwd_unlock_text);
        // 用户
        accountText = findViewById(R.id.clientId);
        // The account is shown through MaskUtils.maskMiddle rather than in full.
        accountText.setText(MaskUtils.maskMiddle(clientId));

        Button loginAnother = (Button) findViewById(R.id.gesturepwd_login_with_another_account);
        loginAnother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithAnotherAccount();
            }
        });

        // 忘记手势密码
        Button forgetPattern = (Button) findViewById(R.id.gesturepwd_unlock_forget);
        forgetPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String next = getString(R.string.next_prompt);
                // The authentication screen is started with request code 1, which
                // handleActivityResult handles.
                getNavigator().openAuthenticationForResult(PatternUnlockActivity.this, clientId,
                        headPortraitUrl, userId, next, 1);
            }
        });

        // 出错动画
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        // 获取错误次数
        errorCount = LockPatternPrefs.getFailedAttemptsSinceLastTimeout();

        // With five or more stored failures the lockout resumes at once, for the time onTick last
        // saved.
        if (errorCount >= 5) {

            handler.postDelayed(lockoutRunnable, 0L);
        }
    }

    /**
     * 使用其他账号登录
     */
    private void loginWithAnotherAccount() {
        // Clears the current user id in LockPatternManager before opening the main screen. finish
        // then runs 100 ms later through accountText's message queue.
        LockPatternManager.setUserId("");
        getNavigator().openMainCleared(this);
        accountText.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }

    /**
     * 初始化头像
     */
    private void initHeadPortrait() {
        // 用户头像
        faceImage = (ImageView) findViewById(R.id.gesturepwd_unlock_face);
        // The default avatar is shown while loading, for an empty URL and on failure. Loaded
        // images are cached in memory and on disk.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_user_head_portrait_default)
                .showImageForEmptyUri(R.drawable.ic_user_head_portrait_default)
                .showImageOnFail(R.drawable.ic_user_head_portrait_default)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler()).build();
        final ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(headPortraitUrl, faceImage, options);
    }

}
