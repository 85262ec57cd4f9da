/*
 * Shows the registration screen and wires it up in onCreate: the layout is inflated, ButterKnife
 * fills the annotated view fields through RegisterActivity$$ViewBinder, and a Dagger component is
 * then built and used to inject the activity.
 */
package com.netease.financial.base.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fc18.ymm.R;
import com.netease.financial.di.dagger.component.RegisterComponent;
import com.netease.financial.di.dagger.component.RegisterComponentBuilder;
import com.netease.financial.di.provider.RegisterModule;
import com.netease.financial.ui.activity.ToolbarActivity;

/**
 * Registration screen.
 */
public class RegisterActivity extends ToolbarActivity {

    private static final String LOG_TAG = RegisterActivity.class.getSimpleName();

    // UI references.
    @Bind(R.id.actionBarCustomerView)
    RelativeLayout actionBarCustomerView;
    @Bind(R.id.btn_right)
    ImageButton btnRight;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_nav_back)
    TextView tvNavBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.phoneNumber)
    EditText phoneNumber;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.password_indicator)
    ImageView passwordIndicator;
    @Bind(R.id.verification_code)
    EditText verificationCode;
    @Bind(R.id.btn_get_sms_captcha)
    Button btnGetSmsCaptcha;
    @Bind(R.id.email)
    EditText email;
    @Bind(R.id.cb_agree)
    CheckBox cbAgree;
    @Bind(R.id.btn_sign_up)
    Button btnSignUp;
    @Bind(R.id.ll_main_content)
    LinearLayout llMainContent;
    @Bind(R.id.partners)
    GridView partners;
    @Bind(R.id.logos)
    ImageView logos;
    @Bind(R.id.logoContainer)
    RelativeLayout logoContainer;

    /**
     * Returns an explicit intent for this activity with no extras, so callers can start the screen
     * from whatever context they hold.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        return intent;
    }

    /**
     * Set by setupComponent and null until onCreate reaches that call.
     */
    RegisterComponent component;


    /**
     * Builds the activity component and injects this activity.
     */
    private void setupComponent()
    {
        // A fresh RegisterModule is made on each setupComponent call, so each activity instance
        // gets its own; the app graph and activity module come from the base class.
        component = RegisterComponentBuilder.builder()
                .appGraph(getAppGraph())
                .activityModule(createActivityModule())
                .registerModule(new RegisterModule())
                .build();
        component.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        // Must follow setContentView, because binding looks views up in the inflated layout and
        // throws if any required view is missing.
        ButterKnife.bind(this);
        // Runs after binding, so every @Bind field already holds its view when injection happens.
        setupComponent();
    }
}
