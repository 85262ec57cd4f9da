/*
 * Asks the user for a password for a known client id, then runs a login through an injected
 * presenter. onCreate binds the views and reads the clientId, headPortraitUrl, userId and nextTip
 * extras, finishing straight away when clientId or userId is empty. Otherwise it builds the
 * injection component, whose auth module pulls the client id and the typed password through two
 * inner providers, and fills the views. Typing updates the password field and the next button's
 * enabled state, while tapping next attaches this view to the presenter and submits. The presenter
 * reports back through AuthenticationView, and success ends the screen with RESULT_OK.
 */
package com.netease.financial.module.authentication;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fc18.ymm.R;
import com.netease.financial.common.security.SecurityJNI;
import com.netease.financial.common.util.Logger;
import com.netease.financial.common.util.MaskUtils;
import com.netease.financial.common.util.PasswordVisibility;
import com.netease.financial.common.util.ToastUtils;
import com.netease.financial.common.util.ViewUtils;
import com.netease.financial.source.DataSource;
import com.netease.financial.internal.di.component.AuthenticationComponent;
import com.netease.financial.internal.di.component.AuthenticationComponentBuilder;
import com.netease.financial.di.provider.AuthModule;
import com.netease.financial.ui.activity.ToolbarActivity;

public class AuthenticationActivity extends ToolbarActivity implements AuthenticationView {
    private static final String TAG = AuthenticationActivity.class.getSimpleName();
    /**
     * The extra keys must match those read in readIntentExtras.
     */
    public static Intent createIntent(Context context, String clientId,
            String headPortraitUrl, String userId) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("headPortraitUrl", headPortraitUrl);
        intent.putExtra("userId", userId);
        return intent;
    }

    public static Intent createIntentWithTip(Context context, String clientId,
                                             String headPortraitUrl, String userId, String nextTip) {
        // Adds nextTip on top of the plain extras; updateNextButton uses it as the button label in
        // place of the default string.
        Intent intent = createIntent(context, clientId, headPortraitUrl, userId);
        intent.putExtra("nextTip", nextTip);
        return intent;
    }

    /**
     * presenter is assigned by AuthenticationActivityInjector.injectMembers, and it stays null if
     * onCreate finishes before setupComponent runs.
     */
    AuthenticationComponent component;
    AuthenticationPresenter presenter;

    @Bind(R.id.loginProgress)
    ProgressBar loginProgress;
    @Bind(R.id.headPortrait)
    ImageView headPortrait;
    @Bind(R.id.clientId)
    TextView clientId;
    @Bind(R.id.passwordTitle)
    TextView passwordTitle;
    @Bind(R.id.passwordEditText)
    EditText passwordEditText;
    @Bind(R.id.passwordIndicator)
    ImageView passwordIndicator;
    @Bind(R.id.btnNext)
    Button btnNext;

    @Bind(R.id.logos)
    ImageView logos;
    @Bind(R.id.logoContainer)
    RelativeLayout logoContainer;

    private String clientIdExtra;
    private String headPortraitUrl;
    private String userId;
    private String nextTip;

    /**
     * passwordVisible drives both the indicator icon and the field's masking. password mirrors the
     * field text after every edit and starts as null, which keeps next disabled.
     */
    private boolean passwordVisible = false;
    private String password;

    private void setPasswordIndicator(boolean visible) {
        if (visible) {
            passwordIndicator.setImageResource(R.drawable.ic_password_indicator_visible);
        } else {
            passwordIndicator.setImageResource(R.drawable.ic_password_indicator_invisible);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Animates alpha to 1 when showing and to 0 when hiding; the visibility flip happens
            // only in onAnimationEnd.
            loginProgress.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The fade can end after onDestroy has unbound the views.
                    if (loginProgress != null) {
                        loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                }
            });
        } else {
            // Older platforms: toggle visibility without animation.
            loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        clientIdExtra = intent.getStringExtra("clientId");
        headPortraitUrl = intent.getStringExtra("headPortraitUrl");
        userId = intent.getStringExtra("userId");
        nextTip = intent.getStringExtra("nextTip");
        Logger.debug(TAG, "mClientId:" + clientIdExtra);
        Logger.debug(TAG, "mHeadPortraitUrl:" + headPortraitUrl);
        Logger.debug(TAG, "mUserId:" + userId);
    }

    /**
     * Only clientId and userId are required, while headPortraitUrl and nextTip may be missing
     * because the image loader and updateNextButton each have a fallback.
     */
    private boolean hasRequiredExtras() {
        if (TextUtils.isEmpty(clientIdExtra)) {
            return false;
        }
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        return true;
    }

    private void setupComponent() {
        // The auth module gets the providers rather than the values, so whatever reads them
        // through get() sees the fields as they are at that moment, including a password typed
        // after injection.
        component = AuthenticationComponentBuilder.builder()
                .appGraph(getAppGraph())
                .activityModule(createActivityModule())
                .authModule(new AuthModule(
                        new ClientIdProvider(), new PasswordProvider(),
                        SecurityJNI.getAppSecret()))
                .build();
        component.inject(this);
    }

    private void setupViews() {
        loadHeadPortrait();
        // Shows the client id with its middle masked by MaskUtils instead of in full.
        clientId.setText(MaskUtils.maskMiddle(clientIdExtra));
        // This runs before any typing, so next starts disabled because password is still null.
        updateNextButton();
        ViewUtils.tintBackground(passwordEditText, android.R.color.white);
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit copies the whole text into password, which PasswordProvider returns,
                // and then refreshes the button.
                password = s.toString();
                updateNextButton();
            }
        });
        setPasswordIndicator(passwordVisible);
    }

    private void loadHeadPortrait() {
        // The default portrait is shown while loading, for an empty URL and on failure, so a
        // missing or unreachable URL still leaves that image in place; loaded images are cached in
        // memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.ic_user_head_portrait_default)
                                .showImageForEmptyUri(R.drawable.ic_user_head_portrait_default)
                                .showImageOnFail(R.drawable.ic_user_head_portrait_default)
                                .resetViewBeforeLoading(false)
                                .delayBeforeLoading(0)
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                                .bitmapConfig(Bitmap.Config.ARGB_8888)
                                .displayer(new SimpleBitmapDisplayer())
                                .handler(new Handler())
                                .build();
        ImageLoader.getInstance().displayImage(headPortraitUrl, headPortrait, options);
    }

    private void updateNextButton() {
        if (TextUtils.isEmpty(nextTip)) {
            btnNext.setText(R.string.next_prompt_default);
        } else {
            btnNext.setText(nextTip);
        }
        // Example: with the text "abc" the button is enabled, and after the field is cleared
        // password is "" and the button is disabled again.
        btnNext.setEnabled(!TextUtils.isEmpty(password));
    }

    private void setupToolbar() {
        setNavBackVisible(true);
        setTitle(R.string.title_activity_authentication);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(this, message);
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
    public void showProgress() {
        showProgress(true);
    }

    @Override
    public void hideProgress() {
        showProgress(false);
    }

    @Override
    public void finishWithSuccess() {
        // RESULT_OK tells a caller that started this screen for a result that the presenter
        // accepted the login response.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.btnNext)
    void onBtnNextClick() {
        Logger.debug(TAG, "onBtnNextClick");
        // presenter is null when onCreate finished early. Attaching the view right before submit
        // means the presenter has a view to call when it shows progress.
        if (presenter != null) {
            Logger.debug(TAG, "onBtnNextClick.000");
            setupToolbar();
            presenter.attachView(this);
            presenter.submit();
            Logger.debug(TAG, "onBtnNextClick.111");
        }
        Logger.debug(TAG, "onBtnNextClick.222");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        ButterKnife.bind(this);
        setupToolbar();
        // The extras must be loaded before hasRequiredExtras checks them and before injection.
        readIntentExtras();
        // Finishing here leaves component, presenter and the password listener unset, and
        // onDestroy then skips unsubscribe.
        if (!hasRequiredExtras()) {
            finish();
        } else {
            setupComponent();
            setupViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // presenter is null when onCreate ended early; a later answer would reach unbound views.
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }

    @OnClick(R.id.passwordIndicator)
    void onPasswordIndicatorClick() {
        passwordVisible = !passwordVisible;
        setPasswordIndicator(passwordVisible);
        PasswordVisibility.setPasswordVisible(passwordEditText, passwordVisible);
    }

    /**
     * Reads the activity's field at call time, so the auth module sees the current client id.
     */
    private class ClientIdProvider implements DataSource {
        @Override
        public Object get() {
            return getClientId();
        }

        public String getClientId() {
            return clientIdExtra;
        }
    }

    /**
     * Returns null until the first edit and the latest text after that, which may be empty once
     * the field is cleared.
     */
    private class PasswordProvider implements DataSource {
        @Override
        public Object get() {
            return getPassword();
        }

        public String getPassword() {
            return password;
        }
    }
}
