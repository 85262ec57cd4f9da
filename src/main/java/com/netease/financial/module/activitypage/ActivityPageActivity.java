/*
 * Hosts a web page inside a toolbar screen: createIntent packs a title and URL as extras, and
 * onCreate reads them back, finishing at once if either is empty and otherwise setting up the
 * toolbar. The embedded ActivityPageFragment is found by id in the layout and reads the same
 * "pageUrl" extra itself. The fragment calls back through the FragmentListener methods, which post
 * their view changes with runOnUiThread so they can be called from any thread. The share button
 * forwards its clicks to the fragment, and onNewIntent passes a fresh intent on so a reused screen
 * loads the new page.
 */
package com.netease.financial.module.activitypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fc18.ymm.R;
import com.netease.financial.common.util.Logger;
import com.netease.financial.module.web.WebViewTabFragment;
import com.netease.financial.ui.activity.ToolbarActivity;

public class ActivityPageActivity extends ToolbarActivity
        implements WebViewTabFragment.FragmentListener {
    private static final String TAG = ActivityPageActivity.class.getSimpleName();
    private String pageTitle;
    private String pageUrl;
    @Bind(R.id.btn_share)
    ImageButton btnShare;
    private TextView subtitleView;
    private TextView titleView;
    private ActivityPageFragment fragment;

    /**
     * The extra keys "pageTitle" and "pageUrl" must match readIntentExtras here and readPageUrl in
     * ActivityPageFragment.
     */
    public static Intent createIntent(
            Context context, String pageTitle, String pageUrl) {
        Intent intent = new Intent(context, ActivityPageActivity.class);
        intent.putExtra("pageTitle", pageTitle);
        intent.putExtra("pageUrl", pageUrl);
        return intent;
    }

    /**
     * Both the URL and the title are required; a null or empty value in either one makes onCreate
     * close the screen.
     */
    private boolean hasRequiredExtras() {
        if (TextUtils.isEmpty(pageUrl)) {
            Logger.debug(TAG, "pageUrl is empty");
            return false;
        }
        if (TextUtils.isEmpty(pageTitle)) {
            Logger.debug(TAG, "pageUrl is empty");
            return false;
        }
        return true;
    }

    private void setupViews() {
        configureToolbar();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        pageTitle = intent.getStringExtra("pageTitle");
        pageUrl = intent.getStringExtra("pageUrl");
    }

    private void configureToolbar() {
        setNavBackVisible(true);
        setNavCloseVisible(true);
        // INVISIBLE hides the toolbar's right button but, unlike GONE, keeps the space it takes in
        // the layout.
        getRightButtonView().setVisibility(View.INVISIBLE);
        setTitle(pageTitle);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment was looked up in onCreate before setupViews attached this listener,
                // so it is already set by the time a click arrives.
                fragment.dispatchClick(v);
            }
        });
    }

    @Override
    public void setCurrentTab(int index) {
        // Closes this page and asks the navigator to open the main screen on the requested tab
        // index.
        finish();
        getNavigator().openMain(this, index);
    }

    @Override
    public void setPageTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitle(title);
            }
        });
    }

    @Override
    public void setBackButtonVisible(boolean visible) {
    }

    @Override
    public void showProgress() {
        if (titleView != null) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    titleView.setVisibility(View.INVISIBLE);
                    subtitleView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void hideProgress() {
        if (titleView != null) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    titleView.setVisibility(View.VISIBLE);
                    subtitleView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void hideOptionMenu() {
        if (btnShare != null) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    btnShare.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void showOptionMenu() {
        if (btnShare != null) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    btnShare.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_page);
        ButterKnife.bind(this);
        // The fragment lives in the layout that was just inflated, so this lookup must follow
        // setContentView.
        fragment = (ActivityPageFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        readIntentExtras();
        // Finishing here skips setupViews, so btnShare gets no listener and the toolbar keeps its
        // defaults.
        if (!hasRequiredExtras()) {
            finish();
        } else {
            setupViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
        ButterKnife.unbind(this);
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity keeps the new intent and shows its title, and passes it on, so the
        // fragment loads the new URL.
        setIntent(intent);
        readIntentExtras();
        setTitle(pageTitle);
        fragment.handleIntent(intent);
    }
}
