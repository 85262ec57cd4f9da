package com.netease.financial.common.util;

import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * crop image
     *
     * @param src      src image
     * @param maxWidth max width of dest
     * @param maxHeight max height of dest
     * @return cropped image
     */
    public static Bitmap centerCrop(Bitmap src, int maxWidth, int maxHeight) {
        if (src == null) {
            return null;
        }

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        // Returned unchanged only when both sides are strictly smaller. An image exactly at the
        // limit still goes through createBitmap.
        if (srcWidth < maxWidth && srcHeight < maxHeight) {
            return src;
        }

        // Example: a 1000x600 source with a 800x800 limit gives left 100, top 0 and size 800x600,
        // so 100 px are cut from each side.
        int scaledLeft = Math.max((srcWidth - maxWidth) / 2, 0);
        int scaledTop = Math.max((srcHeight - maxHeight) / 2, 0);
        int scaledWidth = Math.min(srcWidth, maxWidth);
        int scaledHeight = Math.min(srcHeight, maxHeight);

        Bitmap dest = Bitmap.createBitmap(src, scaledLeft, scaledTop,
                scaledWidth, scaledHeight);

        // createBitmap can hand back src itself, and that bitmap must not be recycled.
        if (dest != src) {
            // free native memory before next operation
            // NOTICE: DON'T use bitmap of src any more during the desire
            // lifetime of dest, the referred memory has been freed here:
            // native recycle() and java GC are similar, but recycle() is
            // executed synchronized and GC is executed asynchronously
            src.recycle();
        }

        return dest;
    }
}
