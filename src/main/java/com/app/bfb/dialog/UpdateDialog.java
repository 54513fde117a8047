/*
 * Shows a centered update prompt that cannot be cancelled, built from VersionsInfo: the version
 * text, one line for each remark, and two button labels from the data. When isup is "1", the
 * cancel button sends a "finishMainActivity" broadcast and leaves the dialog open; otherwise it
 * dismisses the dialog and posts EventUpdateDialogShowState(false). The confirm button stores 0
 * through StorageUserInfo, opens a horizontal ProgressDialog, starts a download into an "aikebao"
 * folder on external storage, and dismisses this dialog. The download callbacks drive the progress
 * bar and then either install the file or show an error toast, and both outcomes post the same
 * false event.
 */
package com.app.bfb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.entites.VersionsInfo;
import com.app.bfb.eventbus.EventUpdateDialogShowState;
import com.app.bfb.okhttp.OkHttpUtils;
import com.app.bfb.okhttp.callback.FileCallBack;
import com.app.bfb.util.BroadCastManager;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.aes.StorageUserInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class UpdateDialog extends Dialog {

    private Activity activity;
    /**
     * Created only when confirm is pressed; the download callbacks reach it through
     * UpdateDialog.this, so it must exist before download runs.
     */
    private ProgressDialog dialog;
    private LinearLayout linerLayout;
    private View division;
    private VersionsInfo versionsInfo;

    public UpdateDialog(Activity activity, VersionsInfo versionsInfo) {
        super(activity);
        this.activity = activity;
        this.versionsInfo = versionsInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        Window thisWindow = getWindow();
        thisWindow.getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // With both back and outside taps disabled, the only way out is one of the two buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams params = thisWindow.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        thisWindow.setAttributes(params);
        // Transparent window background so that only the update_dialog layout's own background is
        // visible.
        thisWindow.setBackgroundDrawable(new ColorDrawable(0));
        thisWindow.setLayout(params.width, params.height);
        init();
    }

    private void init() {
        TextView versions = (TextView) findViewById(R.id.versions);
        Button cancel = (Button) findViewById(R.id.cancel);
        Button confirm = (Button) findViewById(R.id.confirm);
        linerLayout = (LinearLayout) findViewById(R.id.linerLayout);
        TextView textView;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first child of linerLayout is taken out and added again after the remarks, so it
        // ends up below them; with an empty remark list it simply returns to the end.
        division = linerLayout.getChildAt(0);
        linerLayout.removeView(division);
        for (int i = 0; i < versionsInfo.data.remark.size(); i++) {
            textView = new TextView(activity);
            textView.setText(versionsInfo.data.remark.get(i));
            // Only the last remark receives params, which gives it a 10dp bottom margin; the
            // earlier remarks keep the default layout params of addView.
            if (i == versionsInfo.data.remark.size() - 1) {
                params.setMargins(0, 0, 0, ScreenUtils.dip2px(activity, 10));
                textView.setLayoutParams(params);
            }
            linerLayout.addView(textView);
        }
        linerLayout.addView(division);
        versions.setText(versionsInfo.data.version);
        cancel.setText(versionsInfo.data.button1);
        confirm.setText(versionsInfo.data.button2);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // When isup equals "1" the dialog is not dismissed and no event is posted; it
                // stays up while the broadcast goes out through BroadCastManager.
                if (versionsInfo.data.isup.equals("1")) {
                    Intent intent = new Intent();
                    intent.setAction("finishMainActivity");
                    BroadCastManager.getInstance().sendBroadCast(activity, intent);
                } else {
                    dismiss();
                    EventBus.getDefault().post(new EventUpdateDialogShowState(false));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                StorageUserInfo.setUserUpdateShowNext(0);
                // The progress dialog is a separate window on the activity, so dismissing this
                // dialog right afterwards leaves the download progress visible.
                showProgressDialog();
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void showProgressDialog() {
        dialog = new ProgressDialog(activity);
        dialog.setTitle("提醒");
        dialog.setMessage("正在加载中,请稍后...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The maximum of 100 matches the percentage computed in inProgress; the dialog cannot be
        // cancelled, so it stays until onError or onResponse dismisses it.
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.show();
        download();
    }

    /**
     * Makes a GET request to data.download and saves the response as data.fileName under the
     * external storage root plus "/aikebao".
     */
    private void download() {
        OkHttpUtils
                .get()
                .url(versionsInfo.data.download)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/aikebao", versionsInfo.data.fileName) {
                    @Override
                    public void onBefore(Request request, int id) {
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction, so 0.375 becomes 37 on the 0 to 100 bar.
                        UpdateDialog.this.dialog.setProgress((int) (100 * progress));
                        Util.LogUtil.i("inProgress" + (int) (100 * progress));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Util.LogUtil.i("onError" + e.getMessage());
                        UpdateDialog.this.dialog.dismiss();
                        // The toast uses the application instance because this dialog has already
                        // been dismissed by the time the download fails.
                        ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                        EventBus.getDefault().post(new EventUpdateDialogShowState(false));
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        Util.LogUtil.i("onResponse" + response.getAbsolutePath());
                        UpdateDialog.this.dialog.dismiss();
                        // The downloaded file is handed to Util.installApk together with the
                        // activity before the closing event is posted.
                        Util.installApk(activity, response);
                        EventBus.getDefault().post(new EventUpdateDialogShowState(false));
                    }
                });
    }
}
