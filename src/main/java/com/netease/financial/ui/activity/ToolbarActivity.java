/*
 * Base AppCompat activity that turns the layout's toolbar into the support action bar and wires
 * its back, close, title and right-button views. Each setContentView overload calls setupToolbar,
 * which passes the R.id.toolbar view to setSupportActionBar; the override stores it and calls
 * bindViews, which sets a default back icon, fills the title from the manifest label and then lets
 * theme attributes override icon and colors. The view fields stay null until a layout with a
 * toolbar is set, so before then the visibility helpers and setTitle overrides do nothing to the
 * toolbar and the getters return null. onCreate injects through the app graph and runs page
 * tracking and the lock check; PushSdk follows pause and resume.
 */
package com.netease.financial.ui.activity;

import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fc18.ymm.R;
import com.netease.financial.NfsApplication;
import com.netease.financial.di.graph.component.AppGraph;
import com.netease.financial.di.provider.ActivityContextModule;
import com.netease.financial.base.chat.CustomerService;
import com.netease.financial.base.chat.UnreadListener;
import com.netease.financial.base.lockpattern.LockPatternManager;
import com.netease.financial.base.push.PushSdk;
import com.netease.financial.base.tooltip.TooltipHelper;
import com.netease.financial.common.util.Logger;
import com.netease.financial.navigation.Navigator;

/**
 * 带Toolbar的Activity基类：绑定Toolbar中的返回、关闭、标题和右侧按钮，
 * 并按主题属性设置其图标与字体颜色。
 */
