/*
 * Shows a centered message box that back press and outside taps cannot close. Its set of buttons
 * depends on a type code, and its clicks are reported to an OperateListener. The optional title,
 * confirm and cancel texts are stored by chained setters and read once in init during onCreate, so
 * they must be set before the dialog is first shown. Confirm and cancel only notify the listener;
 * only the close icon dismisses the dialog here.
 */
package com.app.bfb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bfb.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class HintDialog extends Dialog implements View.OnClickListener {


    /**
     * Type codes read by init: TYPE_ONE hides the cancel button and divider, TYPE_TWO shows both,
     * and TYPE_THREE also shows the close icon. Any other value keeps the layout's own visibility.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    private int mType;
    private String mContent;
    /**
     * String resource ids; 0 means unset, and then the layout's text stays.
     */
    private int mTitleTextId;
    private int mConfirmTextId;
    private int mCancelTextId;
    private OperateListener mListener;
    private TextView content;
    private Button tvConfirm;

    public HintDialog(Context context, int type, String content, OperateListener listener) {
        super(context);
        mType = type;
        mContent = content;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hint_dialog);
        Window dialogWindow = getWindow();

        WindowManager.LayoutParams attrs;
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        attrs = dialogWindow.getAttributes();
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Neither back press nor an outside tap closes it, so the buttons and the close icon are
        // the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        attrs.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(attrs);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setLayout(attrs.width, attrs.height);
        init();
    }

    private void init() {
        View divider = findViewById(R.id.divider);
        Button cancel = (Button) findViewById(R.id.cancel);
        tvConfirm = (Button) findViewById(R.id.confirm);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        content = (TextView) findViewById(R.id.content);
        ImageView dismiss = (ImageView) findViewById(R.id.dismiss);


        cancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);


        dismiss.setOnClickListener(this);
        if (mTitleTextId != 0) {
            tvTitle.setText(mTitleTextId);
        }
        content.setText(mContent);
        if (mConfirmTextId != 0) {
            tvConfirm.setText(mConfirmTextId);
        }
        if (mCancelTextId != 0) {
            cancel.setText(mCancelTextId);
        }
        if (mType == TYPE_ONE) {
            divider.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        } else if (mType == TYPE_TWO) {
            divider.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        } else if (mType == TYPE_THREE) {
            // Only TYPE_THREE makes the close icon visible; the other types leave it as the layout
            // defines it.
            dismiss.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // The listener may be null, in which case confirm and cancel do nothing and the
                // dialog stays open.
                if (mListener != null) {
                    mListener.onConfirm();
                }
                break;
            case R.id.cancel:
                if (mListener != null) {
                    mListener.onCancel();
                }
                break;
            case R.id.dismiss:
                dismiss();
                break;
        }
    }

    public HintDialog setTitleText(int titleTextId) {
        mTitleTextId = titleTextId;
        return this;
    }

    public HintDialog setConfirmText(int confirmTextId) {
        mConfirmTextId = confirmTextId;
        return this;
    }

    public HintDialog setCancelText(int cancelTextId) {
        mCancelTextId = cancelTextId;
        return this;
    }

    /**
     * content is assigned in init, so this works only after onCreate has run, that is, after the
     * dialog is shown.
     */
    public void setContentText(String text) {
        content.setText(text);
    }

    /**
     * Same precondition as setContentText: tvConfirm exists only after onCreate. Pass
     * View.VISIBLE, INVISIBLE or GONE.
     */
    public void  setConfirmVisibility( int visibility){
        tvConfirm.setVisibility(visibility);
    }

    public interface OperateListener {

        void onConfirm();

        void onCancel();
    }
}
