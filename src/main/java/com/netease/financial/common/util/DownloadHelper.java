/*
 * Reads columns for a single download from the system DownloadManager given to the constructor.
 * Each query filters by one download ID, reads the first row and closes the cursor in a finally
 * block, including when it returns early. A missing row gives null for text columns, -1 from
 * getStatus() and 0 from queryStatus(). getLocalPath() chooses its column by SDK level.
 */
package com.netease.financial.common.util;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 采用系统DownloadManager存在一些需要兼容性操作的地方, 这些操作以2份代码实现.
 */
public class DownloadHelper {
    /**
     * Content URI of the downloads provider's per-app list.
     */
    public static final Uri myDownloadsUri = Uri
            .parse("content://downloads/my_downloads");
    private DownloadManager downloadManager;

    private static boolean reflectionChecked = false;
    private static boolean reflectionAvailable = false;
    private static Method filterMethod = null;
    private static Method cancelMethod = null;

    public DownloadHelper(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * Returns the named column of the matching row, or null when the cursor is null or empty.
     */
    private String queryStringColumn(long downloadId, String columnName) {
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);

        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            // A filter by ID matches at most one download, so only the first row is read.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(columnName));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Same flow as queryStringColumn, but reads an int and uses -1 for "not found".
     */
    private int queryIntColumn(long downloadId, String columnName) {
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);

        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(columnName));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Returns -1 when the download is unknown; queryStatus() returns 0 for the same case.
     */
    public int getStatus(long downloadId) {
        return queryIntColumn(downloadId, DownloadManager.COLUMN_STATUS);
    }

    /**
     * Query status that this download manager knows about. Return 0 if no such
     * status.
     * 
     * @param downloadId
     *            the downloadId returned by download manager
     * @return status, for example, {@link DownloadManager#STATUS_PENDING}
     */
    public int queryStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);

        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * get downloaded file full path
     * 
     * @param downloadId
     * @return null if failed
     */
    public String getLocalPath(long downloadId) {
        // Below API 11 the raw "local_uri" column is read; from API 11 on, COLUMN_LOCAL_FILENAME
        // is read.
        String columnName = Build.VERSION.SDK_INT < 11 ? "local_uri"
                : DownloadManager.COLUMN_LOCAL_FILENAME;
        return queryStringColumn(downloadId, columnName);
    }
}
