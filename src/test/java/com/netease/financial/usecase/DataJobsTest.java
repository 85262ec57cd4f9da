/*
 * Robolectric tests that run the app's use cases against ApiServer with the repository, background
 * executor and scheduler from the application's AppGraph, as the presenters wire them. run()
 * subscribes and polls the main looper until the use case emits a value or an error, so each test
 * reads one outcome in line. Tests that need a signed-in user log in first and put the token under
 * "accessToken" in LocalStore before running use cases built with an AccessTokenProvider.
 */
package com.netease.financial.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.financial.NfsApplication;
import com.netease.financial.base.jsbridge.LocalStore;
import com.netease.financial.common.prefs.AppUpdatePrefs;
import com.netease.financial.common.prefs.BadgePrefs;
import com.netease.financial.common.prefs.SharedPrefStore;
import com.netease.financial.di.graph.component.AppGraph;
import com.netease.financial.domain.repository.DataRepositoryApi;
import com.netease.financial.mapper.EntityMapper;
import com.netease.financial.model.AccountModel;
import com.netease.financial.model.ContentModel;
import com.netease.financial.model.LogoutModel;
import com.netease.financial.model.PageInfoModel;
import com.netease.financial.model.PageListModel;
import com.netease.financial.module.main.MainPresenterImpl;
import com.netease.financial.module.web.AccessTokenProvider;
import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.scheduling.SchedulerProvider;
import com.netease.financial.source.DataSource;
import com.netease.financial.testing.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;