public class ToolbarActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Assigned only in setSupportActionBar; null until a layout containing R.id.toolbar has been
     * set.
     */
    private Toolbar toolbar;

    private final static String TAG = BaseActivity.class.getSimpleName();

    private TextView navBackView;

    private TextView navCloseView;

    private TextView titleView;

    private TextView rightButtonView;

    private UnreadListener unreadListener;

    private void setNavBackIcon(Drawable drawable) {
        if (navBackView != null) {
            if (drawable != null) {
                // setCompoundDrawables draws a drawable only within its bounds, so they are set to
                // its minimum size first; a null drawable clears the left icon.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            navBackView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void bindViews(View customView) {
        navBackView = ButterKnife.findById(customView, R.id.tv_nav_back);
        if (navBackView != null) {
            // The default back icon is set first so applyThemeAttributes can replace it; themes without
            // leftActionBarItemDrawable keep the default.
            setNavBackIcon(getResources().getDrawable(R.drawable.abc_ic_menu_nav_back_dark));
        }
        navCloseView = ButterKnife.findById(customView, R.id.tv_nav_close);
        titleView = ButterKnife.findById(customView, R.id.tv_title);
        if (titleView != null) {
            String label = getActivityLabel();
            // The manifest label is applied only when non-empty, so a missing label leaves
            // whatever text the layout gives the title.
            if (!TextUtils.isEmpty(label)) {
                titleView.setText(label);
            }
        }
        rightButtonView = ButterKnife.findById(customView, R.id.btn_right);

        // Theme attributes are read after every view lookup because applyThemeAttributes skips any
        // view that is still null.
        applyThemeAttributes();
    }

    private void removeUnreadListener() {
        // With no listener held, nothing is passed to CustomerService.
        if (unreadListener != null) {
            CustomerService.addUnreadListener(unreadListener, false);
        }
    }

    /**
     * 查找布局中的Toolbar并设为ActionBar
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Logger.debug(TAG, "toolbar" + toolbar);
        // A layout without R.id.toolbar leaves the support action bar and all view fields
        // unchanged.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * 读取清单中当前Activity的label
     */
    private String getActivityLabel() {

        String label = null;
        try {
            // labelRes is 0 when the manifest entry has no label resource; getString then throws
            // Resources.NotFoundException, which is caught so the method returns null.
            label = getResources().getString(
                    getPackageManager().getActivityInfo(getComponentName(), 0).labelRes);
            Logger.debug(TAG, "label 000 = " + label);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "label 111 = " + label);
        return label;
    }

    private void applyThemeAttributes() {
        // Indices 0, 1 and 2 below follow the order of this attribute array; an attribute the
        // theme leaves undefined yields null and the matching view keeps its current look.
        TypedArray typedArray = obtainStyledAttributes(new int[]{
                R.attr.leftActionBarItemDrawable, R.attr.leftActionBarItemTextColor,
                R.attr.middleActionBarItemTextColor});

        // 左侧返回按钮图标
        Drawable leftDrawable = typedArray.getDrawable(0);
        if (leftDrawable != null && navBackView != null) {
            setNavBackIcon(leftDrawable);
        }

        // 左侧返回按钮字体颜色
        ColorStateList leftTextColorStateList = typedArray.getColorStateList(1);
        Logger.debug(TAG, "leftTextColorStateList:" + leftTextColorStateList);
        Logger.debug(TAG, "typedArray.length:" + typedArray.length());
        if (leftTextColorStateList != null && navBackView != null) {
            navBackView.setTextColor(leftTextColorStateList);
        }

        // 填充中间标题字体颜色
        ColorStateList middleTextColorStateList = typedArray.getColorStateList(2);
        Logger.debug(TAG, "middleTextColorStateList:" + middleTextColorStateList);
        if (middleTextColorStateList != null && titleView != null) {
            titleView.setTextColor(middleTextColorStateList);
        }
        // recycle hands the TypedArray back to the framework, so no read may follow it.
        typedArray.recycle();
    }


    private void trackPage() {
        if (isPageTrackingEnabled()) {
            TooltipHelper.register(getClass().getName());
        }
    }

    private void checkLockPattern() {
        if (!isLockPatternEnabled()) {
            LockPatternManager.addToWhiteList(this.getClass().getName());
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        // super installs the toolbar first; bindViews then rebinds the fields, so a second call
        // replaces them with the new toolbar's views.
        super.setSupportActionBar(toolbar);
        this.toolbar = toolbar;
        bindViews(toolbar);
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    protected void setNavBackVisible(boolean visible) {
        if (navBackView != null) {
            if (visible) {
                navBackView.setVisibility(View.VISIBLE);
                // A new click listener is attached each time the view is shown; both back and
                // close simply finish the activity.
                navBackView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ToolbarActivity.this.finish();
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the view's space in the layout.
                navBackView.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void setNavCloseVisible(boolean visible) {
        if (navCloseView != null) {
            if (visible) {
                navCloseView.setVisibility(View.VISIBLE);
                navCloseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            } else {
                navCloseView.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected boolean isPageTrackingEnabled() {
        return true;
    }

    protected boolean isLockPatternEnabled() {
        return true;
    }

    protected TextView getNavBackView() {
        return navBackView;
    }

    protected TextView getNavCloseView() {
        return navCloseView;
    }

    protected TextView getRightButtonView() {
        return rightButtonView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after super.onCreate; getAppGraph casts the Application to
        // NfsApplication, so any other Application type fails here.
        getAppGraph().inject(this);
        trackPage();
        checkLockPattern();
    }


    /**
     * 活动销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeUnreadListener();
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

    protected TextView getCloseButton() {
        return navCloseView;
    }

    protected TextView getTitleView() {
        return titleView;
    }

    protected Navigator getNavigator() {
        return NfsApplication.getInstance().getNavigator();
    }


    protected AppGraph getAppGraph() {
        return ((NfsApplication) getApplication()).getAppGraph();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads end in setupToolbar, so every way of setting the layout re-runs
        // toolbar binding.
        setupToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setupToolbar();
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // Before a toolbar is bound, titleView is null and only the framework title changes; a
        // later bindViews shows the manifest label instead.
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

    protected ActivityContextModule createActivityModule() {
        return new ActivityContextModule(this);
    }
}
