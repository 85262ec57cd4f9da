/*
 * Base activity that, in onCreate, reports the page to TooltipHelper, passes opted-out classes to
 * LockPatternManager and installs a custom action bar view whose title view then mirrors setTitle
 * calls. onPause and onResume forward the activity to PushSdk. Subclasses change this only by
 * overriding isPageTrackingEnabled and isLockPatternEnabled, which both default to true.
 */
package com.netease.financial.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fc18.ymm.R;
import com.netease.financial.NfsApplication;
import com.netease.financial.di.graph.component.AppGraph;
import com.netease.financial.di.provider.ActivityContextModule;
import com.netease.financial.base.lockpattern.LockPatternManager;
import com.netease.financial.base.push.PushSdk;
import com.netease.financial.base.tooltip.TooltipHelper;
import com.netease.financial.navigation.Navigator;

/**
 * Activity基类：统一设置自定义ActionBar，并在生命周期中通知推送模块。
 */
public abstract class BaseActivity extends Activity {

    private final static String TAG = BaseActivity.class.getSimpleName();

    private TextView navBackView;

    private TextView titleView;

    private ImageButton rightButton;

    /**
     * 初始化actionbar
     */
    private void initActionBar() {
        // getActionBar returns null when the theme has no action bar; the view fields then stay
        // null and the setTitle overrides only update the activity's own title.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.action_bar_custom_view);
            View customView = actionBar.getCustomView();
            navBackView = ButterKnife.findById(customView, R.id.tv_nav_back);
            titleView = ButterKnife.findById(customView, R.id.tv_title);
            rightButton = ButterKnife.findById(customView, R.id.btn_right);

            // Turning off home, up and the default title leaves only the custom view, so the
            // visible title comes from titleView alone.
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }


    private void trackPage() {
        // Registration uses the full runtime class name, so each subclass is registered under its
        // own name.
        if (isPageTrackingEnabled()) {
            TooltipHelper.register(getClass().getName());
        }
    }

    private void checkLockPattern() {
        // The class is passed to addToWhiteList only when a subclass returns false; the default of
        // true adds nothing.
        if (!isLockPatternEnabled()) {
            LockPatternManager.addToWhiteList(this.getClass().getName());
        }
    }

    protected boolean isPageTrackingEnabled() {
        return true;
    }

    protected boolean isLockPatternEnabled() {
        return true;
    }


    protected Navigator getNavigator() {
        return NfsApplication.getInstance().getNavigator();
    }


    protected AppGraph getAppGraph() {
        return ((NfsApplication) getApplication()).getAppGraph();
    }

    protected ActivityContextModule createActivityModule() {
        return new ActivityContextModule(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackPage();
        checkLockPattern();

        // Runs after the tracking and lock checks, once super.onCreate has completed.
        initActionBar();
    }

    /**
     * 活动暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        PushSdk.onPause(this);
    }

    /**
     * 活动恢复
     */
    @Override
    protected void onResume() {
        super.onResume();
        PushSdk.onResume(this);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // titleView stays null until initActionBar finds one, so only the framework title is set
        // then.
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
