/*
 * Keeps a process-wide list of weak references to activities, so they can be finished together or
 * one at a time without the list keeping them alive. addActivity appends entries.
 * removeAllActivity and removeForActivity walk the list from its end, drop entries and call
 * finish. getAllActivityList returns the public list itself, so callers share the same instance
 * and can change it.
 */
package com.milavan.station.pie.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * @describe 用于管理 activity 栈的
 */
public class ActivityStackManager {
    //类对象
    private static ActivityStackManager activityStackManager;
    //activity 栈
    public ArrayList<WeakReference<Activity>> stackActivityList = new ArrayList<>();

    /**
     * 获得类 该类为单例实现
     * @return
     */
    public static synchronized ActivityStackManager getInstance() {
        // The method is synchronized on the class, so two threads cannot create separate
        // instances.
        if (activityStackManager == null) {
            activityStackManager = new ActivityStackManager();
        }
        return activityStackManager;
    }

    /**
     * 添加一个 activity
     */
    public void addActivity(Activity activity) {
        // Duplicates are not checked: adding the same activity twice creates two entries.
        stackActivityList.add(new WeakReference<Activity>(activity));
    }


    /**
     * 删除所有的 activity
     */
    public void removeAllActivity() {
        if (stackActivityList.size() > 0) {
            int size = stackActivityList.size();
            // Walking backwards keeps the remaining indices valid while removing. Entries whose
            // activity has already been collected are removed without finishing anything.
            for (int i = size-1; i >= 0; i--){
                Activity activity = stackActivityList.get(i).get();
                stackActivityList.remove(i);
                if(activity!=null){
                    activity.finish();
                }
            }
        }
    }

    /**
     * 删除指定的一个 activity
     */
    public void removeForActivity(Activity activity) {
        if (activity != null && stackActivityList.size() > 0) {
            int size = stackActivityList.size();
            // Only the matching entry nearest the end is removed and finished; earlier duplicates
            // stay. A null activity or an empty list does nothing.
            for (int i = size-1; i >= 0; i--){
                Activity designationActivity = stackActivityList.get(i).get();
                if(designationActivity!=null && designationActivity == activity){
                    stackActivityList.remove(i);
                    designationActivity.finish();
                    return;
                }
            }
        }
    }

    /**
     * 获得所有的 activitystack
     * @return stackActivityList
     */
    public ArrayList<WeakReference<Activity>> getAllActivityList(){
        return stackActivityList;
    }
}
