/*
 * Wraps a Baidu LocationClient that is created in the constructor and configured there with a
 * lazily built default option set. Callers register listeners, may replace the options, and then
 * drive the client with start() and stop(). start() and stop() check isStarted() first, so
 * repeated calls are harmless. setOption() stops a running client and leaves it stopped, so
 * start() has to be called again afterwards.
 */
package com.netease.financial.common.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位帮助类,封装定位接口的调用
 *
 */
public class LocationHelper {
    /**
     * Created once in the constructor; every other method uses it without a null check except
     * start() and stop().
     */
    private LocationClient locationClient = null;
    /**
     * Built on the first getDefaultOption() call and then reused, so later calls return the same
     * object.
     */
    private LocationClientOption defaultOption;
    /**
     * Holds the last option accepted by setOption(); stays null until then.
     */
    private LocationClientOption currentOption;
    private Object lock=new Object();

    public LocationHelper(Context context) {
        // The constructor and start()/stop() synchronize on the same lock, so starting or stopping
        // never overlaps client creation.
        synchronized (lock){
            if (locationClient == null) {
                locationClient = new LocationClient(context);
                locationClient.setLocOption(getDefaultOption());
            }
        }
    }
    /**
     * 设置默认的定位参数
     *
     * @return
     */
    public LocationClientOption getDefaultOption() {
        // Lazy creation means a caller that edits the returned object also changes the default
        // kept here.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式为高精度
            defaultOption.setCoorType("bd09ll"); //设置返回的定位结果坐标系
            // 10000 ms makes the client request a position about every 10 seconds while it is
            // started.
            int span = 10000;
            defaultOption.setScanSpan(span); //设置发起定位请求的间隔
            defaultOption.setIsNeedAddress(true);
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setNeedDeviceDirect(false);
            defaultOption.setLocationNotify(false);
            // Lets the location service keep running when the app process is killed.
            defaultOption.setIgnoreKillProcess(true);
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setIsNeedLocationPoiList(false);
            defaultOption.SetIgnoreCacheException(false);
        }
        return defaultOption;
    }

    /**
     * 注册定位监听
     *
     * @param listener
     * @return
     */
    public boolean registerListener(BDLocationListener listener) {
        boolean isSuccess = false;
        // A null listener is rejected and reported as false instead of being passed to the client.
        if (listener != null) {
            locationClient.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 设置定位参数
     *
     * @param option
     * @return
     */
    public boolean setOption(LocationClientOption option) {
        boolean isSuccess = false;
        if (option != null) {
            // The client is stopped before the new option is applied and is not restarted here;
            // call start() to resume.
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
            currentOption = option;
            locationClient.setLocOption(option);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 开始定位
     */
    public void start() {
        synchronized (lock){
            if (locationClient != null && !locationClient.isStarted()) {
                locationClient.start();
            }
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        synchronized (lock){
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.stop();
            }
        }
    }
}
