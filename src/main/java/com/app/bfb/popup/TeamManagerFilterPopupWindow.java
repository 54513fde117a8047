/*
 * Popup where the user picks a sort field, a sort direction and a low-to-high numeric range, then
 * gets the choices back when the popup closes. A click on a type or order view sets that view as
 * the only selected child of its container and records the matching constant in mType or mOrder.
 * Confirm, a tap on fl_root, or Enter in the high field dismisses the popup. onDismiss then tidies
 * the range and calls the listener. The selected state in the views and the m-fields must agree,
 * and reset sets both back to income, descending and an empty range.
 */
package com.app.bfb.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.view.FilterBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class TeamManagerFilterPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    /**
     * Values sent as the type argument of onFilter; each one matches one text view in glType.
     */
    public static final String TYPE_SUM_INCOME = "c.total_money";
    public static final String TYPE_VALID_MEMBER = "c.members";
    public static final String TYPE_SUM_SHOPPING_NUMBER = "c.times";
    public static final String TYPE_TB_SHOPPING_NUMBER = "c.shoppingtimes";
    public static final String TYPE_JD_SHOPPING_NUMBER = "c.jd_times";
    public static final String TYPE_PT_SHOPPING_NUMBER = "c.pdd_times";

    /**
     * Values sent as the order argument: tvHighToLow sets "desc" and tvLowToHigh sets "asc".
     */
    public static final String ORDER_ASC = "asc";
    public static final String ORDER_DESC = "desc";

    @BindView(R.id.gl_type)
    GridLayout glType;
    @BindView(R.id.tv_sum_shop_income)
    TextView tvSumShopIncome;
    @BindView(R.id.tv_valid_member)
    TextView tvValidMember;
    @BindView(R.id.tv_sum_shop_number)
    TextView tvSumShopNumber;
    @BindView(R.id.tv_tb_shop_number)
    TextView tvTbShopNumber;
    @BindView(R.id.tv_jd_shop_number)
    TextView tvJdShopNumber;
    @BindView(R.id.tv_pt_shop_number)
    TextView tvPtShopNumber;
    @BindView(R.id.fl_order)
    FrameLayout flOrder;
    @BindView(R.id.tv_high_to_low)
    TextView tvHighToLow;
    @BindView(R.id.tv_low_to_high)
    TextView tvLowToHigh;
    @BindView(R.id.et_low)
    EditText etLow;
    @BindView(R.id.et_high)
    EditText etHigh;

    /**
     * Current choices handed to onFilter. The constructor's reset call sets them to these same
     * defaults.
     */
    private String mType = TYPE_SUM_INCOME;
    private String mOrder = ORDER_DESC;
    /**
     * Only reset and onDismiss write these; typing in the fields does not change them until the
     * popup closes.
     */
    private String mLow = "";
    private String mHigh = "";

    private OnOperateListener mOnOperateListener;

    /**
     * height sets the popup's height, and the width fills the parent.
     */
    public TeamManagerFilterPopupWindow(Context context, int height) {
        super();
        // Focusable lets the EditTexts take keyboard input, and outside-touchable lets a touch
        // outside the window dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        View root = LayoutInflater.from(context).inflate(R.layout.popup_team_filter, null);
        setContentView(root);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);

        // Must run before the listeners and reset below, because they use the bound fields.
        ButterKnife.bind(this, root);

        setOnDismissListener(this);

        etLow.addTextChangedListener(new FilterBar.ZeroTextWatcher(etLow));
        etHigh.addTextChangedListener(new FilterBar.ZeroTextWatcher(etHigh));

        etHigh.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {

                // Only the key-down of Enter dismisses, so the matching key-up cannot trigger a
                // second call. Returning false leaves the key event unconsumed.
                if (KeyEvent.KEYCODE_ENTER == i && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    dismiss();
                }

                return false;
            }
        });

        // Puts the views into the state that matches the default field values.
        reset();
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        mOnOperateListener = onOperateListener;
    }

    @OnClick({R.id.fl_root, R.id.tv_sum_shop_income, R.id.tv_valid_member, R.id.tv_sum_shop_number, R.id.tv_tb_shop_number,
            R.id.tv_jd_shop_number, R.id.tv_pt_shop_number, R.id.tv_reset, R.id.tv_confirm, R.id.tv_high_to_low,
            R.id.tv_low_to_high, R.id.ll_content})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Runs on every click, including clicks that change no choice.
        hideSoftInput();

        switch (view.getId()) {
            case R.id.tv_sum_shop_income:
                // Clicking the choice that is already selected does nothing.
                if (!view.isSelected()) {
                    selectType(view);
                    mType = TYPE_SUM_INCOME;
                }
                break;
            case R.id.tv_valid_member:
                if (!view.isSelected()) {
                    selectType(view);
                    mType = TYPE_VALID_MEMBER;
                }
                break;
            case R.id.tv_sum_shop_number:
                if (!view.isSelected()) {
                    selectType(view);
                    mType = TYPE_SUM_SHOPPING_NUMBER;
                }
                break;
            case R.id.tv_tb_shop_number:
                if (!view.isSelected()) {
                    selectType(view);
                    mType = TYPE_TB_SHOPPING_NUMBER;
                }
                break;
            case R.id.tv_jd_shop_number:
                if (!view.isSelected()) {
                    selectType(view);
                    mType = TYPE_JD_SHOPPING_NUMBER;
                }
                break;
            case R.id.tv_pt_shop_number:
                if (!view.isSelected()) {
                    selectType(view);
                    mType = TYPE_PT_SHOPPING_NUMBER;
                }
                break;
            case R.id.tv_high_to_low:
                if (!view.isSelected()) {
                    selectOrder(view);
                    mOrder = ORDER_DESC;
                }
                break;
            case R.id.tv_low_to_high:
                if (!view.isSelected()) {
                    selectOrder(view);
                    mOrder = ORDER_ASC;
                }
                break;
            // Restores defaults but leaves the popup open.
            case R.id.tv_reset:
                reset();
                break;
            // Confirm and a tap on fl_root both close the popup; the results are delivered from
            // onDismiss, not here.
            case R.id.tv_confirm:
                dismiss();
                break;
            case R.id.fl_root:
                dismiss();
                break;
            // ll_content lands here, so a click on it only hides the keyboard.
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) etLow.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etLow.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Clears every child of glType and then selects view, so exactly one type view stays selected;
     * view must be one of glType's children for this to hold.
     */
    private void selectType(View view) {
        for (int i = 0; i < glType.getChildCount(); i++) {
            View child = glType.getChildAt(i);
            child.setSelected(false);
        }
        view.setSelected(true);
    }

    /**
     * Does the same for flOrder, so exactly one order view stays selected.
     */
    private void selectOrder(View view) {
        for (int i = 0; i < flOrder.getChildCount(); i++) {
            View child = flOrder.getChildAt(i);
            child.setSelected(false);
        }
        view.setSelected(true);
    }

    /**
     * Clearing the EditTexts here does not by itself reset mLow and mHigh, which is why they are
     * set directly below.
     */
    private void reset() {
        selectType(tvSumShopIncome);
        selectOrder(tvHighToLow);
        etLow.setText("");
        etHigh.setText("");

        mType = TYPE_SUM_INCOME;
        mOrder = ORDER_DESC;
        mLow = "";
        mHigh = "";
    }

    /**
     * Normalises the range before reporting it. Both "0" clears both fields. Low above high swaps
     * them, e.g. 50 and 10 become 10 and 50. Empty low with a high set becomes "0". A low with an
     * empty high passes through unchanged. Text that is not a number, such as ".", is not swapped.
     */
    @Override
    public void onDismiss() {
        String low = etLow.getText().toString();
        String high = etHigh.getText().toString();
        if (TextUtils.equals(low, "0") && TextUtils.equals(high, "0")) {
            mLow = "";
            mHigh = "";
            etLow.setText(mLow);
            etHigh.setText(mHigh);
        } else if (!TextUtils.isEmpty(low) && !TextUtils.isEmpty(high) && CalculateUtil.comparePrices(low, high) > 0) {
            mLow = high;
            mHigh = low;
            etLow.setText(mLow);
            etHigh.setText(mHigh);
        } else if (TextUtils.isEmpty(low) && !TextUtils.isEmpty(high)) {
            mLow = "0";
            mHigh = high;
            etLow.setText(mLow);
        } else {
            mLow = low;
            mHigh = high;
        }

        // Whatever the listener state, the tidied values have already been written to the fields
        // and the EditTexts. The listener hears onDismiss before onFilter.
        if (mOnOperateListener != null) {
            mOnOperateListener.onDismiss();
            mOnOperateListener.onFilter(mType, mOrder, mLow, mHigh);
        }
    }

    /**
     * Callbacks for when the popup closes and for the chosen type, order, low and high.
     */
    public interface OnOperateListener {
        void onDismiss();

        void onFilter(String type, String order, String low, String high);
    }
}
