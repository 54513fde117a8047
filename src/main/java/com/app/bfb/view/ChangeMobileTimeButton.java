/*
 * Counts down by posting a Runnable to the button itself once a second, keeping it disabled and
 * grayed until the count reaches zero. onDestroy saves the time left into static fields and
 * onCreate resumes from it, so both must be called from the host activity. Because that state is
 * static, all instances share one saved countdown.
 */
package com.app.bfb.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 更换手机号页的验证码倒计时按钮（60 秒）。计时中不可点，显示剩余秒数；
 * 页面销毁时记下剩余时间，重建后 onCreate 接着倒数。
 */
public class ChangeMobileTimeButton extends AppCompatButton {
    private static final long DURATION = 60000;
    private static final int COLOR_COUNTING = 0xFF999999;
    private static final String TEXT_BEFORE = "获取验证码";
    private static final String TEXT_AFTER = "重新发送";
    /**
     * 上次销毁时剩余的毫秒数和销毁的时刻；0 表示没有未完成的计时
     */
    private static long sSavedTime;
    private static long sSavedAt;

    private long time;
    private ColorStateList mNormalColors;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The value is shown before it is decremented, so a 60000 ms start shows 60 down to 1
            // and stops on the next tick.
            if (time <= 0) {
                stopTime();
                return;
            }
            setText(TEXT_AFTER + "(" + time / 1000 + ")");
            time -= 1000;
            postDelayed(this, 1000);
        }
    };

    public ChangeMobileTimeButton(Context context) {
        super(context);
    }

    public ChangeMobileTimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 和activity的onCreate()方法同步
     */
    public void onCreate(Bundle savedInstanceState) {
        if (sSavedTime <= 0) {
            return;
        }
        // Subtracts the time spent away: 45000 ms saved and 5000 ms elapsed leaves 40000; if 45 s
        // or more passed, nothing resumes.
        long left = sSavedTime - (System.currentTimeMillis() - sSavedAt);
        // Cleared so that a later onCreate does not resume the same countdown again.
        sSavedTime = 0;
        if (left > 0) {
            start(left);
        }
    }

    /**
     * 和activity的onDestroy()方法同步
     */
    public void onDestroy() {
        // If no countdown is running, time is 0, so the next onCreate returns early.
        sSavedTime = time;
        sSavedAt = System.currentTimeMillis();
        removeCallbacks(mTick);
    }

    public void startTime(Activity activity, final ChangeMobileTimeButton timeButton) {
        // Starts the given button, not necessarily this one, and posts to the UI thread because
        // text and enabled state must change there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeButton.start(DURATION);
            }
        });
    }

    private void start(long duration) {
        removeCallbacks(mTick);
        // The colors are captured only once, so restarting mid-countdown does not save the gray as
        // the normal color.
        if (mNormalColors == null) {
            mNormalColors = getTextColors();
        }
        time = duration;
        setEnabled(false);
        setTextColor(COLOR_COUNTING);
        // The first tick runs at once, so the count appears without a one-second delay.
        mTick.run();
    }

    /**
     * 停止计时，按钮恢复可点
     */
    public void stopTime() {
        removeCallbacks(mTick);
        time = 0;
        setEnabled(true);
        setText(TEXT_BEFORE);
        if (mNormalColors != null) {
            setTextColor(mNormalColors);
        }
    }
}
