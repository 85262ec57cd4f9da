/*
 * Helpers for the photo picker. Two fixed temp files in the cache's photos folder are exposed as
 * FileProvider content uris for the camera and crop apps. Other helpers copy between uris, add
 * output and crop extras to intents, and turn images into Base64 JPEG text or local file paths.
 * getRealPath maps the temp uris back to their files through tempFile, so both must keep using the
 * same folder.
 */
package com.netease.financial.base.photo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files, uris and Base64 text for the photos the pages ask for.
 */
public class ImageUtils {

    /**
     * FileProvider.getUriForFile throws IllegalArgumentException unless a provider with this
     * authority covers the file.
     */
    private static String authority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * The names are fixed, so each new photo or crop overwrites the previous one.
     */
    private static File tempFile(Context context, String name) {
        File dir = new File(context.getCacheDir(), "photos");
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * A content uri of the app's FileProvider (res/xml/file_paths.xml), which the camera and crop
     * apps are handed to write into, and the content resolver can read and delete.
     */
    public static Uri createTempImageUri(Context context) {
        return FileProvider.getUriForFile(context, authority(context), tempFile(context, "photo_picker_camera.jpg"));
    }

    public static Uri createTempCroppedImageUri(Context context) {
        return FileProvider.getUriForFile(context, authority(context), tempFile(context, "photo_picker_cropped.jpg"));
    }

    /**
     * Both streams are closed by try-with-resources before the source is deleted. Any IOException,
     * including a uri that cannot be opened, becomes a SecurityException, which PhotoPicker
     * catches, and the source is then kept.
     */
    public static void copyImage(Context context, Uri from, Uri to, boolean deleteSource) {
        try (InputStream in = context.getContentResolver().openInputStream(from);
             OutputStream out = context.getContentResolver().openOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new SecurityException(e);
        }
        if (deleteSource) {
            context.getContentResolver().delete(from, null, null);
        }
    }

    public static void setOutputUri(Intent intent, Uri uri) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }

    /**
     * Asks the crop app for a square of size by size pixels, written to its output uri instead of
     * being returned inside the result intent.
     */
    public static void addCropExtras(Intent intent, int size) {
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", false);
    }

    public static Bitmap resolveUri(Context context, Uri uri) throws FileNotFoundException {
        // Throws FileNotFoundException when the uri cannot be opened; decodeStream returns null
        // for data that is not an image.
        return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
    }

    /**
     * The bitmap as Base64 JPEG text; null for no bitmap.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses as JPEG at quality 85, and NO_WRAP keeps the Base64 text on one line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String encodeFile(String path) throws FileNotFoundException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The local file path of a file uri, of one of the temp uris above, or of a media-store content
     * uri.
     */
    public static String getRealPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // This is one of the temp uris, whose last segment is the file name inside the photos
        // folder.
        if (authority(context).equals(uri.getAuthority())) {
            return tempFile(context, uri.getLastPathSegment()).getPath();
        }
        // Otherwise queries the content resolver for the media-store DATA column. A null cursor or
        // an empty result gives null, and the cursor is closed on return.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
