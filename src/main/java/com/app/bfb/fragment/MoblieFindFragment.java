/*
 * Reuses the phone sign-in form for password recovery. It changes the button text, requests a
 * recovery SMS type, and on submit trades the number and code for a recovery token instead of
 * signing in. mWay chooses both the parameter names and the SMS type, so the QQ subclass changes
 * only that field and the hint.
 */
package com.app.bfb.fragment;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.FinishModificationActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.JsonInfo;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * 找回密码：手机号 + 短信验证码（FindPassWordFragmentActivity 第 0 页）。
 * 验证通过后服务器给出 token，带着 token、手机号去 FinishModificationActivity 设新密码；
 * 那里成功后返回 1001，本页所在的 Activity 随之关闭。
 */
public class MoblieFindFragment extends MobilePhoneFragment {
    /**
     * 找回方式，也是提交号码的参数名：mobile 手机号；qq QQ 号（QQFindFragment）
     */
    protected String mWay = "mobile";

    @Override
    protected void initView() {
        Util.Change(mNumber_edit);//添加手机号码显示空格
        finish_btn.setText("下一步");
    }

    /**
     * 验证码类型：4 手机号找回密码；5 QQ 找回（发到该 QQ 所绑定的手机）
     */
    @Override
    protected Map<String, String> smsParams(String number) {
        Map<String, String> params = new TreeMap<>();
        // Any mWay other than "qq" falls back to the phone key and type 4.
        params.put(mWay.equals("qq") ? "qq" : "phone", number);
        params.put("type", mWay.equals("qq") ? "5" : "4");
        return params;
    }

    @Override
    protected void submit(final String number, String code) {
        hud.show();
        Map<String, String> params = new TreeMap<>();
        // Unlike smsParams, the key here is mWay itself, so on the phone path the number is sent
        // as "mobile" and not "phone".
        params.put(mWay, number);
        params.put("code", code);
        DataManager.getInstance().getTokenForPwd(params, new IHttpResponseListener<JsonInfo>() {
            @Override
            public void onSuccess(JsonInfo jsonInfo) {
                // The hud is dismissed before either branch, because this path never goes through
                // the static login helper.
                hud.dismiss();
                if (jsonInfo.code == 200) {
                    // QQ 找回时手机号由服务器给出（data.name：该账号的手机号）
                    FinishModificationActivity.startActionForResult(mActivity, jsonInfo.data.token, mWay.equals("qq") ? jsonInfo.data.name : number, "findPassword");
                } else {
                    ToastUtil.showToast(mContext, jsonInfo.msg);
                }
            }

            @Override
            public void onFailed(Call<JsonInfo> call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }
}
