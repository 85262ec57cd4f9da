package com.netease.financial.module.browser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.fc18.ymm.R;
import com.netease.financial.di.graph.HasComponent;
import com.netease.financial.internal.di.components.BrowserComponent;
import com.netease.financial.internal.di.components.DaggerBrowserComponent;
import com.netease.financial.di.provider.ActivityContextModule;
import com.netease.financial.di.provider.BrowserModule;
import com.netease.financial.module.web.WebViewTabFragment;
import com.netease.financial.ui.activity.ToolbarActivity;

import javax.inject.Inject;

public class MainBrowserActivity extends ToolbarActivity implements HasComponent, BrowserView, WebViewTabFragment.FragmentListener {    

    private static final String LOG_TAG = MainBrowserActivity.class.getSimpleName();

    @Inject
    BrowserPresenter presenter;
    private BrowserComponent component;
    private MainBrowserActivity self;
    private BrowserFragment fragment;

    private void initialize() {
        // A recreated activity gets its fragment back from the saved state.
        this.fragment = (BrowserFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment_view);
        if (this.fragment == null) {
            this.fragment = (BrowserFragment)
                    Fragment.instantiate(this, BrowserFragment.class.getName(), null);
            this.fragment.setArguments(getIntent().getExtras());
            this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_view, this.fragment).commit();
        }
        this.fragment.setListener(new BrowserFragmentListener() {

        });
        this.setupComponent();
        this.attachPresenter();
        this.setupToolbar();

    }

    private void setupComponent() {
        component = DaggerBrowserComponent.builder().appGraph(getAppGraph())
                .activityContextModule(new ActivityContextModule(this)).browserModule(new BrowserModule()).build();
        component.inject(this);
    }

    private void attachPresenter() {
        presenter.attachView(this);
        presenter.submit();
    }

    private void setupToolbar() {
        setNavBackVisible(true);
        getCloseButton().setVisibility(View.VISIBLE);
        getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getRightButtonView().setVisibility(View.INVISIBLE);
    }


    @Override
    public Object getComponent() {
        return getBrowserComponent();
    }

    @Override
    public void setCurrentTab(int i) {

    }

    @Override
    public void setPageTitle(String s) {

    }

    @Override
    public void setBackButtonVisible(boolean b) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void hideOptionMenu() {

    }

    @Override
    public void showOptionMenu() {

    }

    public BrowserComponent getBrowserComponent() {
        return this.component;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        self = this;
        setContentView(R.layout.activity_main_browser);
        ButterKnife.bind(this);
        initialize();
    }    

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // close the activity once the page has no history left
            if (fragment.getWebView().canGoBack()) {
                fragment.getWebView().goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        presenter.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }
}
