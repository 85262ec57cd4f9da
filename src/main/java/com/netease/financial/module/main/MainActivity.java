/*
 * Hosts the app's main screen: a FragmentTabHost with five tab fragments, a toolbar whose clicks
 * go to the current tab's fragment, a share button and a footer icon. onCreate first starts a
 * Baidu location request, which saves a short address string to SharedPreferences. It then binds
 * views, builds the MainComponent, injects the presenter, sets up tabs, menu buttons and
 * presenter, and finally applies the launch intent. Intents built by the static factories carry
 * tab_position and login_with_another_account extras. Later intents arrive through onNewIntent and
 * are also passed to each tab fragment that is a BaseFragment. Fragments and the presenter call
 * back through the MainView and FragmentListener methods, which apply UI changes through
 * runOnUiThread.
 */
package com.netease.financial.module.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fc18.ymm.R;
import com.netease.financial.common.location.LocationHelper;
import com.netease.financial.common.security.SecurityJNI;
import com.netease.financial.common.util.ApkInstaller;
import com.netease.financial.common.util.ImageLoader;
import com.netease.financial.common.util.Logger;
import com.netease.financial.di.graph.HasComponent;
import com.netease.financial.di.graph.component.MainComponentBuilder;
import com.netease.financial.di.graph.component.MainComponent;
import com.netease.financial.di.provider.MainModule;
import com.netease.financial.module.home.HomeWebFragment;
import com.netease.financial.module.information.InformationFragment;
import com.netease.financial.module.product.ProductFragment;
import com.netease.financial.module.recommendation.HomeFragment;
import com.netease.financial.module.tab.HomeTabFragment;
import com.netease.financial.module.web.AccessTokenProvider;
import com.netease.financial.module.web.WebViewTabFragment;
import com.netease.financial.ui.activity.ToolbarActivity;
import com.netease.financial.ui.fragment.BadgeFragment;
import com.netease.financial.ui.fragment.BaseFragment;
import com.netease.financial.ui.widget.FragmentTabHost;

