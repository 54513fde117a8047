/*
 * Text watchers enable the two buttons from the phone and code lengths, and any edit of a field
 * hides the server hint that checkInfo showed there. checkInfo keeps the progress dialog open into
 * getCode on success and dismisses it only when the check fails. gainVerificationBtn gets onCreate
 * and onDestroy tied to the view's life, and every view field is usable only between bind and
 * unbind.
 */
package com.app.bfb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.JsonInfo;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.view.TimeButton;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * 免费注册：推荐人、QQ（选填）、手机号、短信验证码。
 * 参数 "label"：FreeRegisterActivity.LABEL_MOBILE "2" 手机号注册；LABEL_THIRD_PARTY "1" 第三方登录后注册
 * （BindingRegister，另带 openId、unionid、TAG、name、image）。
 * 取验证码前先 checkRegisterInfo 校验填写的资料；注册成功即登录，以结果 1001 关闭页面。
 */
public class FreeRegisterFragment extends BaseFragment {
    /**
     * Set by ButterKnife.bind in onCreateView; the lines right after the bind already use them.
     */
    EditText etReferrer;
    EditText etQQ;
    EditText etPhone;
    EditText verificationEdit;
    TimeButton gainVerificationBtn;
    Button btnRegister;
    /**
     * 各项的校验提示，显示服务器返回的原因
     */
    TextView tvHintReferrer;
    TextView tvHintQQ;
    TextView tvHintPhone;
    /**
     * 各项的清空按钮
     */
    ImageView ivOperateReferrer;
    ImageView ivOperateQQ;
    ImageView ivOperatePhone;
    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.free_register_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with the onDestroy call in onDestroyView.
        gainVerificationBtn.onCreate(savedInstanceState);
        gainVerificationBtn.setTimeButtomEnabled(false);//填写手机号后才可点击
        // Both buttons start off; the watchers turn them on as text arrives.
        btnRegister.setEnabled(false);
        watch(etReferrer, tvHintReferrer);
        watch(etQQ, tvHintQQ);
        watch(etPhone, tvHintPhone);
        // The code field has no hint row, so watch gets null and skips hiding one.
        watch(verificationEdit, null);
        return view;
    }

    /**
     * 输入变化：该项的提示收起；有手机号才能取验证码，手机号和验证码都有才能注册
     */
    private void watch(EditText edit, final TextView hint) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing a field hides its server reason, which may no longer apply.
                if (hint != null) {
                    hint.setVisibility(View.GONE);
                }
                // Each of the four watchers re-checks both buttons, so an edit to any field keeps
                // them in step.
                gainVerificationBtn.setTimeButtomEnabled(null, etPhone.length() > 0);
                // Example: a filled phone with an empty code leaves register off, and clearing the
                // phone turns both buttons off.
                btnRegister.setEnabled(etPhone.length() > 0 && verificationEdit.length() > 0);
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gain_verification_btn:
                checkInfo();
                break;
            case R.id.btn_register:
                Map<String, String> params = info();
                // Adds code to the same map that info builds, so the request carries tjr, qq,
                // mobile and code with no new check.
                params.put("code", verificationEdit.getText().toString().trim());
                // With no arguments, register takes the mobile endpoint.
                register(mActivity, hud, getArguments(), params);
                break;
        }
    }

    /**
     * Clearing the text fires that field's watcher, which hides its hint and re-gates the buttons.
     */
    public void onIvDelClick(View view) {
        switch (view.getId()) {
            case R.id.iv_operate_referrer:
                etReferrer.setText("");
                break;
            case R.id.iv_operate_QQ:
                etQQ.setText("");
                break;
            case R.id.iv_operate_phone:
                etPhone.setText("");
                break;
        }
    }

    /**
     * 填写的资料：推荐人 tjr、QQ qq、手机号 mobile（去掉显示用的空格）
     */
    private Map<String, String> info() {
        Map<String, String> params = new TreeMap<>();
        params.put("tjr", etReferrer.getText().toString().trim());
        params.put("qq", etQQ.getText().toString().trim());
        // Example: "12 34 56" becomes "123456"; only spaces are removed here, while the other two
        // fields are only trimmed.
        params.put("mobile", etPhone.getText().toString().replace(" ", ""));
        return params;
    }

    /**
     * 校验资料（推荐人是否存在、QQ/手机号是否已注册），通过后发验证码。
     * 不通过时 data 为出错项的参数名（tjr、qq、mobile），原因显示在该项的提示里
     */
    private void checkInfo() {
        hud.show();
        DataManager.getInstance().checkRegisterInfo(info(), new IHttpResponseListener<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo basicInfo) {
                if (basicInfo.code == 200) {
                    // The progress dialog stays up and is passed on through getCode.
                    getCode();
                    return;
                }
                hud.dismiss();
                // Example: data "qq" shows msg under the QQ field; any other data, null included,
                // falls back to a toast.
                TextView hint = "tjr".equals(basicInfo.data) ? tvHintReferrer : "qq".equals(basicInfo.data) ? tvHintQQ : "mobile".equals(basicInfo.data) ? tvHintPhone : null;
                if (hint != null) {
                    hint.setText(basicInfo.msg);
                    hint.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showToast(mContext, basicInfo.msg);
                }
            }

            @Override
            public void onFailed(Call<BasicInfo> call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    //获取验证码（类型 2 注册）
    private void getCode() {
        Map<String, String> params = new TreeMap<>();
        // Stripped the same way as in info, so the code goes to the number that passed the check.
        params.put("phone", etPhone.getText().toString().replace(" ", ""));
        params.put("type", "2");
        MobilePhoneFragment.getCode(hud, mActivity, gainVerificationBtn, params);
    }

    /**
     * 提交注册（FreeRegisterShortFragment 也用）：label "1" 带上第三方资料走 qqRegister，否则 mobileRegister；
     * 成功后同登录一样 loginBySign，以结果 1001 关闭页面
     */
    static void register(final Activity activity, final KProgressHUD hud, Bundle bundle, Map<String, String> params) {
        // Failure dismisses it here; on success, dismissing is left to MobilePhoneFragment.login.
        hud.show();
        IHttpResponseListener<JsonInfo> listener = new IHttpResponseListener<JsonInfo>() {
            @Override
            public void onSuccess(JsonInfo jsonInfo) {
                // Every reply goes to login unchecked, whatever its code.
                MobilePhoneFragment.login(activity, hud, jsonInfo);
            }

            @Override
            public void onFailed(Call<JsonInfo> call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        };
        // The third-party path adds five values from the arguments; a missing key goes in as a
        // null value.
        if (bundle != null && "1".equals(bundle.getString("label"))) {
            params.put("webname", bundle.getString("name"));
            params.put("webid", bundle.getString("openId"));
            params.put("unionid", bundle.getString("unionid"));
            params.put("web", bundle.getString("TAG"));
            params.put("image", bundle.getString("image"));
            DataManager.getInstance().qqRegister(params, listener);
        } else {
            DataManager.getInstance().mobileRegister(params, listener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run before unbind, which clears the bound fields.
        gainVerificationBtn.onDestroy();
        unbinder.unbind();
    }
}
