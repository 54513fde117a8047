/*
 * Tracks whether the app is visible from activity resume and pause events on the main thread, and
 * notifies listeners on each change. A pause schedules a delayed check, and a resume within
 * CHECK_DELAY cancels it, so moving between activities reports nothing. init must run before get.
 */
package com.app.bfb.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 判断应用进入前台/后台：有页面 onResume 即为前台；最后一个页面 onPause 后 500ms 内没有新页面
 * onResume 才算进入后台（页面间跳转不触发）。
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final long CHECK_DELAY = 500;
    private static ForegroundCallbacks sInstance;

    private boolean mForeground;
    /**
     * Starts true, and mForeground starts false, so the first resume reports foreground.
     */
    private boolean mPaused = true;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mCheck;
    /**
     * Copy-on-write, so a listener can add or remove itself while being notified.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * 由 Application.onCreate 调用一次，注册到该 Application
     */
    public static ForegroundCallbacks init(Application application) {
        sInstance = new ForegroundCallbacks();
        application.registerActivityLifecycleCallbacks(sInstance);
        return sInstance;
    }

    public static ForegroundCallbacks get() {
        if (sInstance == null) {
            throw new IllegalStateException("ForegroundCallbacks is not initialised - call init(Application) first");
        }
        return sInstance;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mPaused = false;
        // Only a change from background to foreground notifies listeners; a resume while already
        // in the foreground just cancels any pending check.
        boolean wasBackground = !mForeground;
        mForeground = true;
        if (mCheck != null) {
            mHandler.removeCallbacks(mCheck);
        }
        if (wasBackground) {
            for (Listener listener : mListeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mPaused = true;
        // Any earlier pending check is replaced, so at most one is waiting.
        if (mCheck != null) {
            mHandler.removeCallbacks(mCheck);
        }
        mCheck = new Runnable() {
            @Override
            public void run() {
                // Example: A pauses at 0 ms and B resumes at 200 ms; the resume cancels this
                // check, and mPaused would be false even if it ran. If nothing resumes by 500 ms,
                // background is reported.
                if (mForeground && mPaused) {
                    mForeground = false;
                    for (Listener listener : mListeners) {
                        listener.onBecameBackground();
                    }
                }
            }
        };
        mHandler.postDelayed(mCheck, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }
}