public class MainActivity extends ToolbarActivity implements HasComponent, MainView,
		WebViewTabFragment.FragmentListener {
	/**
	 * Set to the most recently created MainActivity in onCreate.
	 */
	public static MainActivity instance = null;
	@Bind(android.R.id.tabhost)
	FragmentTabHost mTabHost;
	/**
	 * The array order fixes the tab indices 0 to 4 used by tab_position, setCurrentTab,
	 * updateTabBadge and newLoginIntent. Each name also becomes the tab tag.
	 */
	private static final TabInfo[] tabInfos = new TabInfo[5];
	@Bind(R.id.btn_share)
	ImageButton btnShare;
	@Bind(R.id.center_menu_layout)
	LinearLayout centerLayout;
	@Bind(R.id.center_menu_iv)
	ImageView centerIv;
	@Bind(R.id.center_menu_tv)
	TextView centerTv;
	private TextView menuTvLeft, menuTvCenter, menuTvRight;
	private TextView locationMenuItem;
	private ImageView footerIcon;
	private LayoutInflater inflater;
	private Toast exitToast;
	/**
	 * True from the first back press until resetExitRunnable runs or the activity finishes.
	 */
	private boolean exitPending = false;
	private Handler handler = new Handler();
	private boolean loginWithAnotherAccount = false;
	private MainComponent component;
	/**
	 * Filled by component.inject in initialize. It is null until then, so onResume, onPause and
	 * onDestroy rely on onCreate having finished.
	 */
	MainPresenter presenter;
	/**
	 * Stays 0 during setupTabs in onCreate, because only handleIntent changes it and that runs
	 * later.
	 */
	private int tabPosition = 0;

	static {
		// The name of each entry is the tag that dispatchToolbarClick later uses with
		// findFragmentByTag.
		tabInfos[0] = new TabInfo("Home",
				R.string.description_tab_recommendation,
				R.drawable.ic_tab_recommendation, HomeFragment.class);
		tabInfos[1] = new TabInfo("Product", R.string.description_tab_product,
				R.drawable.ic_tab_product, ProductFragment.class);
		tabInfos[2] = new TabInfo("Asset", R.string.description_tab_asset,
				R.drawable.empty_icon, HomeWebFragment.class);
		tabInfos[3] = new TabInfo("Information",
				R.string.description_tab_information,
				R.drawable.ic_tab_information, InformationFragment.class);
		tabInfos[4] = new TabInfo("Account", R.string.description_tab_account,
				R.drawable.ic_tab_account, HomeTabFragment.class);

	}

	public static Intent newIntent(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// Clears any activities above an existing MainActivity in the task. If that instance is
		// reused, the intent reaches it through onNewIntent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		return intent;
	}

	public static Intent newIntentForTab(Context context, int tabIndex) {
		Intent intent = newIntent(context);
		intent.putExtra("tab_position", tabIndex);
		return intent;
	}

	public static Intent newLoginIntent(Context context) {
		// Opens tab 2, the HomeWebFragment tab. The extra makes handleIntent call
		// presenter.logout.
		Intent intent = newIntentForTab(context, 2);
		intent.putExtra("login_with_another_account", true);
		return intent;
	}

	private void dispatchToolbarClick(final View v) {
		// The current tab's tag equals its TabInfo name, so the lookup finds that tab's fragment.
		// This requires the fragment to be added and to extend BaseFragment.
		String tag = mTabHost.getCurrentTabTag();
		BaseFragment f = (BaseFragment) getSupportFragmentManager()
				.findFragmentByTag(tag);
		f.dispatchClick(v);
	}

	private static final class TabInfo {
		String name;
		int titleRes;
		int iconRes;
		Class<?> fragmentClass;

		public TabInfo(String name, int titleRes, int iconRes,
				Class<?> fragmentClass) {
			super();
			this.name = name;
			this.titleRes = titleRes;
			this.iconRes = iconRes;
			this.fragmentClass = fragmentClass;
		}
	}

	/**
	 * Returns the component built in setupComponent. It is null until onCreate reaches that
	 * call.
	 */
	public MainComponent getMainComponent() {
		return component;
	}

	/**
	 * The tab host creates the fragment from cls with no arguments, and the inflated view becomes
	 * the indicator.
	 */
	private void addTab(String tag, int description, int drawable, Class<?> cls) {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
		tabSpec.setIndicator(createTabView(description, drawable));
		mTabHost.addTab(tabSpec, cls, null);
	}

	private View createTabView(int description, int drawable) {
		@SuppressLint("InflateParams")
		View view = inflater.inflate(R.layout.tab_item, null, false);
		Drawable tabIcon = getResources().getDrawable(drawable);
		if (tabIcon != null) {
			// setCompoundDrawables draws with the drawable's current bounds, so they are set from
			// its minimum size first.
			tabIcon.setBounds(0, 0, tabIcon.getMinimumWidth(),
					tabIcon.getMinimumHeight());
		}
		BGABadgeTextView descriptionTextView = (BGABadgeTextView) ButterKnife
				.findById(view, R.id.tab_description);
		descriptionTextView.setText(description);
		// Places the icon above the label.
		descriptionTextView.setCompoundDrawables(null, tabIcon, null, null);
		return view;
	}

	@Override
	public void hideOptionMenu() {
		// INVISIBLE keeps the button's layout space. The null check skips the call once unbind has
		// cleared the field.
		if (btnShare != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					btnShare.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	@Override
	public void showOptionMenu() {
		if (btnShare != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					btnShare.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	@Override
	public Object getComponent() {
		// Null until setupComponent has run in onCreate.
		return this.getMainComponent();
	}

	// ~Menu ******************************************************/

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
	public void setBackButtonVisible(final boolean visible) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// When visible is true, this shows the tab widget, the center menu and every tab
				// view, and uses ADJUST_PAN. When false, it hides them all and switches to
				// ADJUST_RESIZE with the keyboard hidden.
				mTabHost.getTabWidget().setVisibility(
						visible ? View.VISIBLE : View.GONE);
				centerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
				int tabCount = mTabHost.getTabWidget().getTabCount();
				for (int i = 0; i < tabCount; i++) {
					mTabHost.getTabWidget().getChildTabViewAt(i)
							.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
				int state = visible ? LayoutParams.SOFT_INPUT_ADJUST_PAN
						: LayoutParams.SOFT_INPUT_ADJUST_RESIZE | LayoutParams.SOFT_INPUT_STATE_HIDDEN;
				getWindow().setSoftInputMode(state);
			}
		});
	}

	@Override
	public void setCurrentTab(int index) {
		mTabHost.setCurrentTab(index);
	}

	@Override
	public void setFooterIcon(String imageURL) {
		// Passes the default footer drawable along with the image URL.
		ImageLoader.displayImage(footerIcon, imageURL,
				R.drawable.ic_footer_tab_activity_default);
	}

    @Override
    public void showProgress() {
    	// menuTvLeft and menuTvCenter are set only when setupMenuButtons found a toolbar, so a
    	// null menuTvLeft makes this a no-op.
    	if(this.menuTvLeft != null) {
	        runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
					menuTvLeft.setVisibility(View.INVISIBLE);
					menuTvCenter.setVisibility(View.INVISIBLE);
	            }
	        });
    	}
    }

    @Override
    public void hideProgress() {
		if (this.menuTvLeft != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					menuTvLeft.setVisibility(View.VISIBLE);
					menuTvCenter.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	// ~Menu******************************************************/

	/******************************************************/
	/******** App Lifecycle ********/

	// 返回键的时候提示"退出"，按两次"退出"程序才会退出
	@Override
	public void onBackPressed() {
		if (exitPending) {
			if (exitToast != null) {
				exitToast.cancel();
			}
			// Removing the pending reset stops it from firing after the activity has left. Trace:
			// a press at 0 ms followed by one at 1500 ms exits, while a second press at 2500 ms
			// shows the prompt again.
			handler.removeCallbacks(resetExitRunnable);
			super.onBackPressed();
		} else {
			exitPending = true;
			exitToast = Toast.makeText(this, R.string.exit_app_prompt,
					Toast.LENGTH_SHORT);
			exitToast.show();
			handler.postDelayed(resetExitRunnable, 2000);
		}
	}

	/**
	 * Resets the pending exit 2000 ms after the first back press.
	 **/
	private Runnable resetExitRunnable = new Runnable() {
		public void run() {
			exitPending = false;
		}
	};

	// Start location
	private BDLocationListener locationListener = new BaiduLocationListener();

	/**
	 * Created and started in onCreate. It is stopped after the first saved result and again in
	 * onDestroy.
	 */
	private LocationHelper locationManager;

	/**
	 * Turns each location result into a brace-wrapped text of address, province and city. It saves
	 * that text only when a GPS or network result filled it in.
	 */
	public class BaiduLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive the location response successfully
			StringBuffer sb = new StringBuffer(256);
			// GPS and network results both produce {address:"…",province:"…",city:"…"}. Every
			// other result type leaves just "{}".
			sb.append("{");
			if (location.getLocType() == BDLocation.TypeGpsLocation) { // GPS定位结果
				sb.append("address:\"");
				sb.append(location.getAddrStr());
				sb.append("\"");
				sb.append(",");
				sb.append("province:\"");
				sb.append(location.getProvince());
				sb.append("\"");
				sb.append(",");
				sb.append("city:\"");
				sb.append(location.getCity());
				sb.append("\"");
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) { // 网络定位结果
				sb.append("address:\"");
				sb.append(location.getAddrStr());
				sb.append("\"");
				sb.append(",");
				sb.append("province:\"");
				sb.append(location.getProvince());
				sb.append("\"");
				sb.append(",");
				sb.append("city:\"");
				sb.append(location.getCity());
				sb.append("\"");
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) { // 离线定位结果
			} else if (location.getLocType() == BDLocation.TypeServerError) {
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				// 网络连接失败时，查找本地离线定位时对应的返回结果
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
			}
			sb.append("}");
			// "{}" has length 2 and is not saved, so location updates continue. Any GPS or network
			// text is longer than 3 and gets saved.
			if (sb.toString().length() > 3) {
				SharedPreferences location_sp = getSharedPreferences(
						"GEOGRAPHY_LOCATION",
						MODE_PRIVATE);
				SharedPreferences.Editor localSpedit = location_sp.edit();
				localSpedit.putString("SHAREPREFER_LOCATION",
						sb.toString());
				// commit writes synchronously before location updates are stopped.
				localSpedit.commit();
				locationManager.stop();
			}
			Log.i("BaiduLocation", sb.toString());
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Location tracking starts before the content view exists, because it does not use any
		// views.
		locationManager = new LocationHelper(getApplicationContext());
		locationManager.registerListener(locationListener);
		locationManager.setOption(locationManager.getDefaultOption());
		locationManager.start();

		instance = this;
		setContentView(R.layout.activity_main);
		// Views must be bound before initialize, because setupTabs and setupMenuButtons use
		// mTabHost, btnShare and the center views.
		ButterKnife.bind(this);
		footerIcon = ButterKnife.findById(this, R.id.footer_icon);
		setupComponent();
		initialize();
		// Runs last, because it uses both mTabHost and the injected presenter.
		handleIntent(getIntent());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the presenter's use cases, stops location updates, then clears the bound views.
		presenter.unsubscribe();
		locationManager.stop();
		ButterKnife.unbind(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// First applies the tab and logout extras, then lets each tab fragment react to the same
		// intent.
		handleIntent(intent);
		dispatchNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// In MainPresenterImpl, stop does nothing, while start reloads the activity page and
		// checks for an app update on every resume.
		presenter.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		presenter.start();
	}

	/******** ~App Lifecycle ********/
	private void handleIntent(Intent intent) {
		// Runs only when tab_position is present, and reads the login flag only in that case.
		// Example: newLoginIntent selects tab 2 and, since the flag is true, logs out.
		if (intent.hasExtra("tab_position")) {
			tabPosition = intent.getIntExtra("tab_position", 0);
			mTabHost.setCurrentTab(tabPosition);
			loginWithAnotherAccount = intent.getBooleanExtra(
					"login_with_another_account", false);
			if (loginWithAnotherAccount) {
				presenter.logout();
			}
			Logger.debug(TAG, "MainActivity.isLoginWithAnotherAccount:"
					+ loginWithAnotherAccount);
			Logger.trace("handleIntent.mTabHostPosition = " + tabPosition);
		}
	}

	private void dispatchNewIntent(Intent intent) {
		// Visits every tab and skips entries where getFragment returns null or a fragment that is
		// not a BaseFragment.
		int tabCount = mTabHost.getTabWidget().getTabCount();

		for (int i = 0; i < tabCount; i++) {
			Fragment fragment = mTabHost
					.getFragment(i);
			if (fragment != null && fragment instanceof BaseFragment) {
				((BaseFragment) fragment).handleIntent(intent);
			}
		}
	}

	private static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * 构建本页面的依赖注入组件
	 */
	private void setupComponent() {
		// This must run before initialize, which injects from the component. MainModule receives
		// "android", the app version code and SecurityJNI.getAppSecret().
		component = MainComponentBuilder.builder().appGraph(getAppGraph())
				.activityModule(createActivityModule())
				.mainModule(new MainModule(new AccessTokenProvider(), "android", ApkInstaller.getVersionCode(this), SecurityJNI.getAppSecret())).build();
	}

	private void initialize() {
		// Injection comes first so that presenter is set before setupPresenter uses it.
		component.inject(this);
		setupTabs();
		setupMenuButtons();
		// Must follow setupMenuButtons, which assigns locationMenuItem.
		setupLocationClick();
		setupPresenter();
	}

	private void setupPresenter() {
		// The view is attached before any use case starts, because page results call back into it.
		presenter.setView(this);
		presenter.submit();
		// During onCreate this flag is still false, because handleIntent runs after initialize, so
		// the first launch always loads the activity page; handleIntent then logs out.
		if (loginWithAnotherAccount) {
			presenter.logout();
		} else {
			presenter.loadActivityPage();
		}
	}

	private void setupLocationClick() {
		// Only with full logging, this replaces the dispatching title listener from
		// setupMenuButtons with one that opens the main screen.
		if (Logger.fullLogging && locationMenuItem != null) {
			locationMenuItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getNavigator().openMain(MainActivity.this, 1000);
				}
			});
		}
	}

	private void setupTabs() {
		// inflater must be set before addTab, because createTabView uses it.
		inflater = LayoutInflater.from(this);
		// add tabHost default;
		mTabHost.setup(this, getSupportFragmentManager(),
				R.id.realtabcontent);

		for (int i = 0; i < tabInfos.length; i++) {
			TabInfo tab = tabInfos[i];
			addTab(tab.name, tab.titleRes, tab.iconRes, tab.fragmentClass);
			// Runs right after its tab is added. It requires getFragment(i) to return a
			// BadgeFragment for every index.
			updateTabBadge(i);
		}

		// 0 is LinearLayout.SHOW_DIVIDER_NONE.
		mTabHost.getTabWidget().setShowDividers(0);
		mTabHost.setCurrentTab(tabPosition);
	}

	// Config Toolbar buttons
	private void setupMenuButtons() {
		// Without a toolbar, the menu fields stay null and btnShare keeps its layout visibility.
		if (getToolbar() != null) {
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dispatchToolbarClick(v);
				}
			};

			menuTvLeft = getNavBackView();
			menuTvCenter = getNavCloseView();
			menuTvRight = getRightButtonView();
			menuTvLeft.setOnClickListener(listener);
			menuTvRight.setOnClickListener(listener);
			// The center view also forwards its clicks to the current tab's fragment.
			menuTvCenter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mTabHost.getCurrentTab() == 2){
						dispatchToolbarClick(view);
					}else{
						dispatchToolbarClick(view);
					}
				}

			});
			locationMenuItem = getTitleView();
			locationMenuItem.setOnClickListener(listener);
			btnShare.setOnClickListener(listener);
			// The share button starts hidden until showOptionMenu reveals it.
			btnShare.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置脚部tab2的图标
	 */
	public void setCenterMenuIcon(int flag, int iconStatus) {
		centerIv.setImageResource(iconStatus);
		// iconStatus is a drawable resource id. The normal dashboard icon gets #666666 text, and
		// any other icon gets #D43C33.
		if (iconStatus == R.drawable.ic_tab_dashboard_normal) {
			centerTv.setTextColor(Color.parseColor("#666666"));
		} else {
			centerTv.setTextColor(Color.parseColor("#D43C33"));
		}
	}

	@SuppressLint("InflateParams")
	private void updateTabBadge(int index) {
		TabWidget tabWidget = mTabHost.getTabWidget();
		// Finds the badge label inside tab view index and hands it to that tab's fragment, which
		// then controls its badge.
		View tabView = tabWidget.getChildTabViewAt(index);
		BGABadgeTextView badgeTextView = (BGABadgeTextView) ButterKnife
				.findById(tabView, R.id.tab_description);
		BadgeFragment fragment = (BadgeFragment) mTabHost.getFragment(index);
		fragment.attachBadge(badgeTextView);
	}
}
