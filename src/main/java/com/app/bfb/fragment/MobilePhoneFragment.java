/*
 * Phone-number and SMS-code sign-in screen that also sends unregistered numbers into registration.
 * Each text field keeps a flag. The send-code button is enabled once the number is non-empty, and
 * the finish button once both fields are. Sending a code and submitting both strip spaces from the
 * input and go through DataManager. submit either opens FreeRegisterShortActivity for an
 * unregistered number or hands the reply to the static login, which trades the returned sign for
 * an access token, saves the user and closes the activity. Subclasses swap the button text, the
 * code parameters and the submit step through the protected hooks.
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

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.FreeRegisterShortActivity;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.bgabanner.BGAOnNoDoubleClickListener;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.JsonInfo;
import com.app.bfb.entites.NewLoginInfo;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.view.TimeButton;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * 手机号 + 短信验证码登录/注册（RegisterFragmentActivity 第 1 页），布局与 BindingAccount 共用。
 * 号码未注册时（-20007）转到 FreeRegisterShortActivity 补填资料。
 * 找回密码的两页（MoblieFindFragment、QQFindFragment）沿用同一表单，只换验证码参数和提交。
 */
public class MobilePhoneFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Protected so the password-recovery subclasses can relabel the field and button in initView
     * and read the same inputs.
     */
    protected EditText mNumber_edit;
    protected EditText mVerification_edit;
    protected TimeButton gain_verification_btn;
    protected Button finish_btn;
    /**
     * 两个输入框是否有内容；都有内容时才能点完成
     */
    private Boolean isNumber = false;
    private Boolean isCode = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.mobile_phone_fragment, container, false);
        gain_verification_btn = (TimeButton) view.findViewById(R.id.gain_verification_btn);//获取验证码按钮
        // Paired with gain_verification_btn.onDestroy, which runs in this fragment's onDestroy.
        gain_verification_btn.onCreate(savedInstanceState);
        gain_verification_btn.setTimeButtomEnabled(false);//填写号码后才可点击
        gain_verification_btn.setOnClickListener(this);
        finish_btn = (Button) view.findViewById(R.id.finish_btn);
        // Starts disabled; only the two text watchers below turn it on, and only when both fields
        // are non-empty.
        finish_btn.setEnabled(false);
        mNumber_edit = (EditText) view.findViewById(R.id.number_edit);
        mVerification_edit = (EditText) view.findViewById(R.id.verification_edit);
        // Called after all four views are found but before the watchers are attached, so an
        // override can use every view, and text it sets does not update the two flags.
        initView();
        finish_btn.setOnClickListener(new BGAOnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Spaces are removed because the number field displays them; for example "123 4567
                // 8901" is sent as "12345678901".
                submit(mNumber_edit.getText().toString().replace(" ", ""), mVerification_edit.getText().toString().replace(" ", ""));
            }
        });
        mNumber_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked here; no length or format check is made before a code
                // is requested.
                isNumber = s.length() > 0;
                gain_verification_btn.setTimeButtomEnabled(null, isNumber);
                finish_btn.setEnabled(isNumber && isCode);
            }
        });
        mVerification_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isCode = s.length() > 0;
                finish_btn.setEnabled(isNumber && isCode);
            }
        });
        return view;
    }

    /**
     * 按钮文字与号码格式；找回密码页改写
     */
    protected void initView() {
        Util.Change(mNumber_edit);//添加手机号码显示空格
        finish_btn.setText(R.string.login_and_registration);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gain_verification_btn) {
            // Only the parameters differ between subclasses, so the request, the toasts and the
            // countdown stay shared.
            getCode(hud, mActivity, gain_verification_btn, smsParams(mNumber_edit.getText().toString().replace(" ", "")));
        }
    }

    /**
     * 取验证码的参数：手机号和验证码类型（1 手机号登录/注册）
     */
    protected Map<String, String> smsParams(String number) {
        // A TreeMap keeps the keys in sorted order; every request map in this file is built the
        // same way.
        Map<String, String> params = new TreeMap<>();
        params.put("phone", number);
        params.put("type", "1");
        return params;
    }

    //获取验证码：成功后按钮倒计时（FreeRegisterFragment 也用）
    static void getCode(final KProgressHUD hud, final Activity activity, final TimeButton button, Map<String, String> params) {
        hud.show();
        DataManager.getInstance().getSMSCode(params, new IHttpResponseListener<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo basicInfo) {
                hud.dismiss();
                if (basicInfo.code == 200) {
                    button.startTime(activity, button);
                    ToastUtil.showToast(activity, MainApplication.sInstance.getString(R.string.code_succeed));
                } else {
                    ToastUtil.showToast(activity, basicInfo.msg);
                }
            }

            @Override
            public void onFailed(Call<BasicInfo> call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * 手机号 + 验证码快捷登录：已注册的号码直接登录，未注册的（-20007）先补填资料再注册
     */
    protected void submit(final String mobile, final String code) {
        // The hud is dismissed on every path: directly for -20007 and for network failure, and
        // inside login otherwise.
        hud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("tab", "2");
        DataManager.getInstance().quickRegister(params, new IHttpResponseListener<JsonInfo>() {
            @Override
            public void onSuccess(JsonInfo jsonInfo) {
                if (jsonInfo.code == -20007) {//-20007 未注册，去注册
                    hud.dismiss();
                    // Carries the number and the code already entered over to the registration
                    // screen.
                    FreeRegisterShortActivity.startActionForResult(mActivity, mobile, code, FreeRegisterShortActivity.LABEL_MOBILE);
                } else {
                    // Every code other than -20007, error codes included, goes to login, which
                    // shows msg for anything that is not 200.
                    login(mActivity, hud, jsonInfo);
                }
            }

            @Override
            public void onFailed(Call<JsonInfo> call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * 登录/注册返回 200 后的第二步（同 AccountRegisterFragment）：用 la_sign 换 access_token，保存用户，
     * 再以结果 1001 关闭所在页面。非 200 只提示。hud 在此收起。
     */
    static void login(final Activity activity, final KProgressHUD hud, final JsonInfo jsonInfo) {
        if (jsonInfo.code != 200) {
            hud.dismiss();
            ToastUtil.showToast(activity, jsonInfo.msg);
            return;
        }
        Map<String, String> params = new TreeMap<>();
        // jsonInfo.data is read only after the 200 check, so an error reply without data never
        // reaches this line.
        params.put("sign", jsonInfo.data.la_sign);
        DataManager.getInstance().loginBySign(params, new IHttpResponseListener<NewLoginInfo>() {
            @Override
            public void onSuccess(NewLoginInfo newLoginInfo) {
                hud.dismiss();
                if (newLoginInfo.code == 200) {
                    // The saved user combines fields from the first reply with the access token
                    // from this second one, so both requests must succeed before anything is
                    // stored.
                    Util.applyUser(jsonInfo.data.name, jsonInfo.data.uid, jsonInfo.data.token, jsonInfo.data.ecode, jsonInfo.data.is_exist, newLoginInfo.data.original.access_token, activity);
                    activity.setResult(1001);
                    activity.finish();
                } else {
                    ToastUtil.showToast(activity, newLoginInfo.msg);
                }
            }

            @Override
            public void onFailed(Call<NewLoginInfo> call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers onDestroy running when onCreateView never did, in which case the
        // button was never assigned.
        if (gain_verification_btn != null)
            gain_verification_btn.onDestroy();
    }
}
