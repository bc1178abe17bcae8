/*
 * Holds one Baidu LocationClient built from the given context and passes listener, option and
 * start/stop calls to it; a null listener or option is ignored and reported through the false
 * return.
 */
package com.dorroro.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务，包装百度定位的 LocationClient；应用里只有一个（LocationApplication.locationService）
 */
public class LocationService {
    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public boolean registerListener(BDLocationListener listener) {
        if (listener == null)
            return false;
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null)
            client.unRegisterLocationListener(listener);
    }

    // 参数在定位停止时才能设置
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null)
            return false;
        // A running client is stopped and not restarted, so start() must be called again after
        // changing options.
        if (client.isStarted())
            client.stop();
        client.setLocOption(option);
        return true;
    }

    /**
     * A fresh option with the library's own defaults; nothing is set on it here.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        return new LocationClientOption();
    }

    public void start() {
        if (!client.isStarted())
            client.start();
    }

    public void stop() {
        client.stop();
    }
}
