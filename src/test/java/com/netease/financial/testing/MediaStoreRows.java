/*
 * Answers every query with all of IMAGES in list order, whatever the uri, projection, selection or
 * sort. It opens a file by the id its row gave it. Ids are one more than the list index, so a row
 * and its file match only while IMAGES is not reordered between the query and the open. Writes
 * change nothing.
 */
package com.netease.financial.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, which Robolectric lacks, as far as the app reads it: one image row for
 * each file a test puts in IMAGES, with its id, path, size and name, and the file's content by id.
 * Tests register it under the authority "media".
 */
public class MediaStoreRows extends ContentProvider {
    /**
     * Static, so its contents outlive a single test unless a test clears it.
     */
    public static final List<File> IMAGES = new ArrayList<>();
    /** Each set of rows handed out, so that a test can see that the app closed it. */
    public static final List<Cursor> QUERIED = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME});
        for (int i = 0; i < IMAGES.size(); i++) {
            File image = IMAGES.get(i);
            // Ids start at 1, so IMAGES index 0 gets id 1; SIZE is File.length(), which is 0 for a
            // file that doesn't exist.
            rows.addRow(new Object[]{i + 1, image.getPath(), image.length(), image.getName()});
        }
        QUERIED.add(rows);
        return rows;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Reverses the id: a uri ending in /3 opens IMAGES.get(2), read-only whatever mode asks. A
        // non-numeric last segment throws NumberFormatException, and an id out of range throws
        // IndexOutOfBoundsException.
        return ParcelFileDescriptor.open(IMAGES.get(Integer.parseInt(uri.getLastPathSegment()) - 1),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every file is reported as JPEG, whatever it holds.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
