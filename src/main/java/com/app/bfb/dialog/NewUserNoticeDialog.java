/*
 * Shows a full-screen notice that the back key cannot close; its image and close views are wired
 * by ButterKnife. Any dismissal, from either view, calls StorageUserInfo.setNewUserNotice. Tapping
 * the image also forwards the RedPacketInfo to the item listener.
 */
package com.app.bfb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.entites.RedPacketInfo;
import com.app.bfb.listeners.OnItemClickListener;
import com.app.bfb.util.aes.StorageUserInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NewUserNoticeDialog extends Dialog {
    private OnItemClickListener mOnItemClickListener;
    private RedPacketInfo mInfo;
    private String mLastTime;


    public NewUserNoticeDialog(Context context, RedPacketInfo info, OnItemClickListener listener) {
        super(context);
        // requestWindowFeature must come before the content is set, so it runs in the constructor,
        // ahead of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mInfo = info;
        this.mOnItemClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_new_user_notice, null);
        setContentView(contentView);
        // Binds the @OnClick method to views inside contentView, so it has to follow inflation and
        // setContentView.
        ButterKnife.bind(this, contentView);
        Window dialogWindow = getWindow();
        //窗口背景设置成透明色
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        // Hooked to dismiss rather than to each button, so the flag is saved on every dismiss()
        // path.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                StorageUserInfo.setNewUserNotice();
            }
        });
    }

    @OnClick({R.id.iv_img, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_img:
                // Dismisses first, then calls the listener with position 0 and the stored info;
                // the listener may be null.
                dismiss();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(0, mInfo);
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
