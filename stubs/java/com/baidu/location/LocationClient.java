/*
 * Stand-in for the Baidu location SDK's LocationClient. This machine has no positioning device:
 * the location comes from the settings file baidu-location.properties (stubs/resources) and is
 * delivered on the main looper after start(), again every scan span (at least 1 s) until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored; Baidu's client uses it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation readLocation() {
        Properties settings = new Properties();
        // Reads the resource again on every delivery, so editing it changes the next fix; without
        // it the fix is TypeCriteriaException with no address, where Baidu's client positions the
        // device.
        try (InputStream in = LocationClient.class.getResourceAsStream("/baidu-location.properties")) {
            if (in == null) {
                return new BDLocation(BDLocation.TypeCriteriaException, null, null, null);
            }
            settings.load(new java.io.InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            return new BDLocation(BDLocation.TypeCriteriaException, null, null, null);
        }
        int type = Integer.parseInt(settings.getProperty("locType", String.valueOf(BDLocation.TypeCriteriaException)));
        if (!option.isNeedAddress) {
            return new BDLocation(type, null, null, null);
        }
        return new BDLocation(type, settings.getProperty("address"), settings.getProperty("province"), settings.getProperty("city"));
    }
}
