/*
 * Horizontally scrolling tab strip bound to a ViewPager. notifyDataSetChanged builds one TextView
 * per page title, a tap on a tab moves the pager, and the pager's page-change listener reports
 * back the selected and scrolling position. mSelectedPosition drives text colour and weight, while
 * mScrollPosition plus mScrollOffset drive the indicator drawn after the children in dispatchDraw.
 * No tabs appear until setViewPager is called. Settings that are read while tabs are built (text
 * size, expand mode) only take effect on the next rebuild.
 */
package com.app.bfb.view.newFragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滚动的分类标签条：标签文字取自 ViewPager 适配器的 getPageTitle，选中的标签变色（可加粗），
 * 下方指示器跟随翻页滑动。shouldExpand 时各标签平分宽度。
 */
public class CategoryTabStrip extends HorizontalScrollView {
    /**
     * Sole child of the scroll view; tab positions are measured relative to it.
     */
    private final LinearLayout mTabsContainer;
    private ViewPager mPager;
    private int mSelectedPosition;
    /**
     * Page to the left of the drag during a swipe. mScrollOffset holds the fraction, from 0 to 1,
     * toward the next page.
     */
    private int mScrollPosition;
    private float mScrollOffset;
    private int mSelectTextColour = 0xFFF23030;
    private int mNormalTextColour = 0xFF333333;
    private boolean mShowIndicator;
    private boolean mSmoothScrollWhenClickTab = true;
    private boolean mSelectBold;
    private Drawable mIndicator;
    private int mIndicatorHeight;
    private float mTextSize;
    private boolean mShouldExpand;
    private boolean mShouldExpandIndicator;
    private OnTabClickListener mTabClickListener;
    private final Paint mIndicatorPaint = new Paint();
    private final float mDensity;

    /**
     * During a swipe only the indicator is redrawn. Colours and the strip's scroll position change
     * once a page is selected.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mScrollPosition = position;
            mScrollOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            mSelectedPosition = position;
            updateTabStyles();
            scrollToTab(position);
        }
    };

    public CategoryTabStrip(Context context) {
        this(context, null);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (2 * mDensity);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // MATCH_PARENT only fills the width when fill-viewport is on, which notifyDataSetChanged
        // turns on in expand mode.
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the old pager so that pager's swipes no longer move this strip.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        mPager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    /**
     * 按适配器当前的标题重建标签
     */
    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch. With no pager or no adapter the strip stays empty.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager == null ? null : mPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int padding = (int) (12 * mDensity);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Final copy captured by the click listener, so each tab jumps to its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position, mSmoothScrollWhenClickTab);
                    if (mTabClickListener != null) {
                        mTabClickListener.onTabClick(position);
                    }
                }
            });
            // In expand mode each tab gets width 0 and weight 1, so four tabs on a 400 px strip
            // get 100 px each. Otherwise tabs take their text width and the strip scrolls.
            mTabsContainer.addView(tab, mShouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        setFillViewport(mShouldExpand);
        // Syncs both positions to the pager's current page, so the colour and the indicator start
        // on the right tab.
        mSelectedPosition = mPager.getCurrentItem();
        mScrollPosition = mSelectedPosition;
        mScrollOffset = 0;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == mSelectedPosition;
            tab.setTextColor(selected ? mSelectTextColour : mNormalTextColour);
            tab.setTypeface(selected && mSelectBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        invalidate();
    }

    /**
     * Scrolls so the tab sits in the middle. A tab at left 300 with width 100 on a 400 px strip
     * gives a scroll x of 300 - (400 - 100) / 2 = 150.
     */
    private void scrollToTab(int position) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the indicator lies over the tabs along the bottom edge.
        super.dispatchDraw(canvas);
        View current = mTabsContainer.getChildAt(mScrollPosition);
        if (!mShowIndicator || current == null) {
            return;
        }
        float left = indicatorLeft(current);
        float right = indicatorRight(current);
        View next = mTabsContainer.getChildAt(mScrollPosition + 1);
        // Interpolates between the current and next tab. With current edges 20..80, next edges
        // 100..180 and an offset of 0.5, the indicator spans 60..130.
        if (next != null && mScrollOffset > 0) {
            left += (indicatorLeft(next) - left) * mScrollOffset;
            right += (indicatorRight(next) - right) * mScrollOffset;
        }
        int bottom = getHeight() - getPaddingBottom();
        int top = bottom - mIndicatorHeight;
        // A drawable set through setIndicator takes priority. Otherwise a plain bar in the
        // selected text colour is drawn.
        if (mIndicator != null) {
            mIndicator.setBounds((int) left, top, (int) right, bottom);
            mIndicator.draw(canvas);
        } else {
            mIndicatorPaint.setColor(mSelectTextColour);
            canvas.drawRect(left, top, right, bottom, mIndicatorPaint);
        }
    }

    /**
     * Without expand-indicator, the bar is inset by the tab's 12 dp padding so it matches the text
     * width. The container's left offset converts tab coordinates into the strip's.
     */
    private float indicatorLeft(View tab) {
        return mTabsContainer.getLeft() + (mShouldExpandIndicator ? tab.getLeft() : tab.getLeft() + tab.getPaddingLeft());
    }

    private float indicatorRight(View tab) {
        return mTabsContainer.getLeft() + (mShouldExpandIndicator ? tab.getRight() : tab.getRight() - tab.getPaddingRight());
    }

    public void setSelectTextColour(int selectTextColour) {
        mSelectTextColour = selectTextColour;
        updateTabStyles();
    }

    public void setNormalTextColour(int normalTextColour) {
        mNormalTextColour = normalTextColour;
        updateTabStyles();
    }

    public void setShowIndicator(boolean showIndicator) {
        mShowIndicator = showIndicator;
        invalidate();
    }

    public void setSmoothScrollWhenClickTab(boolean smoothScrollWhenClickTab) {
        mSmoothScrollWhenClickTab = smoothScrollWhenClickTab;
    }

    public void setSelectBold(boolean selectBold) {
        mSelectBold = selectBold;
        updateTabStyles();
    }

    public void setIndicator(int drawableRes) {
        mIndicator = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    /**
     * 指示器高度，dp
     */
    public void setIndicatorSize(int indicatorSize) {
        // Value is taken in dp; 3 on a density 2 screen gives a 6 px bar.
        mIndicatorHeight = (int) (indicatorSize * mDensity);
        invalidate();
    }

    /**
     * 标签字号，像素
     */
    public void setTextSize(int textSize) {
        // Only read when tabs are built, so call this before setViewPager or notifyDataSetChanged.
        mTextSize = textSize;
    }

    public void setShouldExpand(boolean shouldExpand) {
        // Also read only in notifyDataSetChanged, for tab widths and fill-viewport.
        mShouldExpand = shouldExpand;
    }

    public void setShouldExpandIndicator(boolean shouldExpandIndicator) {
        mShouldExpandIndicator = shouldExpandIndicator;
        invalidate();
    }

    public void setTabClickListener(OnTabClickListener tabClickListener) {
        mTabClickListener = tabClickListener;
    }

    /**
     * Called after the pager has been told to move to the tapped tab's page.
     */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
