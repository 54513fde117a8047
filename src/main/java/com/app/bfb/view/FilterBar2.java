/*
 * Builds a lighter sort bar from layout_filter_bar2 with default, sales-volume and price tabs and
 * a coupon tab, and reports each change to one OnFilterChangeListener. There are no price inputs:
 * mStartPrice and mEndPrice stay "" and are passed through unchanged. As in the bar with price
 * fields, each tab's selected flag records what is active and mCurrentSortType holds the sort.
 * Tabs change only their typeface, not their size. FilterBar2_ViewBinding wires the fields and
 * click handling when bind runs.
 */
package com.app.bfb.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;

public class FilterBar2 extends ConstraintLayout {



    @BindView(R.id.tv_default)
    TextView mTvDefault;
    @BindView(R.id.tv_sales_volume)
    TextView mTvSalesVolume;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_coupon)
    TextView mTvCoupon;


    /**
     * Never assigned here, so the listener always receives empty price bounds.
     */
    private String mStartPrice = "";
    private String mEndPrice = "";

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SALE_ASC = 1;
    public static final int TYPE_SALE_DESC = 2;
    public static final int TYPE_COUPON_ASC = 3;
    public static final int TYPE_COUPON_DESC = 4;
    public static final int TYPE_PRICE_ASC = 5;
    public static final int TYPE_PRICE_DESC = 6;

    /**
     * When true, the coupon tab acts as a sort choice that excludes the other tabs; when false it
     * is an independent flag.
     */
    private boolean mIsCouponCanSort;

    private int mCurrentSortType;
    private OnFilterChangeListener mOnFilterChangeListener;

    public FilterBar2(Context context) {
        super(context);
        initView();
    }

    public FilterBar2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterBar2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_bar2, this);
        // Must run after inflate, because the binding looks up the tab ids in this view.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_default, R.id.tv_sales_volume, R.id.tv_price, R.id.tv_coupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_default:
                // Tapping the default tab while it is already selected makes no callback.
                if (!view.isSelected()) {
                    // The coupon tab is cleared only in coupon-sort mode.
                    resetCoupon(mIsCouponCanSort);
                    mTvDefault.setSelected(true);
                    mTvDefault.setTypeface(Typeface.DEFAULT_BOLD);
                    mCurrentSortType = TYPE_DEFAULT;

                    if (mOnFilterChangeListener != null) {
                        mOnFilterChangeListener.onFilterChange(mCurrentSortType, mTvCoupon.isSelected(), mStartPrice, mEndPrice);
                    }
                }
                break;
            case R.id.tv_sales_volume:
                // A repeat tap flips the direction: DESC becomes ASC, and anything else becomes
                // DESC.
                if (view.isSelected()) {
                    if (mCurrentSortType == TYPE_SALE_DESC) {
                        mCurrentSortType = TYPE_SALE_ASC;
                        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                    } else {
                        mCurrentSortType = TYPE_SALE_DESC;
                        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    resetCoupon(mIsCouponCanSort);
                    mTvSalesVolume.setSelected(true);
                    mTvSalesVolume.setTypeface(Typeface.DEFAULT_BOLD);
                    mCurrentSortType = TYPE_SALE_DESC;
                    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                }

                if (mOnFilterChangeListener != null) {
                    mOnFilterChangeListener.onFilterChange(mCurrentSortType, mTvCoupon.isSelected(), mStartPrice, mEndPrice);
                }
                break;
            case R.id.tv_price:
                // A repeat tap flips the direction: DESC becomes ASC, and anything else becomes
                // DESC.
                if (view.isSelected()) {
                    if (mCurrentSortType == TYPE_PRICE_DESC) {
                        mCurrentSortType = TYPE_PRICE_ASC;
                        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                    } else {
                        mCurrentSortType = TYPE_PRICE_DESC;
                        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    // Unlike sales, a first tap on price starts ascending (ic_triangle_1).
                    // Following the toggle above, the taps then go ASC, DESC, ASC.
                    resetCoupon(mIsCouponCanSort);
                    mTvPrice.setSelected(true);
                    mTvPrice.setTypeface(Typeface.DEFAULT_BOLD);
                    mCurrentSortType = TYPE_PRICE_ASC;
                    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                }
                if (mOnFilterChangeListener != null) {
                    mOnFilterChangeListener.onFilterChange(mCurrentSortType, mTvCoupon.isSelected(), mStartPrice, mEndPrice);
                }
                break;
            case R.id.tv_coupon:
                // Deselecting the coupon tab in coupon-sort mode sets TYPE_COUPON_ASC; otherwise
                // only the coupon flag turns off.
                if (view.isSelected()) {
                    if (mIsCouponCanSort) {
                        mCurrentSortType = TYPE_COUPON_ASC;
                    }
                    mTvCoupon.setSelected(false);
                    mTvCoupon.setTypeface(Typeface.DEFAULT);
                    mTvCoupon.setTextColor(MainApplication.sInstance.getResources().getColor(R.color.mSignificant_text));
                } else {
                    // Selecting the coupon tab in coupon-sort mode clears every tab and sorts by
                    // TYPE_COUPON_DESC; otherwise it is only a flag next to the current sort.
                    if (mIsCouponCanSort) {
                        resetCoupon(true);
                        mCurrentSortType = TYPE_COUPON_DESC;
                    }
                    mTvCoupon.setSelected(true);
                    mTvCoupon.setTypeface(Typeface.DEFAULT_BOLD);
                    mTvCoupon.setTextColor(MainApplication.sInstance.getResources().getColor(R.color.mSignificant_red));
                }
                if (mOnFilterChangeListener != null) {
                    mOnFilterChangeListener.onFilterChange(mCurrentSortType, mTvCoupon.isSelected(), mStartPrice, mEndPrice);
                }
                break;
        }
    }

    /**
     * Unselects the three sort tabs, restores their normal typeface and gives sales and price the
     * ic_triangle_0 icon. The argument decides whether the coupon tab is cleared too.
     */
    private void resetCoupon(boolean resetCoupon) {
        mTvDefault.setSelected(false);
        mTvDefault.setTypeface(Typeface.DEFAULT);

        mTvSalesVolume.setSelected(false);
        mTvSalesVolume.setTypeface(Typeface.DEFAULT);

        mTvPrice.setSelected(false);
        mTvPrice.setTypeface(Typeface.DEFAULT);

        if (resetCoupon) {
            mTvCoupon.setSelected(false);
            mTvCoupon.setTypeface(Typeface.DEFAULT);
            mTvCoupon.setTextColor(MainApplication.sInstance.getResources().getColor(R.color.mSignificant_text));
        }
        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_0);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvSalesVolume.setCompoundDrawables(null, null, drawable, null);
        mTvPrice.setCompoundDrawables(null, null, drawable, null);
    }


    public void setOnFilterChangeListener(OnFilterChangeListener onFilterChangeListener) {
        mOnFilterChangeListener = onFilterChangeListener;
    }

    /**
     * Returns the bar to default sort with the coupon tab cleared, without notifying the listener.
     */
    public void setDefault() {
        resetCoupon(true);
        mTvDefault.setSelected(true);
        mTvDefault.setTypeface(Typeface.DEFAULT_BOLD);
        mCurrentSortType = TYPE_DEFAULT;
    }


    public void setCouponCanSort(boolean canSort) {
        mIsCouponCanSort = canSort;
    }

    /**
     * A separate type from FilterBar's listener even though the signature is the same, so one
     * listener class cannot be registered on both bars.
     */
    public interface OnFilterChangeListener {
        void onFilterChange(int sortType, boolean isCouponSelected, String startPrice, String endPrice);
    }
}
