package com.netease.financial.base.lockpattern;

import android.content.Context;
import android.content.Intent;

import com.netease.financial.ui.activity.ToolbarActivity;

/**
 * Where a user draws a new lock pattern, started for a result; the drawing and saving come with
 * the lock-pattern issue.
 */
public class CreateLockPatternActivity extends ToolbarActivity {

    public static Intent newIntent(Context context, String userId) {
        Intent intent = new Intent(context, CreateLockPatternActivity.class);
        intent.putExtra("userId", userId);
        return intent;
    }

    @Override
    protected boolean isLockPatternEnabled() {
        return false;
    }
}
