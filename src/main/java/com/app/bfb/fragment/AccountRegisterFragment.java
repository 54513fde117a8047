/*
 * Runs a password login screen: two text watchers enable the finish button only while both the
 * account and password fields hold text, and the finish button starts a two-step login. The first
 * request sends the credentials; a code of 200 yields a sign that a second request exchanges for
 * an access token, after which user data from both replies is stored and the host activity closes
 * with result 1001. A progress indicator is shown before the first request and dismissed on every
 * success, error and failure branch.
 */
package com.app.bfb.fragment;

import android.content.Intent;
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
import com.app.bfb.activity.fragmentActivity.FindPassWordFragmentActivity;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.JsonInfo;
import com.app.bfb.entites.NewLoginInfo;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

@NBSInstrumented
public class AccountRegisterFragment extends BaseFragment implements View.OnClickListener {
    private EditText mNumber_edit,mPassword_Edit;

    /**
     * Track whether each field is non-empty; each watcher reads the other's flag, so the button is
     * enabled only when both are true. The button's state before any typing comes from the layout.
     */
    private Boolean isNumber = false, isPassword = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.account_register, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        view.findViewById(R.id.find_pass_text).setOnClickListener(this);


        // Final so the anonymous watchers below can capture it.
        final Button finish_btn = (Button) view.findViewById(R.id.finish_btn);
        finish_btn.setOnClickListener(this);
        mNumber_edit = (EditText) view.findViewById(R.id.number_edit);
        mPassword_Edit = (EditText) view.findViewById(R.id.password_edit);

        mNumber_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field always disables the button, whatever the other field holds.
                if (editable.length() < 1) {
                    finish_btn.setEnabled(false);
                    isNumber = false;
                } else {
                    isNumber = true;
                    if (isPassword) {
                        finish_btn.setEnabled(true);
                    }
                }
            }
        });

        mPassword_Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() < 1) {
                    finish_btn.setEnabled(false);
                    isPassword = false;
                } else {
                    isPassword = true;
                    if (isNumber) {
                        finish_btn.setEnabled(true);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.find_pass_text:
                // Opens password recovery for a result under request code 1001.
                startActivityForResult(new Intent(getActivity(), FindPassWordFragmentActivity.class), 1001);
                break;
            case R.id.finish_btn:
                request();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void request() {
        hud.show();
        // A TreeMap keeps the parameters sorted by key, here pwd, type, user.
        Map<String, String> params = new TreeMap<>();
        params.put("type", "0");
        // All spaces are stripped from both values before sending, so "a b" is sent as "ab".
        params.put("user", mNumber_edit.getText().toString().replace(" ", ""));
        params.put("pwd", mPassword_Edit.getText().toString().replace(" ", ""));
        DataManager.getInstance().login(params, new IHttpResponseListener<JsonInfo>() {
            @Override
            public void onSuccess(final JsonInfo jsonInfo) {
                if (jsonInfo.code == 200) {

                    Map<String, String> params = new TreeMap<>();
                    // The second step is keyed only by the sign returned in the first reply.
                    params.put("sign", jsonInfo.data.la_sign);
                    DataManager.getInstance().loginBySign(params, new IHttpResponseListener<NewLoginInfo>() {
                        @Override
                        public void onSuccess(NewLoginInfo newLoginInfo) {
                            hud.dismiss();
                            if (newLoginInfo.code == 200) {
                                // Combines fields from both replies: name, uid, token, ecode and
                                // is_exist from the first, the access token from the second;
                                // jsonInfo is final so this inner callback can read it.
                                Util.applyUser(jsonInfo.data.name, jsonInfo.data.uid, jsonInfo.data.token, jsonInfo.data.ecode, jsonInfo.data.is_exist, newLoginInfo.data.original.access_token, mContext);
                                // Result 1001 tells the caller the login completed before the
                                // activity closes.
                                mActivity.setResult(1001);
                                mActivity.finish();
                            } else {
                                ToastUtil.showToast(mContext,newLoginInfo.msg);
                            }
                        }

                        @Override
                        public void onFailed(Call<NewLoginInfo> call, Throwable e) {
                            hud.dismiss();
                            // A network failure in either step shows the same generic
                            // connection-error toast instead of a server message.
                            ToastUtil.showToast(MainApplication.instance, MainApplication.sInstance.getString(R.string.connected_error));
                        }
                    });
                }else{
                    // A non-200 first reply stops the flow here and shows the server's message;
                    // the second request is never sent.
                    hud.dismiss();
                    ToastUtil.showToast(mContext, jsonInfo.msg);
                }
            }

            @Override
            public void onFailed(Call<JsonInfo> call, Throwable e) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.instance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }
}
