/*
 * Application entry point that sets up shared services in a fixed order in onCreate and then
 * tracks activity lifecycles to detect background and foreground changes for the lock-pattern
 * screen. Pausing any activity schedules backgroundRunnable 100 ms later on the main looper, and
 * resuming any activity cancels it. So switching between two activities never counts as leaving
 * the app; only a pause with no resume within 100 ms does. The static instance, the injected
 * navigator and appGraph can only be used once onCreate has run.
 */
package com.netease.financial;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.netease.financial.base.chat.CustomerService;
import com.netease.financial.base.lockpattern.LockPatternManager;
import com.netease.financial.base.lockpattern.LockPatternPrefs;
import com.netease.financial.base.push.SiteMessageManager;
import com.netease.financial.base.push.PushSdk;
import com.netease.financial.di.graph.component.AppGraph;
import com.netease.financial.di.graph.component.AppGraphBuilder;
import com.netease.financial.common.config.AppConfig;
import com.netease.financial.common.prefs.SharedPrefStore;
import com.netease.financial.common.util.Logger;
import com.netease.financial.di.provider.ProviderModule;
import com.netease.financial.navigation.Navigator;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tendcloud.tenddata.TCAgent;

public class NfsApplication extends Application {
    private static final String TAG = NfsApplication.class.getSimpleName();
    private static NfsApplication instance;
    /**
     * Last activity seen by any started, resumed, stopped, save-state or destroyed callback;
     * backgroundRunnable passes it on, so it may be an activity that has already stopped.
     */
    private Activity currentActivity;
    public IWXAPI wxApi;
    private AppGraph appGraph;
    private Handler mainHandler;

    /**
     * Filled by appGraph.inject in initAppComponent, through NfsApplicationMembersInjector; it
     * stays null until then.
     */
    Navigator navigator;

    private Runnable backgroundRunnable = new Runnable() {

        @Override
        public void run() {
            // The flag is set before the pattern manager is told, so the next onActivityResumed
            // sees it and runs the foreground path.
            LockPatternPrefs.setAppInBackground(true);
            onEnterBackground(currentActivity);
        }
    };

    private void onEnterForeground(Activity activity) {
        Logger.debug(TAG, "appWillEnterForeground");
        LockPatternManager.onActivityStarted(activity);
    }

    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Low loader thread priority, so image decoding yields to UI work.
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache.
        config.diskCacheSize(50 * 1024 * 1024);
        // LIFO means the most recently requested image loads first, which suits fast scrolling
        // lists.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());

    }

    private void onEnterBackground(Activity activity) {
        Logger.debug(TAG, "appDidEnterBackground");
        LockPatternManager.onActivityPaused(activity);
    }

    public static NfsApplication getInstance() {
        return instance;
    }

    private void initAppComponent() {
        // ProviderModule gets this Application, so the graph's providers can use the application
        // context.
        appGraph = AppGraphBuilder.builder().providerModule(new ProviderModule(this)).build();
        appGraph.inject(this);
    }

    private void initLockPatternManager() {
        LockPatternManager.init(this);
    }

    private void initCommon() {
        AppConfig.load(getApplicationContext());
    }

    private void initDataStore() {
        SharedPrefStore.init(getApplicationContext());
    }

    private void initBaseService() {
        CustomerService.init(this);
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Cancels a pending background transition; a resume within 100 ms of a pause means
                // the user is still inside the app.
                mainHandler.removeCallbacks(backgroundRunnable);
                if (LockPatternPrefs.isAppInBackground()) {
                    LockPatternPrefs.setAppInBackground(false);
                    onEnterForeground(activity);
                }
                // Always runs on resume, not only after a background return, so the lock manager
                // decides itself whether to show the pattern.
                LockPatternManager.promptForLockPattern(activity);

                currentActivity = activity;
                TCAgent.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                TCAgent.onPause(activity);
                // The 100 ms delay gives the next activity time to resume and cancel this before
                // the app is marked as backgrounded.
                mainHandler.postDelayed(backgroundRunnable, 100); // 0.1 second
            }

            @Override
            public void onActivityStopped(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                currentActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                currentActivity = activity;
            }
        });
    }

    private void initTalkingData() {
        TCAgent.LOG_ON = Logger.fullLogging;
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);
    }

    private void initPush() {
        PushSdk.setDebugMode(Logger.fullLogging);
        PushSdk.init(this);
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public AppGraph getAppGraph() {
        return appGraph;
    }

    public SiteMessageManager getSiteMessageManager() {
        // Throws NullPointerException if called before onCreate has built appGraph.
        return appGraph.siteMessageManager();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must exist before registerLifecycleCallbacks, since the pause and resume callbacks post
        // to and remove from this handler.
        mainHandler = new Handler(getMainLooper());

        // Config and preference storage load first; later init steps may read them, for example
        // AppConfig.getWechatAppId below.
        initCommon();
        initDataStore();
        initPush();
        initTalkingData();
        initImageLoader(getApplicationContext());
        initBaseService();
        registerLifecycleCallbacks();
        initLockPatternManager();
        // Runs last among the init steps, so navigator is null while the earlier steps run.
        initAppComponent();

        // 微信注册
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getWechatAppId());
        wxApi.registerApp(AppConfig.getWechatAppId());

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean loaded) {
                // The callback only logs whether the view init loaded; the result does not affect
                // startup.
                Log.d("app", " onViewInitFinished is " + loaded);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}
