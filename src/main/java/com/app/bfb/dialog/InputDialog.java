/*
 * Shows a centered prompt with a message and a text field, and passes the trimmed entry to an
 * OperateListener on confirm. Back press and outside taps cannot close it. Texts set through the
 * setters before show are applied in init during onCreate; only setTitleText also updates a title
 * view that is already built.
 */
package com.app.bfb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bfb.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class InputDialog extends Dialog implements View.OnClickListener {


    private String mContent;
    private int mTitleTextId;
    private TextView mTvTitle;
    private int mConfirmTextId;
    private int mCancelTextId;
    private EditText mEtPwd;
    private OperateListener mListener;

    public InputDialog(@NonNull Context context, String content, OperateListener listener) {
        super(context);
        mContent = content;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_dialog);
        Window dialogWindow = getWindow();

        WindowManager.LayoutParams attrs;
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        attrs = dialogWindow.getAttributes();
        getWindow().getAttributes().gravity = Gravity.CENTER;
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
        Button cancel = (Button) findViewById(R.id.cancel);
        Button confirm = (Button) findViewById(R.id.confirm);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        TextView content = (TextView) findViewById(R.id.content);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        // 0 means no resource id was set, so the layout's default text stays.
        if (mTitleTextId != 0) {
            mTvTitle.setText(mTitleTextId);
        }
        content.setText(mContent);
        if (mConfirmTextId != 0) {
            confirm.setText(mConfirmTextId);
        }
        if (mCancelTextId != 0) {
            cancel.setText(mCancelTextId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                if (mListener != null) {
                    // The entry is trimmed first, so "  abc " is reported as "abc", and an empty
                    // field gives an empty string. Neither button dismisses the dialog here.
                    mListener.onConfirm(mEtPwd.getText().toString().trim());
                }
                break;
            case R.id.cancel:
                if (mListener != null) {
                    mListener.onCancel();
                }
                break;
        }
    }

    public InputDialog setTitleText(int titleTextId) {
        mTitleTextId = titleTextId;
        // mTvTitle is null until onCreate, so before show only the id is stored and init applies
        // it later.
        if (mTvTitle != null) {
            mTvTitle.setText(mTitleTextId);
        }
        return this;
    }

    /**
     * Unlike setTitleText, this and setCancelText only store the id, so they take effect only if
     * called before onCreate.
     */
    public InputDialog setConfirmText(int confirmTextId) {
        mConfirmTextId = confirmTextId;
        return this;
    }

    public InputDialog setCancelText(int cancelTextId) {
        mCancelTextId = cancelTextId;
        return this;
    }

    public interface OperateListener {

        /**
         * Receives the trimmed text of the input field; onCancel receives nothing.
         */
        void onConfirm(String pwd);

        void onCancel();
    }
}
