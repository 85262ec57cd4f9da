/*
 * Stand-in for the Pelrofen vehicle-licence scan engine (a native engine that can't be had here).
 * Its licence check always refuses: InitEngine returns the bad-key code, so the engine never
 * becomes ready and finds no card.
 */
package com.pelrofen.nativelib;

import android.content.Context;

public class VLCardScan {
    public static final int BAD_KEY = -1;

    public static class Result {
        public byte[] processedImage;
        public int newWidth;
        public int newHeight;
    }

    public static int InitEngine(Context context, String secret) {
        return BAD_KEY;
    }

    public static int DetectCard(byte[] data, int yWidth, int yHeight, int uOffset, int vWidth, int vHeight,
                                 int frameId, int[] quadrilateral) {
        return 0;
    }

    public static void ProcessImagePreview(byte[] yuv, int width, int height, Result result) {
    }

    public static void ReleaseMemory() {
    }
}
