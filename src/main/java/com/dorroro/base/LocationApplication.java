/*
 * Creates one LocationService with the application context at process start and shares it through
 * a public field.
 */
package com.dorroro.base;

import android.app.Application;

import com.dorroro.location.LocationService;

/**
 * 应用入口，持有定位服务
 */
public class LocationApplication extends Application {
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        locationService = new LocationService(getApplicationContext());
    }
}
