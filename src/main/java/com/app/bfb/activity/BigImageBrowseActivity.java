/*
 * Shows a list of local image files full-screen in a swipeable pager and saves the page on screen
 * to a folder on external storage. onCreate reads the Intent extras (file paths, start index,
 * type) before it builds the pager, because the adapter and the page counters read those fields.
 * The pager's selection listener keeps the 1-based page counter current. When the type is
 * SHARE_GZH, a touch listener closes the screen on a tap that did not swipe. Saving copies the
 * file on a pool thread and reports the result back on the main thread.
 */
package com.app.bfb.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.thread_pool.ThreadPoolProxyFactory;
import com.app.bfb.util.FileUtil;
import com.app.bfb.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

/////////////////////////////////////////////////
//             朋友圈大图浏览/大图保存         //
///////////////////////////////////////////////
@NBSInstrumented
public class BigImageBrowseActivity extends BaseActivity {

    /**
     * Only this value turns on tap-to-close in initViewPager; any other type, including the
     * default SHARE_REGISTER, leaves taps without effect.
     */
    public static final int SHARE_GZH = 1; // 分享到公众号 购买
    public static final int SHARE_REGISTER = 2; //分享到注册 注册

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_current)
    TextView mTvCurrent;
    @BindView(R.id.tv_total)
    TextView mTvTotal;

    /**
     * Local file paths, one per page, from the "DATA" extra; null when the extra is missing, in
     * which case the pager has no pages.
     */
    private List<String> mData;
    /**
     * Zero-based index of the page to open first; the counter shows it plus one.
     */
    private int mInitPosition;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts here and is closed by exitMethod at the end of onCreate, so the calls
        // between them are measured as one unit.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image_browse);
        ButterKnife.bind(this);
        // Must run before initViewPager and the counter texts, which all read mData, mInitPosition
        // and mType.
        initIntent();
        initViewPager();
        // The total falls back to 0 when no list was passed; for example, three paths show "3".
        mTvTotal.setText(String.valueOf(mData == null ? 0 : mData.size()));
        // Set directly because the page listener only updates the counter on later page changes;
        // an initial position of 2 shows "3".
        mTvCurrent.setText(String.valueOf(mInitPosition + 1));
        NBSTraceEngine.exitMethod();
    }

    @OnClick(R.id.tv_save)
    public void onClick() {
        // hud is dismissed in the main-thread Runnable below, on both success and failure.
        hud.show();
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // The folder is created only if it is absent; the copy below writes into it.
                File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/aikebao");
                if (!f.exists()) {
                    f.mkdir();
                }
                // The current time in milliseconds is used as the name, so two saves a moment
                // apart get different files, for example "1700000000000.png".
                String fileName = System.currentTimeMillis() + ".png";
                File newPic = new File(f, fileName);

                // The page now on screen picks the source path; the copy's result decides which
                // toast is shown.
                boolean isSucceed = FileUtil.copyFile(new File(mData.get(mViewPager.getCurrentItem())), newPic);
                if (isSucceed) {
                    // A failure to register the file with the gallery is only printed; isSucceed
                    // stays true, so the user still sees the saved message.
                    try {
                        MediaStore.Images.Media.insertImage(MainApplication.sInstance.getContentResolver(), newPic.getPath(), fileName, null);
                        // The scan broadcast asks the media scanner to index the new file so
                        // gallery apps list it.
                        MainApplication.sInstance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newPic)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A final copy that the inner Runnable can read.
                final boolean finalIsSucceed = isSucceed;
                // Posted to the main looper because hud and toasts must be touched on the UI
                // thread, not the pool thread this runs on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        hud.dismiss();
                        if (finalIsSucceed) {
                            ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.picture_save_to));
                        } else {
                            ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.picture_save_fail));
                        }
                    }
                });
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        mInitPosition = intent.getIntExtra("position", 0);
        // When "TAG" is absent the type defaults to SHARE_REGISTER, which disables tap-to-close.
        mType = intent.getIntExtra("TAG", SHARE_REGISTER);
        mData = intent.getStringArrayListExtra("DATA");
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViewPager() {
        mViewPager.setAdapter(new MyImagePageAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                mTvCurrent.setText(String.valueOf(position + 1));
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
        mViewPager.setCurrentItem(mInitPosition);
        if (mData != null) {
            // Keeps every page alive once created, so swiping back does not rebuild and reload an
            // ImageView.
            mViewPager.setOffscreenPageLimit(mData.size());
        }

        if (mType == SHARE_GZH) {
            mViewPager.setOnTouchListener(new View.OnTouchListener() {

                // Start point of the current gesture, recorded on ACTION_DOWN.
                float x = 0;
                float y = 0;
                // 0 means the gesture is still a tap; -1 means it was treated as a swipe.
                int touchFlag = 0; // 初始为没有滑动事件执行
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchFlag = 0;
                            x = event.getX();
                            y = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // A move counts as a swipe if the horizontal travel reaches the paging
                            // slop or the vertical travel is larger. With a slop of 16 px, dx=20
                            // gives -1; dx=5, dy=3 gives 0; dx=5, dy=10 gives -1. Each move
                            // re-evaluates the flag against the start point, so a finger that
                            // drifts back near it sets the flag to 0 again.
                            float xDistance = Math.abs(event.getX() - x);
                            float yDistance = Math.abs(event.getY() - y);
                            int minDistance = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(BigImageBrowseActivity.this));
                            if (xDistance >= minDistance || xDistance < yDistance) {//如果出现了滑动，那么就不执行点击事件
                                touchFlag = -1;
                            } else {
                                touchFlag = 0;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (touchFlag == 0) {//如果没有滑动事件，那么执行返回事件
                                finish();
                            }
                            break;
                    }

                    // Returning false leaves the event to the ViewPager, so paging still works
                    // alongside the tap check.
                    return false;
                }
            });
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the event to the tracing agent before running the
        // platform behaviour.
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    private class MyImagePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // No list means no pages, which matches the 0 shown as the total.
            return mData == null ? 0 : mData.size();
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a fresh ImageView; -1 is MATCH_PARENT, and FIT_XY stretches the image
            // to fill the page without keeping its aspect ratio.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(String.valueOf(Uri.fromFile(new File(mData.get(position)))), imageView, MainApplication.getSimpleOptions(R.mipmap.img_holder_square));
            container.addView(imageView);
            // The view itself is the page key, which is why isViewFromObject compares by identity
            // and destroyItem casts the key back to a View.
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
