// Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout), written from this app's calls: the XML
// constructor and setupWithViewPager. A ScrollView holding a vertical column of tabs made from the
// pager adapter's page titles; a click on a tab turns the pager, a page change selects its tab, and
// the selected tab gets the indicator (a bar at the left or right edge, or the whole tab for "fill").
// Attributes are read through the project's q.rorbin.verticaltablayout.R.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class VerticalTabLayout extends ScrollView {
    // attrs 中 indicator_gravity / tab_mode 的枚举值
    private static final int GRAVITY_LEFT = Gravity.LEFT;
    private static final int GRAVITY_RIGHT = Gravity.RIGHT;
    private static final int GRAVITY_FILL = Gravity.FILL;
    private static final int MODE_FIXED = 10;
    private static final int MODE_SCROLLABLE = 11;

    private final LinearLayout mTabs;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mIndicatorColor;
    private final float mIndicatorCorners;
    private final int mIndicatorGravity;
    private final float mIndicatorWidth;
    private final int mTabHeight;
    private final int mTabMargin;
    private final int mTabMode;
    private ViewPager mViewPager;
    private int mSelected = -1;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalTabLayout);
        mIndicatorColor = a.getColor(R.styleable.VerticalTabLayout_indicator_color, 0xFFFF4081);
        mIndicatorCorners = a.getDimension(R.styleable.VerticalTabLayout_indicator_corners, 0);
        mIndicatorGravity = a.getInteger(R.styleable.VerticalTabLayout_indicator_gravity, GRAVITY_LEFT);
        mIndicatorWidth = a.getDimension(R.styleable.VerticalTabLayout_indicator_width, 3 * density);
        mTabHeight = a.getDimensionPixelSize(R.styleable.VerticalTabLayout_tab_height, (int) (50 * density));
        mTabMargin = a.getDimensionPixelSize(R.styleable.VerticalTabLayout_tab_margin, 0);
        mTabMode = a.getInteger(R.styleable.VerticalTabLayout_tab_mode, MODE_SCROLLABLE);
        a.recycle();
        mIndicatorPaint.setColor(mIndicatorColor);
        setWillNotDraw(false);
        setVerticalScrollBarEnabled(false);
        // fixed 模式下各 tab 平分高度
        setFillViewport(mTabMode == MODE_FIXED);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.VERTICAL);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Tabs are built once, from the adapter's titles, during this call. The library's
     * VerticalTabLayout also watches the pager adapter and rebuilds the tabs after
     * notifyDataSetChanged, which this stub does not.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
        mTabs.removeAllViews();
        mSelected = -1;
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                    selectTab(position);
                }
            });
            LinearLayout.LayoutParams lp = mTabMode == MODE_FIXED
                    ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mTabHeight);
            lp.topMargin = i == 0 ? 0 : mTabMargin;
            mTabs.addView(tab, lp);
        }
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        if (position < 0 || position >= mTabs.getChildCount()) {
            return;
        }
        mSelected = position;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            int selectedColor = mIndicatorGravity == GRAVITY_FILL ? Color.WHITE : mIndicatorColor;
            tab.setTextColor(i == position ? selectedColor : 0xFF666666);
        }
        View tab = mTabs.getChildAt(position);
        requestChildRectangleOnScreen(mTabs, new Rect(0, tab.getTop(), tab.getWidth(), tab.getBottom()), false);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelected < 0 || mSelected >= mTabs.getChildCount()) {
            return;
        }
        View tab = mTabs.getChildAt(mSelected);
        float top = mTabs.getTop() + tab.getTop();
        float bottom = mTabs.getTop() + tab.getBottom();
        if (mIndicatorGravity == GRAVITY_RIGHT) {
            mRect.set(getWidth() - mIndicatorWidth, top, getWidth(), bottom);
        } else if (mIndicatorGravity == GRAVITY_FILL) {
            mRect.set(0, top, getWidth(), bottom);
        } else {
            mRect.set(0, top, mIndicatorWidth, bottom);
        }
        // The indicator jumps straight to the selected tab on the next draw in this stub. The
        // library animates the indicator from the old tab to the new one.
        canvas.drawRoundRect(mRect, mIndicatorCorners, mIndicatorCorners, mIndicatorPaint);
    }
}
