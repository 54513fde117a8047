package com.app.bfb.fragment;

/**
 * 找回密码：QQ 号 + 验证码（FindPassWordFragmentActivity 第 1 页）。
 * 验证码发到该 QQ 所绑定账号的手机；其余同 MoblieFindFragment。
 */
public class QQFindFragment extends MoblieFindFragment {

    public QQFindFragment() {
        mWay = "qq";
    }

    @Override
    protected void initView() {
        mNumber_edit.setHint("请输入绑定的QQ号");
        finish_btn.setText("下一步");
    }
}
