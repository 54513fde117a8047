/*
 * Tracks the app's live activities in creation order and forwards resume and pause to
 * MobclickAgent session tracking. init must run once with the Application to create the singleton
 * and register it for lifecycle callbacks, and getInstance throws until then. Activities are added
 * when created and removed when destroyed, so getTop gives the newest one still alive.
 */
package com.app.bfb.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.app.bfb.activity.Advertisement;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CustomActivityManager implements Application.ActivityLifecycleCallbacks {
    private List<Activity> mActivities;
    public static CustomActivityManager sInstance;

    public static void init(Application application) {
        if (sInstance == null) {
            sInstance = new CustomActivityManager();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
    }

    public static CustomActivityManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("CustomActivityManager is not initialised - invoke "
                    + "at least once with parameterised init");
        }
        return sInstance;
    }

    public CustomActivityManager() {
        mActivities = new ArrayList<>();
    }

    /**
     * The last element is the newest live activity; on an empty list get(-1) throws
     * IndexOutOfBoundsException.
     */
    public Activity getTop() {
        return mActivities.get(mActivities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // An Advertisement is recorded only when it is the first activity; opened over others it
        // is left out, so getTop keeps returning the activity beneath it.
        if ((activity instanceof Advertisement) && !mActivities.isEmpty()) return;
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

}
