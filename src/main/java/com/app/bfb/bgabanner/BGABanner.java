/*
 * setData builds one ImageView per model, lets the Adapter fill each view, sends each view's
 * clicks to the Delegate, and places the views in an internal ViewPager that wraps from the last
 * page to the first. Auto-play is a single Runnable reposted on a main-thread Handler. Every start
 * first removes any pending copy, so at most one is queued, and it runs only while the banner is
 * attached, its window is visible and there are two or more pages. setAdapter must be called
 * before setData because fillBannerItem runs only there, while the Delegate is read at click time.
 */
package com.app.bfb.bgabanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片 Banner：每个数据创建一个 ImageView，由 Adapter 填充，点击交给 Delegate。
 * 多于一张时每 3 秒翻页，手指按下或离开窗口时暂停。
 */
public class BGABanner extends RelativeLayout {
    private static final long AUTO_PLAY_INTERVAL = 3000;

    private ViewPager mViewPager;
    private final List<View> mViews = new ArrayList<>();
    /**
     * Never null: setData replaces a null argument with an empty list.
     */
    private List<?> mModels = new ArrayList<>();
    private Adapter mAdapter;
    private Delegate mDelegate;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Lets startAutoPlay refuse to post while the banner is off-window; it is set in
     * onAttachedToWindow and cleared in onDetachedFromWindow.
     */
    private boolean mAttached;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // If the page count is one or zero, the task ends by not reposting itself.
            if (mViews.size() > 1) {
                // The advance wraps with modulo. With 3 pages and index 2, (2+1)%3 = 0 returns to
                // the first page, and the task then schedules its next step.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViews.size());
                mHandler.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * @param models 每页的数据（图片地址）
     * @param tips   每页的提示文字，不显示
     */
    @SuppressWarnings("unchecked")
    public void setData(List<? extends Object> models, List<String> tips) {
        // The pending timer is cancelled first so it cannot flip pages while the view list is
        // being rebuilt.
        stopAutoPlay();
        mModels = models == null ? new ArrayList<>() : models;
        mViews.clear();
        for (int i = 0; i < mModels.size(); i++) {
            // The index is copied into a final local so that each click listener reports its own
            // page position to the Delegate.
            final int position = i;
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.onBannerItemClick(BGABanner.this, imageView, mModels.get(position), position);
                    }
                }
            });
            if (mAdapter != null) {
                mAdapter.fillBannerItem(this, imageView, mModels.get(i), i);
            }
            mViews.add(imageView);
        }
        // A new PagerAdapter on every call resets the pager to the new views. instantiateItem
        // reuses the prebuilt view for a position instead of creating one, and destroyItem only
        // detaches it so it can be added again later.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        startAutoPlay();
    }

    private void startAutoPlay() {
        stopAutoPlay();
        // All three conditions are checked here, so touch release, attach and visibility changes
        // can call this freely. For example, releasing a finger on a single-page banner posts
        // nothing.
        if (mAttached && getWindowVisibility() == VISIBLE && mViews.size() > 1) {
            mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private void stopAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // This runs before the children get the event, so a finger on the banner stops the timer
        // even when the ViewPager consumes the touch.
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared first; from then on, startAutoPlay posts nothing until the next
        // attach.
        mAttached = false;
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A visible window alone does not force playback, because startAutoPlay still checks
        // attachment and page count.
        if (visibility == VISIBLE) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    /**
     * Within this class, V is always the page's ImageView and M an element of the list passed to
     * setData, since those are what setData hands in.
     */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    /**
     * Called when a page is clicked, with the same ImageView, model and index that the Adapter
     * received for that page.
     */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }
}