/**
 * The data jobs through the use cases and repositories, over HTTP to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest extends ServerTest {
    /**
     * Taken fresh before every test, since Robolectric builds a new application, and with it a new
     * graph, for each test.
     */
    private Application app;
    private DataRepositoryApi repository;
    private BackgroundExecutor executor;
    private SchedulerProvider scheduler;

    @Before
    public void joinDataLayer() {
        app = RuntimeEnvironment.getApplication();
        AppGraph graph = ((NfsApplication) app).getAppGraph();
        repository = graph.dataRepository();
        executor = graph.backgroundExecutor();
        scheduler = graph.schedulerProvider();
    }

    /**
     * A DataSource that always yields the given string, for use cases that read account and
     * password through one.
     */
    private static DataSource<String> value(String value) {
        return () -> value;
    }

    /** Runs a use case as the presenters do and returns what it emitted, or the error. */
    private Object run(BaseUseCase useCase) throws InterruptedException {
        // One-slot array so the anonymous subscriber can record the outcome; an error and a value
        // land in the same slot, and callers tell them apart with instanceof.
        final Object[] result = new Object[1];
        useCase.execute(new DefaultSubscriber() {
            @Override
            public void onError(Throwable e) {
                result[0] = e;
            }

            @Override
            public void onNext(Object o) {
                result[0] = o;
            }
        });
        // At most 500 rounds of idle then 10 ms sleep, about 5 s, stopping at the first non-null
        // outcome; on timeout, or if the use case emits null, this returns null.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    private String login(String account, String password) throws InterruptedException {
        Object result = run(new LoginUseCase(value(account), value(password), "ymm-local-secret-7f3c2a",
                repository, executor, scheduler));
        // The summary of the emitted ContentModel is what these tests use as the access token; an
        // error or timeout gives null.
        return result instanceof ContentModel ? ((ContentModel) result).getSummary() : null;
    }

    @Test
    public void passwordLoginGivesTokenAndUserId() throws Exception {
        Object result = run(new LoginUseCase(value("13800000001"), value("ymm-pass-1"), "ymm-local-secret-7f3c2a",
                repository, executor, scheduler));
        ContentModel content = (ContentModel) result;
        // EntityMapper turns the login content into a user; "10001" is the user id the server
        // holds for this account.
        assertEquals("10001", new EntityMapper().toLoginUser(content).getUserId());
        assertNotNull(content.getSummary());
    }

    @Test
    public void wrongPasswordTakesTheErrorPath() throws Exception {
        // A rejected password must reach onError, not onNext.
        assertTrue(run(new LoginUseCase(value("13800000001"), value("wrong"), "ymm-local-secret-7f3c2a",
                repository, executor, scheduler)) instanceof Throwable);
    }

    @Test
    public void launchConfigComesFromTheServer() throws Exception {
        // The startup config arrives mapped onto AccountModel; its count, title and level carry
        // the server's values for this screen size and platform.
        AccountModel config = (AccountModel) run(new GetStartupConfigUseCase(1080, 1920, "Android", repository, executor, scheduler));
        assertEquals(3000, config.getCount());
        assertEquals("http://127.0.0.1:18080/images/splash.png", config.getTitle());
        assertEquals(1, config.getLevel());
    }

    @Test
    public void protocolListComesFromTheServer() throws Exception {
        // With an empty argument the server answers two pages, the user service agreement first.
        PageListModel protocols = (PageListModel) run(new GetProtocolsUseCase("", repository, executor, scheduler));
        assertEquals("success", protocols.getResultCode());
        assertEquals(2, protocols.getPages().size());
        assertEquals("用户服务协议", protocols.getPages().get(0).getTitle());
    }

    @Test
    public void loginPageInfoComesFromTheServer() throws Exception {
        PageInfoModel page = (PageInfoModel) run(new GetPageUseCase("login", Collections.<String>emptyList(), 1080, 1920,
                "Android", repository, executor, scheduler));
        assertTrue(page.getContent().contains("登录星河理财"));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        // Signs in as the second account; the same unread-count use case object is run before and
        // after logout, and only the run before may succeed.
        String token = login("13800000002", "ymm-pass-2");
        LocalStore.putString("accessToken", token);
        GetUnreadCountUseCase unread = new GetUnreadCountUseCase(new AccessTokenProvider(), repository, executor, scheduler);
        assertFalse(run(unread) instanceof Throwable);

        Object logout = run(new LogoutUseCase(new AccessTokenProvider(), "ymm-local-secret-7f3c2a", repository, executor, scheduler));
        assertTrue(logout instanceof LogoutModel);
        assertTrue(run(unread) instanceof Throwable);
    }

    @Test
    public void unreadSiteMessageCountIsStored() throws Exception {
        LocalStore.putString("accessToken", login("13800000001", "ymm-pass-1"));
        // Zeroed first because the wait below ends on any non-zero count; if the count stayed 0
        // the wait would run its full 5 s, while the server holds 3 for this account.
        BadgePrefs.setUnreadPrivateMessageCount(0);
        ((NfsApplication) app).getSiteMessageManager().refresh(app);
        for (int i = 0; i < 500 && BadgePrefs.getUnreadPrivateMessageCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(3, BadgePrefs.getUnreadPrivateMessageCount());
    }

    @Test
    public void mainScreenStoresTheUpdateAndShowsTheActivityIcon() throws Exception {
        final String[] icon = new String[1];
        MainPresenterImpl presenter = new MainPresenterImpl(new GetAppUpdateUseCase("android", 1, repository, executor, scheduler),
                null, new GetActivityPageUseCase(repository, executor, scheduler), new EntityMapper());
        // The view is a lambda receiving the activity icon URL; the wait below ends only once both
        // the icon and the stored update (a non-zero version code) have arrived, since two use
        // cases deliver them.
        presenter.setView(iconUrl -> icon[0] = iconUrl);
        presenter.start();
        for (int i = 0; i < 500 && (icon[0] == null || AppUpdatePrefs.getLatestVersionCode() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("http://127.0.0.1:18080/images/activity-icon.png", icon[0]);
        assertEquals(2, AppUpdatePrefs.getLatestVersionCode());
        assertEquals("http://127.0.0.1:18080/files/ymm-latest.apk", AppUpdatePrefs.getLatestApkUrl());
        assertFalse(AppUpdatePrefs.isForceUpdate());
    }

    @Test
    public void appUpdateIsServedFromTheCacheForFiveMinutes() throws Exception {
        GetAppUpdateUseCase update = new GetAppUpdateUseCase("android", 1, repository, executor, scheduler);
        // The first run fetches version 2 from the server and caches it in the file
        // app_update_entity, which may be written after the emission, hence the wait for it.
        assertEquals(2, versionCodeOf(run(update)));
        File cache = new File(app.getCacheDir(), "app_update_entity");
        for (int i = 0; i < 500 && !cache.exists(); i++) {
            Thread.sleep(10);
        }
        // Overwriting the cache with version 7 shows that the second run, within five minutes,
        // reads the file rather than the server.
        try (FileWriter writer = new FileWriter(cache)) {
            writer.write("{\"versionCode\":7,\"forceUpdate\":\"yes\"}");
        }
        assertEquals(7, versionCodeOf(run(update)));

        // Backdating the cache time by 6 × 60 × 1000 = 360000 ms puts it past the five-minute
        // window, so the third run goes back to the server and gets 2.
        SharedPrefStore.forName(SharedPrefStore.buildPrefName("cache"))
                .putLong("last_app_update_info_cached_time", System.currentTimeMillis() - 6 * 60 * 1000L);
        assertEquals(2, versionCodeOf(run(update)));
    }

    private static int versionCodeOf(Object model) {
        // A ClassCastException or NullPointerException here means run() gave an error or timed out
        // instead of an AppUpdateModel.
        return ((com.netease.financial.model.AppUpdateModel) model).getVersionCode();
    }
}
