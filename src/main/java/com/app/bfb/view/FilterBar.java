/*
 * Builds a sort-and-filter bar from layout_filter_bar and reports every change to one
 * OnFilterChangeListener. The sort tabs (default, sales volume, price), the bond tab and the
 * confirm button each set mCurrentSortType and the tab visuals, and most also settle the price
 * range before the callback is made. The selected flag on each TextView is the only record of
 * which tab is active, and onViewClicked reads it back to choose between first-tap and repeat-tap
 * behaviour. The price range the listener sees is held in mStartPrice/mEndPrice and changes only
 * through confirmPrice or filterPrice. ZeroTextWatcher cleans up the two price fields as the user
 * types.
 */
package com.app.bfb.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.util.CalculateUtil;

public class FilterBar extends ConstraintLayout {


    @BindView(R.id.tv_default)
    TextView mTvDefault;
    @BindView(R.id.tv_sales_volume)
    TextView mTvSalesVolume;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_bond)
    TextView mTvBond;
    @BindView(R.id.tv_filter)
    TextView mTvFilter;

    /**
     * Panel holding the two price fields; tv_filter shows and hides it.
     */
    @BindView(R.id.fl_filter)
    FrameLayout mFlFilter;
    @BindView(R.id.startPrice)
    EditText mEtStartPrice;
    @BindView(R.id.endPrice)
    EditText mEtEndPrice;

    /**
     * Last confirmed price range, which is the only range passed to the listener. An empty string
     * means no bound on that side. filterPrice compares the field text against these values.
     */
    private String mStartPrice = "";
    private String mEndPrice = "";

    /**
     * Values passed as sortType; each sortable column has an ASC/DESC pair.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SALE_ASC = 1;
    public static final int TYPE_SALE_DESC = 2;
    public static final int TYPE_COUPON_ASC = 3;
    public static final int TYPE_COUPON_DESC = 4;
    public static final int TYPE_PRICE_ASC = 5;
    public static final int TYPE_PRICE_DESC = 6;

    /**
     * When true, the bond tab acts as a sort choice that excludes the other tabs and sets the
     * coupon sort types. When false it is an independent on/off flag, and the other tabs leave it
     * alone. Defaults to false.
     */
    private boolean mIsCouponCanSort;

    /**
     * Starts at TYPE_DEFAULT (0).
     */
    private int mCurrentSortType;
    private OnFilterChangeListener mOnFilterChangeListener;

    public FilterBar(Context context) {
        super(context);
        initView();
    }

    public FilterBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout must be inflated into this view before bind, because bind looks up the ids in
        // this hierarchy. The watchers are attached afterwards because the EditText fields are
        // null until bind fills them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_bar, this);
        ButterKnife.bind(this);
        mEtStartPrice.addTextChangedListener(new ZeroTextWatcher(mEtStartPrice));
        mEtEndPrice.addTextChangedListener(new ZeroTextWatcher(mEtEndPrice));
        // Enter on the end price hides the keyboard and applies the price range
        mEtEndPrice.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey is called for both the down and the up event, so checking ACTION_DOWN
                // makes confirmPrice run once per Enter press.
                if (keyCode == KeyEvent.KEYCODE_ENTER &&
                        event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager manager = (InputMethodManager) mEtEndPrice.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    confirmPrice();
                }
                // Returning false leaves the key unconsumed, so the EditText still handles it
                // normally.
                return false;
            }
        });
    }

    @OnClick({R.id.tv_default, R.id.tv_sales_volume, R.id.tv_price, R.id.tv_bond, R.id.tv_filter, R.id.confirmPrice})
    public void onViewClicked(View view) {
        // The current field text is read before the switch so the sort branches can pass it to
        // filterPrice.
        String startPrice = mEtStartPrice.getText().toString();
        String endPrice = mEtEndPrice.getText().toString();
        switch (view.getId()) {
            case R.id.tv_default:
                // Tapping the default tab while it is already selected does nothing and makes no
                // callback.
                if (!view.isSelected()) {
                    // The other tabs are cleared; the bond tab is cleared only in coupon-sort
                    // mode, where it competes with the sort tabs.
                    resetBond(mIsCouponCanSort);
                    mTvDefault.setSelected(true);
                    mTvDefault.setTextSize(16);
                    mTvDefault.setTypeface(Typeface.DEFAULT_BOLD);

                    mCurrentSortType = TYPE_DEFAULT;
                    filterPrice(startPrice, endPrice);
                    if (mOnFilterChangeListener != null) {
                        mOnFilterChangeListener.onFilterChange(mCurrentSortType, mTvBond.isSelected(), mStartPrice, mEndPrice);
                    }
                }
                break;
            case R.id.tv_sales_volume:
                // A repeat tap flips the direction: DESC becomes ASC, and any other state becomes
                // DESC. For example, the first tap gives DESC (ic_triangle_2), the second ASC
                // (ic_triangle_1), and the third DESC again.
                if (view.isSelected()) {
                    if (mCurrentSortType == TYPE_SALE_DESC) {
                        mCurrentSortType = TYPE_SALE_ASC;
                        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                        // setCompoundDrawables draws using the drawable's own bounds, so they must
                        // be set to a real size or the arrow is not shown.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                    } else {
                        mCurrentSortType = TYPE_SALE_DESC;
                        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    // A first tap selects this tab and always starts at descending.
                    resetBond(mIsCouponCanSort);
                    mTvSalesVolume.setSelected(true);
                    mTvSalesVolume.setTextSize(16);
                    mTvSalesVolume.setTypeface(Typeface.DEFAULT_BOLD);
                    mCurrentSortType = TYPE_SALE_DESC;
                    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                }

                // Unconfirmed field text is dropped before the callback, so the listener receives
                // only the confirmed range.
                filterPrice(startPrice, endPrice);
                if (mOnFilterChangeListener != null) {
                    mOnFilterChangeListener.onFilterChange(mCurrentSortType, mTvBond.isSelected(), mStartPrice, mEndPrice);
                }
                break;
            case R.id.tv_price:
                if (view.isSelected()) {
                    // Same direction toggle as the sales tab, using the price types.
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
                    resetBond(mIsCouponCanSort);
                    mTvPrice.setSelected(true);
                    mTvPrice.setTextSize(16);
                    mTvPrice.setTypeface(Typeface.DEFAULT_BOLD);
                    // A first tap on price also starts at descending.
                    mCurrentSortType = TYPE_PRICE_DESC;
                    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                }
                filterPrice(startPrice, endPrice);
                if (mOnFilterChangeListener != null) {
                    mOnFilterChangeListener.onFilterChange(mCurrentSortType, mTvBond.isSelected(), mStartPrice, mEndPrice);
                }
                break;
            case R.id.tv_bond:
                // Deselecting the bond tab in coupon-sort mode switches the sort type to
                // TYPE_COUPON_ASC. Otherwise the sort type is unchanged and only the bond flag
                // goes off.
                if (view.isSelected()) {
                    if (mIsCouponCanSort) {
                        mCurrentSortType = TYPE_COUPON_ASC;
                    }
                    mTvBond.setSelected(false);
                    mTvBond.setTextSize(12);
                    mTvBond.setTextColor(MainApplication.sInstance.getResources().getColor(R.color.mUnimportant_text));
                } else {
                    // Selecting the bond tab in coupon-sort mode clears every tab, including this
                    // one, before it is reselected, and sorts by TYPE_COUPON_DESC. Outside that
                    // mode it only raises the bond flag next to the current sort.
                    if (mIsCouponCanSort) {
                        resetBond(true);
                        mCurrentSortType = TYPE_COUPON_DESC;
                    }
                    mTvBond.setSelected(true);
                    mTvBond.setTextSize(15);
                    mTvBond.setTypeface(Typeface.DEFAULT_BOLD);
                    mTvBond.setTextColor(MainApplication.sInstance.getResources().getColor(R.color.mSignificant_pink));
                }
                filterPrice(startPrice, endPrice);
                if (mOnFilterChangeListener != null) {
                    mOnFilterChangeListener.onFilterChange(mCurrentSortType, mTvBond.isSelected(), mStartPrice, mEndPrice);
                }
                break;
            // Only opens or closes the price panel; the sort type does not change and no callback
            // is made.
            case R.id.tv_filter:
                if (view.isSelected()) {
                    mTvFilter.setSelected(false);
                    mTvFilter.setTextSize(15);
                    mTvFilter.setTypeface(Typeface.DEFAULT);
                    mFlFilter.setVisibility(View.GONE);
                } else {
                    mTvFilter.setSelected(true);
                    mTvFilter.setTextSize(16);
                    mTvFilter.setTypeface(Typeface.DEFAULT_BOLD);
                    mFlFilter.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.confirmPrice:
                confirmPrice();
                break;
        }
    }

    // Drops the price range if the fields hold input that was never confirmed
    private void filterPrice(String startPrice, String endPrice) {
        // Example: with "10"–"50" confirmed and the fields now showing "10"–"80", both the stored
        // values and the fields are reset to "". When the fields still match the confirmed values,
        // nothing changes.
        if (!TextUtils.equals(mStartPrice, startPrice) || !TextUtils.equals(mEndPrice, endPrice)) {
            mEndPrice = "";
            mStartPrice = "";
            mEtStartPrice.setText(mStartPrice);
            mEtEndPrice.setText(mEndPrice);
        }
    }

    /**
     * Turns the field text into the confirmed range and always notifies the listener, even when
     * nothing changed.
     */
    private void confirmPrice() {
        String startPrice = mEtStartPrice.getText().toString();
        String endPrice = mEtEndPrice.getText().toString();
        // A range of "0" to "0" is treated as no range, so both the stored values and the fields
        // are emptied.
        if (TextUtils.equals(startPrice, "0") && TextUtils.equals(endPrice, "0")) {
            mStartPrice = "";
            mEndPrice = "";
            mEtStartPrice.setText(mStartPrice);
            mEtEndPrice.setText(mEndPrice);
        } else if (!TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)
                && CalculateUtil.comparePrices(startPrice, endPrice) > 0) {
            // swap a reversed range
            mStartPrice = endPrice;
            // When comparePrices returns a positive value, the two values trade places in both the
            // stored range and the fields. For example, "80" and "20" are stored as "20" and "80".
            mEndPrice = startPrice;
            mEtStartPrice.setText(mStartPrice);
            mEtEndPrice.setText(mEndPrice);
        } else {
            // The text is stored as typed, so an empty side stays an open bound.
            mStartPrice = startPrice;
            mEndPrice = endPrice;
        }
        if (mOnFilterChangeListener != null) {
            mOnFilterChangeListener.onFilterChange(mCurrentSortType, mTvBond.isSelected(), mStartPrice, mEndPrice);
        }
    }

    /**
     * Puts the default, sales and price tabs back to unselected, size 15 and the normal typeface,
     * and gives both arrow tabs the ic_triangle_0 icon. The argument decides whether the bond tab
     * is cleared as well.
     */
    private void resetBond(boolean resetBond) {
        mTvDefault.setSelected(false);
        mTvDefault.setTextSize(15);
        mTvDefault.setTypeface(Typeface.DEFAULT);

        mTvSalesVolume.setSelected(false);
        mTvSalesVolume.setTextSize(15);
        mTvSalesVolume.setTypeface(Typeface.DEFAULT);

        mTvPrice.setSelected(false);
        mTvPrice.setTextSize(15);
        mTvPrice.setTypeface(Typeface.DEFAULT);

        if (resetBond) {
            mTvBond.setSelected(false);
            mTvBond.setTextSize(12);
            mTvBond.setTypeface(Typeface.DEFAULT);
            mTvBond.setTextColor(MainApplication.sInstance.getResources().getColor(R.color.mUnimportant_text));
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
     * Resets the bar from outside: default sort, bond cleared, panel closed and fields emptied. It
     * makes no callback. mStartPrice/mEndPrice keep their values, so on the next sort click
     * filterPrice sees the emptied fields differ from them and clears them then.
     */
    public void setDefault() {
        resetBond(true);
        mTvDefault.setSelected(true);
        mTvDefault.setTextSize(16);
        mTvDefault.setTypeface(Typeface.DEFAULT_BOLD);
        mCurrentSortType = TYPE_DEFAULT;
        mTvFilter.setSelected(false);
        mTvFilter.setTextSize(15);
        mTvFilter.setTypeface(Typeface.DEFAULT);
        mFlFilter.setVisibility(View.GONE);
        mEtStartPrice.setText("");
        mEtEndPrice.setText("");
    }


    /**
     * Affects only later clicks; the current selection is not changed.
     */
    public void setCouponCanSort(boolean canSort) {
        mIsCouponCanSort = canSort;
    }

    /**
     * sortType is one of the TYPE_ constants. startPrice and endPrice are the confirmed range,
     * where "" means no bound.
     */
    public interface OnFilterChangeListener {
        void onFilterChange(int sortType, boolean isBondSelected, String startPrice, String endPrice);
    }

    // Strips leading zeros from the edited text
    public static class ZeroTextWatcher implements TextWatcher {


        private EditText mEditText;

        public ZeroTextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString();
            // Removes every leading '0' while more than one character remains. "007" becomes "7",
            // "00" becomes "0", "0.5" becomes ".5", and a lone "0" is kept.
            if (value.length() > 1 && value.indexOf("0") == 0) {
                while (value.length() > 1 && value.indexOf("0") == 0) {
                    value = value.substring(1);
                }
                // setText calls this watcher again, but the new text has no removable leading
                // zero, so it stops there. setSelection then moves the cursor to the end, because
                // setText resets it.
                mEditText.setText(value);
                mEditText.setSelection(mEditText.length());
            }
        }
    }

}
