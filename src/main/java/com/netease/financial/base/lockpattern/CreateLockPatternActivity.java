/*
 * Lets the user set a lock pattern by drawing it twice. Each pattern the view detects goes to
 * onPatternDrawn, which keeps the first draw in firstPattern and compares the second with it. On a
 * match it saves the pattern for the user id from the intent, clears that user's timeout state and
 * finishes. A draw that is too short or does not match shows a prompt and leaves the drawn pattern
 * in the Wrong mode.
 */
package com.netease.financial.base.lockpattern;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fc18.ymm.R;
import com.netease.financial.ui.activity.ToolbarActivity;

import java.util.List;

/**
 * 设置手势密码：绘制至少4个点，再绘制一次确认，一致后保存并返回RESULT_OK；返回键为RESULT_CANCELED。
 */
public class CreateLockPatternActivity extends ToolbarActivity {

    private static final int MIN_CELLS = 4;

    private LockPatternView lockPatternView;
    private TextView promptText;
    /**
     * Null while waiting for the first draw; it is set by a valid first draw and reset to null on
     * a mismatch.
     */
    private List<LockPatternView.Cell> firstPattern;
    private String userId;

    public static Intent newIntent(Context context, String userId) {
        Intent intent = new Intent(context, CreateLockPatternActivity.class);
        intent.putExtra("userId", userId);
        return intent;
    }

    @Override
    protected boolean isLockPatternEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_lock_pattern);
        setNavBackVisible(true);
        userId = getIntent().getStringExtra("userId");
        promptText = (TextView) findViewById(R.id.create_pattern_text);
        lockPatternView = (LockPatternView) findViewById(R.id.create_pattern_view);
        lockPatternView.setTactileFeedbackEnabled(true);
        lockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                onPatternDrawn(pattern);
            }
        });
    }

    private void onPatternDrawn(List<LockPatternView.Cell> pattern) {
        // A draw that is too short keeps firstPattern, so a short confirm attempt does not throw
        // away the first draw.
        if (pattern.size() < MIN_CELLS) {
            askAgain(R.string.lock_pattern_too_short_text);
        } else if (firstPattern == null) {
            firstPattern = pattern;
            promptText.setText(R.string.lock_pattern_confirm_text);
            // clearPattern also puts the view back into the Correct mode for the confirm draw.
            lockPatternView.clearPattern();
        } else if (firstPattern.equals(pattern)) {
            LockPatternManager.saveLockPattern(pattern, userId);
            // 清除登录超时状态，避免返回后再次弹出解锁界面
            LockPatternManager.resetLockPatternState(userId);
            setResult(RESULT_OK);
            finish();
        } else {
            // After a mismatch the user starts over from the first draw.
            firstPattern = null;
            askAgain(R.string.lock_pattern_mismatch_text);
        }
    }

    private void askAgain(int prompt) {
        promptText.setText(prompt);
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
    }
}
