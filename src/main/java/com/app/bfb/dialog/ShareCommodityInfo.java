/*
 * Shows a bottom sheet whose WeChat and QQ buttons open the matching app if it is installed, or
 * otherwise show a toast asking the user to install it. onCreate sizes the window to full width
 * and content height, applies the ShareAnimBottom window animation, and then init wires the
 * buttons. init also hides the two space-sharing buttons. Every handled click ends by dismissing
 * the dialog.
 */
package com.app.bfb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.util.ClipboardUtil;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ShareCommodityInfo extends Dialog implements View.OnClickListener
{
    private Activity activity;
    /**
     * Progress indicator created in init and shown and hidden around each click.
     */
    private KProgressHUD hud;

    public ShareCommodityInfo(Activity activity)
    {
        super(activity);
        this.activity = activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        // Same object as lp below, so the BOTTOM gravity is applied by setAttributes.
        WindowManager.LayoutParams attrib = getWindow().getAttributes();
        attrib.gravity = Gravity.BOTTOM;
        //设置弹出的动画效果
        window.setWindowAnimations(R.style.ShareAnimBottom);
        //get the attributes of the window.
        WindowManager.LayoutParams lp = window.getAttributes();
        //set width and height.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // WRAP_CONTENT keeps the sheet at its content's height, pinned to the bottom by the
        // gravity above.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //set attributes to the window.
        window.setAttributes(lp);

        //let the background for dialog is transparent.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setLayout(lp.width, lp.height);
        init();


    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    private void init()
    {
        hud = KProgressHUD.create(activity);
        TextView tv_share = findViewById(R.id.title_text);
        TextView tv_wx = findViewById(R.id.WX_img);
        TextView tv_wx_interspace = findViewById(R.id.friend_img);
        TextView tv_qq = findViewById(R.id.QQ_img);
        TextView tv_qq_interspace = findViewById(R.id.QQ_interspace_img);


        // The title comes from the share string resource.
        tv_share.setText(activity.getString(R.string.share));

        tv_wx.setOnClickListener(this);
        tv_qq.setOnClickListener(this);
        // Only the WeChat and QQ buttons get listeners; the other two are hidden and never react.
        tv_wx_interspace.setVisibility(View.GONE);
        tv_qq_interspace.setVisibility(View.GONE);

        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }

        });


    }

    @Override
    public void onClick(View view)
    {
        hud.show();
        switch (view.getId())
        {
            case R.id.WX_img:
                //打开微信
                if (Util.isAppInstalled(activity, "com.tencent.mm"))
                {
                    ClipboardUtil.openPackage(activity, "com.tencent.mm");
                }
                else
                {
                    ToastUtil.showToast(activity, "请安装微信");
                }
                break;
            case R.id.QQ_img:
                //打开QQ
                if (Util.isAppInstalled(activity, "com.tencent.mobileqq"))
                {
                    ClipboardUtil.openPackage(activity, "com.tencent.mobileqq");
                }
                else
                {
                    ToastUtil.showToast(activity, "请安装QQ");
                }
                break;
            default:
                break;
        }
        // Every click, whether or not its id matched, ends by hiding the indicator and closing the
        // dialog.
        hud.dismiss();
        dismiss();
    }
}
