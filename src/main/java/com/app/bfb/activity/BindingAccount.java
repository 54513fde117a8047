/*
 * Binds an existing phone number to a third-party account for the identity passed in the fragment
 * arguments (open id, union id, type, nickname, avatar). The user types a number, requests an SMS
 * code through DataManager, then submits number and code with that identity to quickRegister. A
 * 200 reply is followed by loginBySign with the returned sign, after which the user is stored and
 * the host activity finishes with result 1001. Code -20007 hands everything to
 * FreeRegisterShortActivity instead. Two flags, one per input field, decide when the finish button
 * is enabled.
 */
package com.app.bfb.activity;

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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * 绑定已有手机号
 */
@NBSInstrumented
public class BindingAccount extends BaseFragment implements View.OnClickListener{
    private EditText mNumber_edit;
    private EditText mVerification_edit;
    private TimeButton gain_verification_btn;
    /**
     * True while the phone field holds at least one character; read by the code field's watcher.
     */
    private Boolean isNumber=false;
    /**
     * True while the verification code field is non-empty, despite its name; read by the phone
     * field's watcher.
     */
    private Boolean isPassword =false;
    /**
     * These start as empty strings and are replaced from the arguments; Bundle.getString gives
     * null for a missing key.
     */
    private String openID = "";
    private String unionid = "";
    private String tag = "";
    private String name = "";
    private String image = "";//头像
    /**
     * Passed only to FreeRegisterShortActivity in the -20007 case.
     */
    private String label= "1";//注册类别标签

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.mobile_phone_fragment, container, false);
        gain_verification_btn=(TimeButton)view.findViewById(R.id.gain_verification_btn);//获取验证码按钮
        // Hands the saved state to the countdown button; its onDestroy counterpart is called in
        // this fragment's onDestroy.
        gain_verification_btn.onCreate(savedInstanceState);
        gain_verification_btn.setTimeButtomEnabled(false);//填写手机号后才可点击
        // Must come after gain_verification_btn is assigned, because init sets this fragment as
        // its click listener.
        init(view);
        Bundle bundle=getArguments();//接收传递数据
        if (bundle!=null){
            openID = bundle.getString("openId");//openid
            unionid = bundle.getString("unionid");//unionid
            tag = bundle.getString("TAG");//第三方类别
            name = bundle.getString("name");//第三方帐号昵称
            image = bundle.getString("image");//头像
        }
        return  view;
    }
    private void init(View view){

        Button finish_btn=(Button)view.findViewById(R.id.finish_btn);
        mNumber_edit =(EditText)view.findViewById(R.id.number_edit);
        mVerification_edit = (EditText)view.findViewById(R.id.verification_edit);
        gain_verification_btn.setOnClickListener(this);
        Util.Change(mNumber_edit);//添加手机号码显示空格
        view.findViewById(R.id.register_hint).setVisibility(View.VISIBLE);//显示提示
        finish_btn.setText(R.string.binding_account);//绑定按钮
        //点击完成按钮
        finish_btn.setOnClickListener(new BGAOnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Runs the bind request; the double-click guard keeps a quick second tap from
                // sending it twice.
                verifyCode();//校验验证码
            }
        });
        //获取手机号码
        mNumber_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the number disables both buttons. Any text enables the code button, and
                // it enables finish only if the code field is also filled, so finish needs both
                // fields non-empty.
                if (s.length()<1){
                    finish_btn.setEnabled(false);
                    gain_verification_btn.setTimeButtomEnabled(null,false);
                    isNumber =false;
                }else {
                    isNumber =true;
                    gain_verification_btn.setTimeButtomEnabled(null,true);
                    if (isPassword){
                        finish_btn.setEnabled(true);
                    }
                }
            }
        });
        //获取用户输入验证码
        mVerification_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the phone watcher: finish is enabled only when this field and the
                // phone field both have text.
                if (s.length()<1){
                    finish_btn.setEnabled(false);
                    isPassword =false;
                }else {
                    isPassword =true;
                    if (isNumber){
                        finish_btn.setEnabled(true);
                    }
                }
            }
        });

    }
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.gain_verification_btn://获取验证码
                // Shown before the request and dismissed in both callbacks of getJGVerification.
                hud.show();
                getJGVerification();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    //获取验证码
    private void getJGVerification(){
        /*------------------------------------------------ 网络请求 Start ------------------------------------------------- */
        Map<String, String> params = new TreeMap<>();
        // Spaces shown by the phone field's formatting are removed before sending, so "123 4567
        // 8901" becomes "12345678901".
        params.put("phone", mNumber_edit.getText().toString().replace(" ",""));
        params.put("type", "6");
        DataManager.getInstance().getSMSCode(params, new IHttpResponseListener<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo basicInfo) {
                hud.dismiss();
                // Only code 200 starts the resend countdown. Any other code shows the server
                // message and leaves the button usable.
                if (basicInfo.code==200){
                    gain_verification_btn.startTime(mActivity,gain_verification_btn);
                    ToastUtil.showToast(mContext,MainApplication.sInstance.getString(R.string.code_succeed)); //"发送成功");
                }
                else {
                    ToastUtil.showToast(mContext,basicInfo.msg);
                }
            }
            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance,MainApplication.sInstance.getString(R.string.connected_error)); //"连接网络出错"
            }
        });
        /*------------------------------------------------ 网络请求 End ------------------------------------------------- */
    }
      private void verifyCode() {
        hud.show();
        // TreeMap keeps the keys in alphabetical order when the request is built.
        final Map<String, String> params = new TreeMap<>();
        params.put("webname", name);
        params.put("webid", openID);
        params.put("unionid", unionid);
        params.put("web", tag);
        params.put("mobile", mNumber_edit.getText().toString().replace(" ",""));
        params.put("code", mVerification_edit.getText().toString().replace(" ",""));
        // The third-party identity from the arguments goes with the phone and code so the server
        // can link them.
        params.put("tab", "1");
        DataManager.getInstance().quickRegister(params, new IHttpResponseListener<JsonInfo>() {
            @Override
            public void onSuccess(final JsonInfo jsonInfo) {
                if (jsonInfo.code==200) {
                    final Map<String, String> params1 = new TreeMap<>();
                    // The sign returned by the first request is the only parameter of the login
                    // request. hud stays up across both requests and is dismissed when the second
                    // one ends.
                    params1.put("sign", jsonInfo.data.la_sign);
                    DataManager.getInstance().loginBySign(params1, new IHttpResponseListener<NewLoginInfo>() {
                        @Override
                        public void onSuccess(NewLoginInfo newLoginInfo) {
                            hud.dismiss();
                            if (newLoginInfo.code==200){

                                // Stores the session from the first response's user fields plus
                                // the access token from the login response.
                                Util.applyUser(jsonInfo.data.name, jsonInfo.data.uid, jsonInfo.data.token, jsonInfo.data.ecode, jsonInfo.data.is_exist, newLoginInfo.data.original.access_token, mContext);

                                // Result code 1001 tells whoever started the host activity that
                                // binding and login succeeded.
                                mActivity.setResult(1001);
                                mActivity.finish();
                            }
                            else {
                                ToastUtil.showToast(mContext,newLoginInfo.msg);
                            }
                        }
                        @Override
                        public void onFailed(Call call, Throwable t) {
                            hud.dismiss();
                            ToastUtil.showToast(MainApplication.instance,MainApplication.sInstance.getString(R.string.connected_error)); //"连接网络出错");
                        }
                    });
                }
                else{
                    // On a non-200 first reply the second request is never made, so hud is
                    // dismissed here.
                    hud.dismiss();
                    if (jsonInfo.code==-20007) //-20007 直接注册
                        FreeRegisterShortActivity.startActionForResult(mActivity, openID, unionid,tag, name, mNumber_edit.getText().toString().replace(" ",""), mVerification_edit.getText().toString().replace(" ",""), image,label);
                    else
                        ToastUtil.showToast(mContext,jsonInfo.msg);
                }
            }

            @Override
            public void onFailed(Call<JsonInfo> call, Throwable t) {
                // A network failure on the first request ends the flow with a connection-error
                // toast.
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance,MainApplication.sInstance.getString(R.string.connected_error));//"连接网络出错"
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because onDestroy can run when onCreateView never assigned the button.
        if (gain_verification_btn!=null)
        gain_verification_btn.onDestroy();

    }
}
