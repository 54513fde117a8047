/*
 * Countdown button for requesting a verification code. startTime resets the remaining time and
 * starts a java.util.Timer that fires once per second on a background thread. Each tick posts to
 * handler, which updates the text and subtracts a second on the view's thread, then re-enables the
 * button once time drops below zero. onDestroy and onCreate store and restore the remaining time
 * through the shared MainApplication.map, so a countdown continues across activity recreation.
 */
package com.app.bfb.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class TimeButton extends AppCompatButton implements View.OnClickListener {
    private long time;
    /**
     * Countdown length in milliseconds; it is copied into time each time a countdown starts.
     */
    private long duration = 60000;
    private String textAfter = "\u91cd\u65b0\u53d1\u9001";
    private String textBefore = "\u83b7\u53d6\u9a8c\u8bc1\u7801";
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Keys in the app-wide map: remaining milliseconds and the wall-clock time they were saved.
     */
    private final String TIME = "time";
    private final String CTIME = "ctime";
    private View.OnClickListener mOnclickListener;
    private Context mContext;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Shows the value before subtracting, so starting from 60000 the label counts 60 down
            // to 0. The next tick makes time negative, and the button is restored.
            TimeButton.this.setText(textAfter + "(" + time / 1000 + ")");
            time -= 1000;
            if (time < 0) {
                setTimeButtomEnabled(textBefore, true);
                clearTimer();
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
        this.mContext = context;
        // Passing this reaches super through the instanceof check, so the button itself becomes
        // the real listener.
        setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setOnClickListener(this);
    }

    private void initTimer() {
        time = duration;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The handler was created with the view's looper, so this hand-off moves each tick
                // off the timer thread before any view is touched.
                handler.sendEmptyMessage(1);
            }
        };
    }

    private void clearTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Any other listener, including null, is only stored for forwarding, so the button stays
        // registered with itself.
        if (l instanceof TimeButton) {
            super.setOnClickListener(l);
        } else {
            this.mOnclickListener = l;
        }
    }

    @Override
    public void onClick(View v) {
        // A click only forwards; the caller must call startTime to begin counting.
        if (mOnclickListener != null) {
            mOnclickListener.onClick(v);
        }
    }

    /**
     * 和activity的onDestroy()方法同步
     */
    public void onDestroy() {
        if (MainApplication.map==null){
            MainApplication.map = new HashMap<>();
        }
        MainApplication.map.put(TIME, time);
        MainApplication.map.put(CTIME, System.currentTimeMillis());
        clearTimer();
    }

    /**
     * 和activity的onCreate()方法同步
     */
    public void onCreate(Bundle savedInstanceState) {
        if (MainApplication.map==null) {
            return;
        }
        if (MainApplication.map.size() <= 0) { // 这里表示没有上次未完成的计时
            return;
        }
        // Time left is the negative of (elapsed time minus saved time). Example: 30000 ms saved,
        // recreated 10000 ms later: 10000 − 30000 = −20000, so 20000 ms remain. Clearing the map
        // first means the saved state is used only once.
        long time = System.currentTimeMillis() - MainApplication.map.get(CTIME) - MainApplication.map.get(TIME);
        MainApplication.map.clear();
        if (time > 0) { // 这里表示已经计时完成
            return;
        } else {
            initTimer();
            this.time = Math.abs(time);
            // A delay of 0 fires the first tick at once, replacing the label straight away.
            timer.schedule(timerTask, 0, 1000);
            setTimeButtomEnabled(false);
        }
    }

    /**
     * 设置计时时候显示的文本
     */
    public TimeButton setTextAfter(String text1) {
        this.textAfter = text1;
        return this;
    }

    /**
     * 设置点击之前的文本
     */
    public TimeButton setTextBefore(String text0) {
        this.textBefore = text0;
        this.setText(textBefore);
        return this;
    }

    /**
     * 设置到计时长度
     *
     * @param lenght 时间 默认毫秒
     */
    public TimeButton setDuration(long lenght) {
        duration = lenght;
        return this;
    }

    public long getTime() {
        return time;
    }

    /**
     * Runs on the UI thread. Text, color and enabled state go to the passed timeButton, while
     * ticks update this instance's label through the handler.
     */
    public void startTime(final Activity activity, final TimeButton timeButton) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initTimer();
                timeButton.setText(time / 1000 + textAfter);
                timeButton.setTextColor(ContextCompat.getColor(activity, R.color.mMinor_pink));
                timeButton.setEnabled(false);
                timer.schedule(timerTask, 0, 1000);
            }
        });
    }

    /**
     * 设置按钮的显示文本和状态
     *
     * @param text 显示的文本
     * @param flag 按钮状态
     */
    public void setTimeButtomEnabled(String text, Boolean flag) {
        // While a countdown has time left, the call is ignored, so the button cannot be re-enabled
        // early.
        if (time > 0) {
            return;
        }
        setTimeButtomEnabled(flag);
        if (null != text) {
            this.setText(text);
        }
    }

    /**
     * 设置按钮的状态
     *
     * @param flag 按钮状态
     */
    public void setTimeButtomEnabled(Boolean flag) {
        this.setEnabled(flag);
        if (flag) {
            this.setTextColor(ContextCompat.getColor(mContext, R.color.mSignificant_pink));
        } else {
            this.setTextColor(ContextCompat.getColor(mContext, R.color.mMinor_pink));
        }
    }
}
