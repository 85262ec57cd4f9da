/*
 * Login screen that collects an account and password, drives a LoginPresenter, and returns the
 * login outcome to its caller as an activity result. onCreate inflates the layout, binds the views
 * and builds a Dagger component whose LoginModule gets two suppliers that read this activity's
 * accountText and passwordText. The presenter therefore sees credentials only after onLoginClick
 * copies them from the input fields. On success, showLoginResult sets a push alias and finishes
 * with RESULT_OK and clientId, userId and accessToken extras. A register screen opened with
 * request code 2 can return the same extras, and they are passed straight through.
 */
package com.netease.financial.base.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fc18.ymm.R;
import com.netease.financial.di.internal.components.DaggerLoginComponent;
import com.netease.financial.di.internal.components.LoginComponent;
import com.netease.financial.common.util.Logger;
import com.netease.financial.common.util.ToastUtils;
import com.netease.financial.common.security.SecurityJNI;
import com.netease.financial.di.provider.ActivityContextModule;
import com.netease.financial.di.provider.LoginModule;
import com.netease.financial.base.push.PushSdk;
import com.netease.financial.source.DataSource;
import com.netease.financial.ui.activity.ToolbarActivity;

/**
 * 邮箱登录，注册页面
 */
public class LoginActivity extends ToolbarActivity implements LoginView {

    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Builds an explicit intent for this screen that carries no extras.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        return intent;
    }

    /**
     * The ViewBinder fills these fields in onCreate and nulls them in onDestroy, so they are null
     * outside that window.
     */
    @Bind(R.id.login_progress)     ProgressBar loginProgress;
    @Bind(R.id.account_title)      TextView    accountTitle;
    @Bind(R.id.account)            EditText    account;
    @Bind(R.id.password_title)     TextView    passwordTitle;
    @Bind(R.id.password)           EditText    password;
    @Bind(R.id.password_indicator) ImageView   passwordIndicator;
    @Bind(R.id.sign_in_button)     Button      signInButton;
    @Bind(R.id.forget_password)    TextView    forgetPassword;
    @Bind(R.id.register)           TextView    register;
    @Bind(R.id.account_login_form) LinearLayout emailLoginForm;
    @Bind(R.id.login_form)         ScrollView loginForm;

    /**
     * The presenter is assigned by the component's inject call; it stays null until
     * initLoginComponent has run.
     */
    LoginComponent  loginComponent;
    LoginPresenter  presenter;
    /**
     * These hold the input text captured at the latest sign-in click and are null before the first
     * click; the suppliers return them.
     */
    private String  accountText;
    private String  passwordText;

    /**
     * The extra keys match the ones handleLoginResult reads, so a result from the register screen
     * can be forwarded unchanged.
     */
    private void finishWithLogin(String clientId, String userId, String accessToken) {
        // push alias
        PushSdk.setAlias(this, userId);

        final Intent intent = new Intent();
        intent.putExtra("clientId", clientId);
        intent.putExtra("userId", userId);
        intent.putExtra("accessToken", accessToken);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void setProgressVisible(boolean visible) {
    }

    /**
     * getStringExtra returns null for a missing key, and any such null is passed on into the
     * result intent as is.
     */
    private void handleLoginResult(Intent data) {
        String clientId = data.getStringExtra("clientId");
        String userId = data.getStringExtra("userId");
        String accessToken = data.getStringExtra("accessToken");
        finishWithLogin(clientId, userId, accessToken);
    }

    private void handleRegisterResult(Intent data) {

    }

    /**
     * Only RESULT_OK with request code 1 or 2 is handled here, and it returns early; any other
     * result or code falls through to super. Code 2 is the one onRegisterClick uses.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    handleRegisterResult(data);
                    return;
                case 2:
                    handleLoginResult(data);
                    return;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views are bound before initialize, so the fields are set before the presenter is
        // attached and page info starts loading.
        ButterKnife.bind(this);
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.sign_in_button)
    void onLoginClick() {
        Logger.debug(TAG, "onLoginClick");
        // Both fields must be updated before presenter.login, because the suppliers given to
        // LoginModule return these fields rather than the EditText contents.
        accountText = account.getText().toString();
        passwordText = password.getText().toString();
        presenter.login();
    }

    @OnClick(R.id.forget_password)
    void onForgetPasswordClick() {

    }

    @OnClick(R.id.register)
    void onRegisterClick() {
        // Request code 2 routes a successful return to handleLoginResult in onActivityResult.
        getNavigator().openRegisterForResult(this, 2);
    }

    /**
     * Order matters: injection sets presenter, so it must come before attachPresenter. Attaching
     * sets the view before loadPageInfo can call back into it.
     */
    private void initialize() {
        checkHoneycomb();
        initLoginComponent();
        attachPresenter();
        showNavBack();
        loadPageInfo();
    }

    private void initLoginComponent() {
        // The suppliers are inner classes, so get() reads the activity's current field values at
        // call time, not the nulls present at construction.
        loginComponent = DaggerLoginComponent.builder()
                .appComponent(getAppGraph())
                .activityContextModule(new ActivityContextModule(this))
                .loginModule(new LoginModule(new AccountSupplier(), new PasswordSupplier(), SecurityJNI.getAppSecret()))
                .build();

        loginComponent.inject(this);
    }

    private void attachPresenter() {
        presenter.attachView(this);
        presenter.submit();
    }

    private void showNavBack() {
        setNavBackVisible(true);
    }

    private void loadPageInfo() {
        presenter.loadPageInfo();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void checkHoneycomb() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        }
    }

    @Override
    public void showLoginInfo(LoginInfo info) {

    }

    @Override
    public void showLoginResult(LoginResult result) {
        // The account text typed at the last click becomes the clientId extra, alongside userId
        // and accessToken from the result.
        finishWithLogin(accountText, result.getUserId(), result.getAccessToken());
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void showProgress() {
        setProgressVisible(true);
    }

    @Override
    public void hideProgress() {
        setProgressVisible(false);
    }

    /**
     * Returns accountText as it is when get() is called, which is null until the first sign-in
     * click.
     */
    private class AccountSupplier implements DataSource<String> {
        public String getAccount() {
            return accountText;
        }

        @Override
        public String get() {
            return getAccount();
        }
    }

    private class PasswordSupplier implements DataSource<String> {
        public String getPassword() {
            return passwordText;
        }

        @Override
        public String get() {
            return getPassword();
        }
    }
}
