/*
 * Runs the splash screen: on a first run it shows a swipeable guide banner, otherwise a start
 * image with a skip countdown, and over either it may show a protocol agreement overlay. onCreate
 * binds the views, builds the injection component, loads the guide resources and copies link and
 * tab parameters from the launch URI into WebConfig. onPostCreate attaches the activity to the
 * presenter and chooses between guide and start image. showStartImage asks the presenter for
 * config and protocols, whose answers come back through showSplash and showProtocols. The
 * countDownTimer field is shared by the countdown, the jump button and the overlay, which cancels
 * and clears it so the timer no longer navigates.
 */
package com.netease.financial.base.splash;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.fc18.ymm.R;
import com.google.gson.Gson;
import com.netease.financial.NfsApplication;
import com.netease.financial.app.di.component.SplashComponent;
import com.netease.financial.app.di.component.SplashComponentBuilder;
import com.netease.financial.di.provider.DeviceInfoModule;
import com.netease.financial.base.jsbridge.WebConfig;
import com.netease.financial.common.util.ImageLoader;
import com.netease.financial.common.prefs.AppUpdatePrefs;
import com.netease.financial.common.prefs.ProtocolPrefs;
import com.netease.financial.data.model.Protocol;
import com.netease.financial.data.model.ProtocolList;
import com.netease.financial.model.AccountModel;
import com.netease.financial.model.ItemModel;
import com.netease.financial.model.PageListModel;
import com.netease.financial.module.activitypage.LaunchPagePrefs;
import com.netease.financial.module.web.AccessTokenProvider;
import com.netease.financial.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements View.OnClickListener, SplashView {

    private static final String TAG = SplashActivity.class.getSimpleName();

    @Bind(R.id.splash_pro_btn)
    Button splashProBtn;
    @Bind(R.id.splash_pro_layout)
    LinearLayout splashProLayout;
    @Bind(R.id.splash_pro_title_tv)
    TextView splashProTitleTv;
    @Bind(R.id.splash_pro_content_tv)
    TextView splashProContentTv;
    @Bind(R.id.layout_splash)
    RelativeLayout layoutSplash;
    @Bind(R.id.splash_pro_content_layout)
    LinearLayout splashProContentLayout;
    @Bind(R.id.splash_start)
    ImageView splash_start;

    @Bind(R.id.banner_splash_pager)
    BGABanner banner;

    @Bind(R.id.bnt_view_agreement)
    Button btnViewAgreement;

    @Bind(R.id.jump)
    Button btnJump;

    /**
     * Latest config passed to showSplash; its duration sets the countdown length, but only when
     * the timer is first created.
     */
    private SplashInfo splashAd;

    /**
     * Guide page images; its length fixes the number of guide pages, and the string arrays below
     * are read at the same positions, so each needs at least that many entries. Recycled in
     * onDestroy.
     */
    private TypedArray guideIcons;

    private String[] guideTitles;

    private String[] guideSkips;

    private String[] guideSummaries;

    private String[] guideComments;

    private String[] guideGoToMains;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Built in setupComponent, whose inject call fills presenter.
     */
    SplashComponent component;
    SplashPresenter presenter;

    /**
     * Falls back to guide_page_0 when the entry at position is not a resource reference.
     */
    private int getIconResId(int position) {
        return guideIcons.getResourceId(position, R.drawable.guide_page_0);
    }

    /**
     * Sets the text in every case but reveals the button only for non-empty text. With
     * forceEnabled it also enables and focuses the button and makes a click end the guide through
     * skipToMain. The touch listener returns false, so touches still reach the click handling.
     */
    private void bindButton(View parent, int id, String content, boolean forceEnabled) {
        Button widget = ButterKnife.findById(parent, id);
        widget.setText(content);

        if (!TextUtils.isEmpty(content)) {
            widget.setVisibility(View.VISIBLE);
            if (forceEnabled) {
                widget.setEnabled(true);
                widget.requestFocus();
                widget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("test", "========click");
                        skipToMain();

                    }
                });
                widget.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Log.e("test", "===== touch");
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Same pattern as bindButton for a text view: empty text leaves the view's layout visibility
     * as it is, and a click goes to skipToMain only when forceEnabled is set.
     */
    private void bindSkipView(View parent, int id, String content, boolean forceEnabled) {
        TextView widget = ButterKnife.findById(parent, id);
        widget.setText(content);

        if (!TextUtils.isEmpty(content)) {
            widget.setVisibility(View.VISIBLE);
            if (forceEnabled) {
                widget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipToMain();

                    }
                });
            }
        }
    }

    /**
     * Styles the agreement overlay from the cached launch-page JSON. Profile text, link and code
     * give the button label, background colour and text colour; settings key and value give the
     * agreement link text and the colour of both overlay texts. A missing model or an empty string
     * keeps the layout's default, except for the label, which falls back to a fixed string.
     */
    private void showProtocolOverlay(final PageListModel pageList) {
        splashProLayout.setVisibility(View.VISIBLE);
        // The start image is disabled and its click listener removed, so tapping it cannot open
        // main while the agreement is pending.
        splash_start.setEnabled(false);
        splash_start.setOnClickListener(null);

        String launchPage = LaunchPagePrefs.getLaunchPage();
        Gson gson = new Gson();
        AccountModel accountModel = gson.fromJson(launchPage, AccountModel.class);
        if (accountModel != null) {
            if (accountModel.getProfile() != null) {
                String buttonText = accountModel.getProfile().getText();
                splashProBtn.setText(TextUtils.isEmpty(buttonText) ? "进入星河宝" : buttonText);

                String buttonBgColor = accountModel.getProfile().getLink();
                if (!TextUtils.isEmpty(buttonBgColor)) {
                    Drawable buttonBgDrawable = splashProBtn.getBackground();
                    // This cast requires the button background to be a GradientDrawable.
                    // Color.parseColor throws IllegalArgumentException for strings it cannot
                    // parse, such as a color without the leading '#'; the layout's colour stays.
                    GradientDrawable buttonBackground = (GradientDrawable) buttonBgDrawable;
                    try {
                        buttonBackground.setColor(Color.parseColor(buttonBgColor));
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "bad colour " + buttonBgColor);
                    }
                }

                String buttonTextColor = accountModel.getProfile().getCode();
                if (!TextUtils.isEmpty(buttonTextColor)) {
                    try {
                        splashProBtn.setTextColor(Color.parseColor(buttonTextColor));
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "bad colour " + buttonTextColor);
                    }
                }
            }

            if (accountModel.getSettings() != null) {
                String contentText = accountModel.getSettings().getKey();
                if (!TextUtils.isEmpty(contentText)) {
                    splashProContentTv.setText("  " + contentText);
                }
                String contentTextColor = accountModel.getSettings().getValue();
                if (!TextUtils.isEmpty(contentTextColor)) {
                    try {
                        splashProContentTv.setTextColor(Color.parseColor(contentTextColor));
                        // Both parseColor calls share one try, so a bad colour string leaves both
                        // texts unchanged.
                        splashProTitleTv.setTextColor(Color.parseColor(contentTextColor));
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "bad colour " + contentTextColor);
                    }
                }
                // setFlags replaces the paint's whole flag set, which is why anti-aliasing has to
                // be switched back on right after.
                splashProContentTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                splashProContentTv.getPaint().setAntiAlias(true);//抗锯齿
            }
        }

        // Accepting stamps each page's expiresAt with the current time and stores the pages as a
        // protocol list. A non-empty stored value makes showProtocols skip this overlay on later
        // launches.
        splashProBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                for (ItemModel item : pageList.getPages()) {
                    item.setExpiresAt(System.currentTimeMillis());
                }
                ProtocolPrefs.setUserProtocols(gson.toJson(toProtocolList(pageList)));
                splashProLayout.setVisibility(View.GONE);
                goToMain();
            }
        });

        // Tapping the agreement text opens the document list rather than accepting.
        splashProContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemDialog(pageList);
            }
        });

        // Measuring with UNSPECIFIED specs gives the overlay's natural size, which the margins
        // below need.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        splashProLayout.measure(widthSpec, heightSpec);
        int height = splashProLayout.getMeasuredHeight();
        int width = splashProLayout.getMeasuredWidth();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Centres the overlay horizontally and puts its bottom edge at 85% of the screen height.
        // For example, a 1080x1920 screen and a 600x300 overlay give a left margin of 540 - 300 =
        // 240 and a top margin of 1632 - 300 = 1332.
        lp.setMargins(screenWidth / 2 - width / 2, (int) (screenHeight * 0.85 - height), 0, 0);
        splashProLayout.setLayoutParams(lp);

    }

    /**
     * Shows the protocol pages as a bottom-sheet list whose last row is the cancel entry that
     * ItemAdapter appends.
     */
    private void showItemDialog(final PageListModel pageList) {
        final Dialog dialog = new Dialog(this, R.style.custom_dialog);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.bottom_dialog, null);
        ListView list = (ListView) linearLayout.findViewById(R.id.bottom_dialog_lv);
        ItemAdapter adapter = new ItemAdapter(pageList.getPages());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the page count can only be the appended cancel row, which
                // just closes the dialog.
                if (position >= pageList.getPages().size()) {
                    dialog.dismiss();
                    return;
                }
                // A page's description holds its document URL; tapping a page without one leaves
                // the dialog open and does nothing.
                String url = pageList.getPages().get(position).getDescription();
                if (!TextUtils.isEmpty(url)) {
                    dialog.dismiss();
                    getNavigator().openCloudPdfForResult(SplashActivity.this, url, 2);
                }
            }
        });
        dialog.setContentView(linearLayout);

        Window window = dialog.getWindow();
        // 设置位置
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full width, bottom gravity and zero decor padding make the dialog span the screen edge
        // to edge.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(wl);
        dialog.show();
    }

    /**
     * Must run before the guide banner is built, since createBannerViews and the page listener
     * read these arrays, and before onDestroy recycles guideIcons.
     */
    private void loadGuideResources() {
        Resources resources = getResources();
        guideIcons = resources.obtainTypedArray(R.array.share_item_icons);
        guideTitles = resources.getStringArray(R.array.splash_guide_titles);
        guideSkips = resources.getStringArray(R.array.splash_guide_skips);
        guideSummaries = resources.getStringArray(R.array.splash_guide_summaries);
        guideComments = resources.getStringArray(R.array.splash_guide_comments);
        guideGoToMains = resources.getStringArray(R.array.splash_guide_go_to_mains);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    protected boolean isPageTrackingEnabled() {
        return false;
    }

    private void setupComponent() {
        // The access token goes into the device-info module together with the screen width and
        // height and the platform name.
        String token = new AccessTokenProvider().getAccessToken();

        component = SplashComponentBuilder.builder().appComponent(getAppGraph())
                .activityModule(createActivityModule())
                .deviceInfoModule(new DeviceInfoModule(getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels, "Android", token))
                .build();
        // Fills presenter, which onPostCreate and onDestroy use without a null check.
        component.inject(this);
    }

    private CountDownTimer countDownTimer;
    /**
     * Seconds shown on the jump button; each tick shows the value and then lowers it by one, until
     * it drops below zero.
     */
    private int remainingSeconds;


    private void setupGuideBanner() {
        banner.setPageChangeDuration(1000);
        banner.setData(createBannerViews());

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("test", "===onPageScrolled:" + position);
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("test", "===onPageSelected" + position);
                // Swiping is locked on the last guide page, so the guide is left from there
                // through that page's buttons; any other page unlocks swiping.
                if(position == guideIcons.length() -1){
                    banner.setAllowUserScrollable(false);
                }else{
                    banner.setAllowUserScrollable(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private View createGuidePage() {
        return getLayoutInflater().inflate(R.layout.layout_splash_page, null);
    }

    /**
     * Builds one page per guide icon. Every page gets a skip label wired to skipToMain, and only
     * the last page has its go-to-main button filled in and wired.
     */
    private List<View> createBannerViews() {
        int guideCount = guideIcons.length();
        List<View> guideViews = new ArrayList<>();
        for (int position = 0; position < guideCount; ++position) {
            View page = createGuidePage();

            ImageView icon = ButterKnife.findById(page, R.id.splash_image);
            icon.setImageResource(getIconResId(position));
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("test", "=====image click");
                }
            });

            bindSkipView(page, R.id.skip, guideSkips[position], true);



            if (position == guideCount - 1) {
                bindButton(page, R.id.btn_go_to_main, guideGoToMains[position], true);
            }
            guideViews.add(page);
        }

        return guideViews;
    }

    /**
     * Ending the guide switches to the start image, which starts loading config and protocols, and
     * marks the guide as shown in AppUpdatePrefs.
     */
    private void skipToMain() {
        showStartImage();
        AppUpdatePrefs.markSplashGuideShown();
    }

    /**
     * finish removes the splash from the back stack once main has been opened.
     */
    private void goToMain() {
        getNavigator().openMainNewTask(this);
        finish();
    }

    /**
     * Handles clicks routed to the activity itself for the skip and go-to-main ids; the guide
     * views also get their own listeners in bindSkipView and bindButton.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip:
            case R.id.btn_go_to_main:
                skipToMain();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        setupComponent();
        loadGuideResources();
        // Each &-separated part that contains mw_cp_linkUrl= or mw_cp_tabFlag= is stored in
        // WebConfig with that marker removed, and the link URL is also percent-decoded. For
        // example, the query a=1&mw_cp_tabFlag=2 leaves tabFlag set to 2 and ignores a=1.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String query = uri.getQuery();
            if (!TextUtils.isEmpty(query)) {
                String[] arr = query.split("&");
                for (String s : arr) {
                    if (s.contains("mw_cp_linkUrl=")) {
                        WebConfig.linkUrl = Uri.decode(s.replace("mw_cp_linkUrl=", ""));
                    } else if (s.contains("mw_cp_tabFlag=")) {
                        WebConfig.tabFlag = s.replace("mw_cp_tabFlag=", "");
                    }
                }

                // The broadcast is sent only once home has started; otherwise the values simply
                // stay in WebConfig.
                if (WebConfig.homeStarted) {
                    LocalBroadcastManager localBroad = LocalBroadcastManager.getInstance(this);
                    Intent intent = new Intent();
                    intent.setAction("nfs.app.documentContentLoadend");
                    localBroad.sendBroadcast(intent);
                }
            }


        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Answers that arrive after this would reach the unbound views.
        presenter.unsubscribe();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // guideIcons must not be read after this point.
        guideIcons.recycle();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching here, after onCreate has injected the presenter, comes before any load that
        // the branches below start.
        presenter.attachView(this);
        presenter.submit();
        // On the first run the cached launch page is cleared, so a later loadConfig has no cache
        // to show. The jump button and start image are hidden while the guide banner is shown.
        if (AppUpdatePrefs.shouldShowSplashGuide()) {
            LaunchPagePrefs.setLaunchPage("");
            if (btnJump != null)
                btnJump.setVisibility(View.GONE);
            splash_start.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
            setupGuideBanner();
        } else {
            if (btnJump != null)
                btnJump.setVisibility(View.VISIBLE);
            showStartImage();
        }

    }

    /**
     * Reached either directly when no guide is due or through skipToMain when the guide ends; each
     * call asks the presenter for config and protocols again.
     */
    private void showStartImage() {
        splash_start.setVisibility(View.VISIBLE);
        banner.setVisibility(View.GONE);
        presenter.loadConfig();
        presenter.loadProtocols();
    }

    @Override
    public void showProtocols(PageListModel pageList) {
        if ("success".equals(pageList.getResultCode())
                && pageList.getPages() != null
                && pageList.getPages().size() > 0) {

            if (TextUtils.isEmpty(ProtocolPrefs.getUserProtocols())) {
                // The countdown is cancelled and cleared before the overlay appears, and the jump
                // button is hidden next, leaving the overlay's button as the way forward.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                if (btnJump != null)
                    btnJump.setVisibility(View.GONE);
                showProtocolOverlay(pageList);
            }
        }
    }

    @Override
    public void showSplash(final SplashInfo info) {
        splashAd = info;
        startCountDown();
        splash_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A tap opens main with the config's index and, when an image URL is present, also
                // opens an activity page for that URL before finishing.
                NfsApplication.getInstance().getNavigator().openMain((Context) SplashActivity.this, info.getIndex());
                if (info.getImageUrl() != null) {
                    NfsApplication.getInstance().getNavigator().openActivityPage(SplashActivity.this, "星河理财", info.getImageUrl());
                }
                finish();
            }
        });
        // Loads the image from the config's title value into the start view, with the splash_start
        // drawable as the default.
        ImageLoader.displayImage(splash_start, info.getTitle(), R.drawable.splash_start);
    }

    private void startCountDown() {
        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                goToMain();
            }
        });

        // The timer length comes from splashAd as it is when this first runs; with no config,
        // remainingSeconds stays 0 and the timer lasts 200 ms.
        if (countDownTimer == null) {
            if (splashAd != null) {

                remainingSeconds = splashAd.getDuration() / 1000;

            }
            // The duration in milliseconds becomes whole seconds, so 3500 ms gives 3 seconds and a
            // 3200 ms timer, after which onFinish shows 0 and navigates.
            countDownTimer = new CountDownTimer(remainingSeconds * 1000 + 200, 1000) {
                @Override
                public void onFinish() {
                    if (btnJump != null) {
                        btnJump.setText("跳过" + 0);
                    }
                    // Navigates only while the field is set. showProtocols clears the field when the
                    // overlay takes over.
                    if (countDownTimer != null)
                        goToMain();
                }

                @Override
                public void onTick(final long l) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Once remainingSeconds drops below zero, later ticks leave the label
                            // as it is.
                            if (remainingSeconds >= 0) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("跳过");
                                sb.append(remainingSeconds);

                                if (btnJump != null && sb != null)
                                    btnJump.setText(sb.toString());

                                remainingSeconds--;
                            }
                        }
                    });

                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Lists the protocol pages plus one trailing cancel row, whose title is the only field set.
     */
    class ItemAdapter extends BaseAdapter {
        class ViewHolder {
            @Bind(R.id.dialog_item_content)
            TextView dialogItemContent;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }


        private List<ItemModel> items = new ArrayList<>();

        /**
         * Copies the given pages, so the caller's list is not changed; a null list makes addAll
         * throw.
         */
        private ItemAdapter(List<ItemModel> items) {
            this.items.clear();
            this.items.addAll(items);
            ItemModel itemModel = new ItemModel();
            itemModel.setTitle("取消");
            this.items.add(itemModel);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row's holder from its tag; only new rows are inflated and bound.
            ViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)
                        SplashActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.dialog_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ItemModel item = items.get(position);
            holder.dialogItemContent.setText(item.getTitle());

            return convertView;
        }

    }

    @Override
    protected boolean isLockPatternEnabled() {
        return false;
    }

    /**
     * Converts the accepted pages for storage: title becomes name, createdAt the id, description
     * the url, and expiresAt the activity time, which the accept button has just set to the
     * current time.
     */
    public ProtocolList toProtocolList(PageListModel info) {
        ProtocolList protocolList = new ProtocolList();
        protocolList.setResultCode(info.getResultCode());
        protocolList.setResultMessage(info.getResultMessage());

        List<Protocol> protocols = new ArrayList<>();
        for (ItemModel item : info.getPages()) {
            Protocol protocol = new Protocol();
            protocol.setName(item.getTitle());
            protocol.setId(item.getCreatedAt());
            protocol.setUrl(item.getDescription());
            protocol.setActivityTime(item.getExpiresAt());
            protocols.add(protocol);
        }
        protocolList.setProtocols(protocols);

        return protocolList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 goes straight to main; all other request codes are passed to the base
        // class.
        if(requestCode == 1){
            goToMain();
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
