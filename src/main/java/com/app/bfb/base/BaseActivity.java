/*
 * Base for activities: it creates one progress HUD per activity before the framework's onCreate
 * runs. It captures the user's UID when the activity object is built, and offers a helper that
 * fills the shared title bar only where the layout has one.
 */
package com.app.bfb.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.util.aes.StorageUserInfo;
import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * 所有页面的基类：提供加载框 hud、当前用户的 UID，以及公共标题栏（layout/title_bar）的设置。
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected KProgressHUD hud;
    /**
     * Read once when the instance is constructed, so a UID stored later is not seen by an activity
     * object that already exists.
     */
    protected String UID = StorageUserInfo.getUID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 在 super 之前创建，子类在 super.onCreate 之后就能用
        hud = KProgressHUD.create(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置公共标题栏，布局里没有标题栏时什么也不做。
     *
     * @param showBack  显示返回按钮，点击关闭页面（布局已绑定点击事件时保留原事件）
     * @param title     标题，为 null 时不改
     * @param showRight 所有调用方都传 false，不处理
     * @param showLine  所有调用方都传 false，不处理
     */
    protected void initParameter(boolean showBack, String title, boolean showRight, boolean showLine) {
        TextView titleText = (TextView) findViewById(R.id.title_text);
        if (titleText != null && title != null) {
            titleText.setText(title);
        }
        // The title and the back button are looked up separately, so a layout with only one of
        // them still gets that one set up.
        View backBtn = findViewById(R.id.back_btn);
        if (backBtn != null) {
            if (showBack) {
                backBtn.setVisibility(View.VISIBLE);
                if (!backBtn.hasOnClickListeners()) {
                    backBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            } else {
                backBtn.setVisibility(View.GONE);
            }
        }
    }
}
