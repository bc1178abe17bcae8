/*
 * Appends each registered activity to one static, process-wide list, and it keeps duplicates.
 */
package com.lorvavio.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已打开的主要页面
 */
public class ActivityManager {
    private static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
}
