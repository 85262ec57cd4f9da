/*
 * Caches one app update entity as JSON in a single file in the app cache directory; writes and
 * deletions are queued on the BackgroundExecutor, while reads run when the returned observable is
 * subscribed. Saving also records the time through UpdateCacheTimer, and isExpired compares
 * against that time and schedules the file for deletion once it is older than the limit. A read
 * that parses to null also schedules deletion and reports a DataException. The versionCode
 * argument does not affect which file is read.
 */
package com.netease.financial.data.repository;

import android.content.Context;

import com.netease.financial.scheduling.BackgroundExecutor;
import com.netease.financial.data.exception.DataException;
import com.netease.financial.data.model.AppUpdateEntity;
import com.netease.financial.data.convert.JsonConverter;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

/**
 * Adds disk io to save and retrieve latest app update info
 */
public class AppUpdateRepository implements AppUpdateCache {
    private final Context context;
    /**
     * Resolved once here; every cache file path is built under it.
     */
    private final File cacheDir;
    private final JsonConverter parser;
    private final FileManager store;
    private final BackgroundExecutor executor;

    public AppUpdateRepository(Context context, JsonConverter parser,
                               FileManager store, BackgroundExecutor executor) {
        if (context == null ||
                parser == null ||
                store == null ||
                executor == null) {
            throw new IllegalArgumentException("Invalid null parameter");
        }
        // Holds the application context so the repository does not keep an Activity alive.
        this.context = context.getApplicationContext();
        this.cacheDir = this.context.getCacheDir();
        this.parser = parser;
        this.store = store;
        this.executor = executor;
    }

    /**
     * The lock covers only queuing the task; the deletion itself runs later on the executor.
     */
    private synchronized void scheduleCacheClean(File file) {
        execute(new CacheCleanTask(store, file));
    }

    private void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    private File getCacheFile() {
        // Always the same path, so only one entity is cached whatever version code is asked for.
        return new File(cacheDir.getPath() + File.separator + "app_update_entity");
    }

    @Override
    public synchronized Observable<AppUpdateEntity> observeUpdate(int versionCode) {
        // Nothing is read until subscription; reading and parsing then run on the subscribing
        // thread, and the synchronized modifier covers only building the observable.
        return Observable.create(
                new Observable.OnSubscribe<AppUpdateEntity>() {
                    @Override
                    public void call(Subscriber<? super AppUpdateEntity> subscriber) {
                        final File file = getCacheFile();
                        final String json = store.readFileContent(file);
                        final AppUpdateEntity entity = parser.parseAppUpdate(json);
                        if (entity != null) {
                            subscriber.onNext(entity);
                            subscriber.onCompleted();
                        } else {
                            // A null parse result schedules the file for deletion so a later
                            // hasCache can report no cache, then fails the subscriber with
                            // DataException.
                            scheduleCacheClean(file);
                            subscriber.onError(new DataException());
                        }
                    }
                }
        );
    }

    @Override
    public synchronized void saveUpdate(AppUpdateEntity entity) {
        // A null entity is ignored: no file write and no timestamp.
        if (entity != null) {
            final File file = getCacheFile();
            final String json = parser.serializeAppUpdate(entity);

            // The write is queued, so hasCache or observeUpdate called right after may still see
            // the old file or none.
            execute(new CacheWriteTask(store, file, json));
            // The timestamp is set when the write is queued, not when it completes, so the
            // five-minute window starts at once.
            UpdateCacheTimer.markCached();
        }
    }

    @Override
    public boolean hasCache() {
        final File file = getCacheFile();
        // Checks existence only; the content may still fail to parse or be past expiry.
        return store.exists(file);
    }

    @Override
    public boolean isExpired() {
        boolean isExpired = false;
        // Example: saved at t and checked at t plus 6 minutes exceeds the 5-minute limit, so
        // deletion is queued and true is returned; with no saved time the stored 0 also gives
        // true.
        if (UpdateCacheTimer.isCacheExpired()) {
            scheduleCacheClean(getCacheFile());
            isExpired = true;
        }
        return isExpired;
    }

    private static class CacheCleanTask implements Runnable {
        private final FileManager store;
        private final File file;

        CacheCleanTask(FileManager store, File file) {
            this.store = store;
            this.file = file;
        }

        @Override
        public void run() {
            // A directory is emptied through FileManager; a plain file is deleted directly only
            // when it exists.
            if (file.isDirectory()) {
                store.clearDirectory(file);
            } else {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    private static class CacheWriteTask implements Runnable {
        private final FileManager store;
        private final File file;
        private final String content;

        CacheWriteTask(FileManager store, File file, String content) {
            this.store = store;
            this.file = file;
            this.content = content;
        }

        @Override
        public void run() {
            // Writes the JSON produced at save time, so later changes to the entity do not reach
            // the file.
            store.writeToFile(file, content);
        }
    }
}
