/*
 * A web-view screen built on WebViewBaseActivity that serves as its own toolbar controller. It
 * uses activity_ymm_main as content and registers itself in initViews. It sets the title text on
 * the UI thread, toggles the toolbar and the back and close buttons, and reports a fixed start
 * page. The tab, close, WeChat login and back-request callbacks do nothing.
 */
package com.netease.financial.module.main;

import android.view.View;

import com.fc18.ymm.R;
import com.netease.financial.module.web.WebViewBaseActivity;
import com.netease.financial.module.web.WebViewController;

public class YmmMainActivity extends WebViewBaseActivity implements WebViewBaseActivity.ToolbarController {

    @Override
    protected void initViews() {
        setToolbarController(this);
    }

    @Override
    public void setCurrentTab(int tabPosition) {

    }

    @Override
    public void setPageTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                barTitle.setText(title);
            }
        });
    }

    @Override
    public void setBackVisible(boolean isVisible) {
        // The logic is inverted: true hides the whole toolbar and false shows it.
        if (isVisible) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCloseVisible(boolean isVisible) {

    }

    @Override
    public String getPageName() {
        // The screen's own start page, independent of whatever page is loaded.
        return WebViewController.ISSUE_PAGES + "recommend.html";
    }

    @Override
    public void hideNavigationButtons() {
        // Only back is null-checked, so close must exist whenever back does.
        if (back != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    back.setVisibility(View.INVISIBLE);
                    close.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void showNavigationButtons() {
        if (back != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This undoes hideNavigationButtons, which hides back and close.
                    back.setVisibility(View.VISIBLE);
                    close.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void startWxLogin() {

    }

    @Override
    public void onBackRequested() {

    }

    @Override
    protected void setupContent() {
        // The content layout is set here.
        setContentView(R.layout.activity_ymm_main);
    }
}
