/*
 * Provides two ways to load images. loadBitmapSync() runs a BitmapLoadTask on a new single-thread
 * executor and blocks the caller for at most 2000 ms. displayImage() builds a Universal Image
 * Loader DisplayImageOptions object and hands the request to that library's singleton, which loads
 * the image asynchronously.
 */
package com.netease.financial.common.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 
 *         图片加载器工具类
 * 
 */
public class ImageLoader {

    private static final String TAG = ImageLoader.class.getSimpleName();

    /**
     * 同步加载图片
     * 
     * @param uri
     * @return
     */
    public static Bitmap loadBitmapSync(String uri) {
        // A fresh executor is made on every call and shut down in finally, so no thread outlives a
        // call except a task still running.
        ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
        FutureTask<Bitmap> futureTask = new FutureTask<Bitmap>(
                new BitmapLoadTask(uri));
        // The FutureTask is submitted as a Runnable; the bitmap is read back from futureTask
        // rather than from the Future that submit returns.
        singleExecutor.submit(futureTask);
        Bitmap bitmap = null;
        try {
            // 加载图片的超时时间是2s
            bitmap = futureTask.get(2000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // A timeout, an interrupt or a failure inside the task all end here, and the method
            // returns null.
            e.printStackTrace();
        } finally {
            // shutdown() does not interrupt the task, so a download that is still running after
            // the timeout keeps running in the background.
            singleExecutor.shutdown();
        }
        return bitmap;

    }

    /**
     * Uses one drawable resource for the loading, empty-URI and failure states.
     */
    public static void displayImage(ImageView imageView, String url,
            int defaultResId) {
        displayImage(imageView, url, defaultResId, defaultResId, defaultResId);
    }

    /**
     * 下载图片
     * 
     * @param imageView
     * @param url
     */
    public static void displayImage(ImageView imageView, String url,
            final int imageOnLoading, final int imageForEmptyUri,
            final int imageOnFail) {
        // Caches in memory and on disk, samples by powers of two, and decodes to ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(imageOnLoading)
                .showImageForEmptyUri(imageForEmptyUri)
                .showImageOnFail(imageOnFail).resetViewBeforeLoading(false)
                .delayBeforeLoading(0).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).handler(new Handler())
                .build();

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Callable wrapper that lets loadBitmapSync run the Trinea URL loader on the executor thread.
     */
    private static final class BitmapLoadTask implements Callable<Bitmap> {

        private String url;

        public BitmapLoadTask(String path) {
            this.url = path;
        }

        /**
         * 获取图片bitmap
         * 
         * @return
         */
        public Bitmap loadBitmap() {
            // Passes 2000 as the loader's second argument, the same figure as the wait in
            // loadBitmapSync.
            return cn.trinea.android.common.util.ImageUtils.getBitmapFromUrl(url, 2000);
        }

        @Override
        public Bitmap call() {
            return loadBitmap();
        }
    }

}
