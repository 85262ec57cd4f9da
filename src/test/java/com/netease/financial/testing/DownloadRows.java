/*
 * Replaces ShadowDownloadManager's query with a cursor of id, status and local file name rows,
 * built from the requests the shadow already holds.
 */
package com.netease.financial.testing;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's DownloadManager answers a fixed text for a download's local file name: here each
 * row's local file name is its request's destination file, beside its id and status
 * (robolectric.properties names this).
 */
@Implements(DownloadManager.class)
public class DownloadRows extends ShadowDownloadManager {

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        MatrixCursor rows = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_LOCAL_FILENAME});
        // Only the ids set on the Query are read, from its private field; a query with no ids
        // gives an empty cursor, and any other filter is ignored.
        long[] ids = ReflectionHelpers.getField(query, "mIds");
        for (long id : ids == null ? new long[0] : ids) {
            DownloadManager.Request request = getRequest(id);
            // Ids the shadow has no request for are skipped instead of failing.
            if (request != null) {
                ShadowRequest row = Shadow.extract(request);
                rows.addRow(new Object[]{id, row.getStatus(), row.getDestination().getPath()});
            }
        }
        return rows;
    }
}
