/*
 * Receives SMSSDK callbacks for requesting and submitting a verification code and turns them into
 * UI feedback: toasts, the TimeButton countdown and calls to MobSMSReceiveListener. afterEvent may
 * run off the main thread, so all handling is posted to the activity's UI thread. The
 * three-argument constructor is the one to use, because the no-argument one leaves mActivity null
 * and afterEvent would throw. The public flags record whether the last code request succeeded and
 * whether a callback has been handled.
 */
package com.app.bfb.util;

import android.app.Activity;
import android.text.TextUtils;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.view.TimeButton;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击获取验证码后，接收通知 发送验证码成功或者不成功
 */
public class MobSMSReceiveHandler extends EventHandler {
    private Activity mActivity;
    private TimeButton mTimeButton;
    private MobSMSReceiveListener mListener;
    /**
     * Set only when a listener is present, so without one it stays at its last value whatever the
     * SDK reports.
     */
    public Boolean isVerifyMobSucceed = false;
    public Boolean isGetCode = false;

    public MobSMSReceiveHandler() {
        super();
    }

    public MobSMSReceiveHandler(Activity activity, TimeButton timeButton, MobSMSReceiveListener listener) {
        super();
        this.mActivity = activity;
        this.mTimeButton = timeButton;
        this.mListener = listener;
    }

    @Override
    public void afterEvent(final int event, final int result, final Object data) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.code_succeed));
                        // The countdown starts only after the SDK confirms that the code was sent.
                        mTimeButton.startTime(mActivity, mTimeButton);
                        if (mListener != null) {
                            isVerifyMobSucceed = true;
                            mListener.onGetCodeSuccess();
                        }
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        if (mListener != null) {
                            mListener.onSubmitCodeSuccess();
                        }
                    }
                } else {//发送不成功
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        if (mListener != null) {
                            mListener.onGetCodeFail();
                            isVerifyMobSucceed = false;
                        }
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        if (mListener != null) {
                            mListener.onSubmitCodeFail();
                        }
                        ((Throwable) data).printStackTrace();
                        Throwable throwable = (Throwable) data;
                        throwable.printStackTrace();
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(throwable.getMessage());
                            String des = object.optString("detail");
                            String status = object.optString("status");
                            // Status 468 shows the local wrong-code message and returns, which
                            // skips setting isGetCode at the end of run.
                            if (!TextUtils.isEmpty(status) && status.equals("468")) {
                                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.verification_code_error));
                                return;
                            }
                            // Other statuses show the server's own detail text, and nothing is
                            // shown if detail is missing or empty.
                            if (!TextUtils.isEmpty(des)) {
                                ToastUtil.showToast(MainApplication.sInstance, des);
                            }
                        } catch (JSONException e) {
                            ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                            e.printStackTrace();
                        }

                    }
                }
                // Reached after every success and failure path except the 468 early return.
                isGetCode = true;
            }
        });

    }

    public interface MobSMSReceiveListener {
        void onGetCodeSuccess();

        void onGetCodeFail();

        void onSubmitCodeSuccess();

        void onSubmitCodeFail();
    }
}
