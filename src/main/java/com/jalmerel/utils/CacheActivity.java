/*
 * Keeps a static list of activities so they can be finished all together or by class; only the two
 * finish methods remove entries from it.
 */
package com.jalmerel.utils;

import android.app.Activity;

import java.util.LinkedList;

/**
 * 缓存打开的Activity，便于一次关闭
 */
public class CacheActivity {

    public static LinkedList<Activity> activityList = new LinkedList<Activity>();

    public static void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭所有缓存的Activity并清空
     */
    public static void finishActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * 关闭缓存中属于该类的Activity
     */
    public static void finishSingleActivityByClass(Class<?> cls) {
        // Walking backward lets remove(i) run without skipping the next element; the class must
        // match exactly, so subclasses are not finished.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            if (activityList.get(i).getClass().equals(cls)) {
                activityList.remove(i).finish();
            }
        }
    }
}
