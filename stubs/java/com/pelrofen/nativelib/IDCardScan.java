/*
 * Stand-in for the Pelrofen ID-card scan engine (a native engine that can't be had here). Its
 * licence check always refuses: InitEngine returns the bad-key code, so the engine never becomes
 * ready and the scan screens report that failure.
 */
package com.pelrofen.nativelib;

import android.content.Context;

public class IDCardScan {
    public static final int BAD_KEY = -1;

    public static int InitEngine(Context context, String licenseKey) {
        return BAD_KEY;
    }

    public static int DetectCard(byte[] yuvData, int width, int height, int pixelStride, int rowStride,
                                 int rotate, int roiBorder, int[] borders) {
        return 0;
    }

    public static void ReleaseMemory() {
    }
}
