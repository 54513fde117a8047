/*
 * Presents a bottom-anchored share sheet that sends a fixed list of image files to one of four
 * targets, chosen by the tapped view. A tap first checks that the needed app package is installed.
 * It then shows a progress HUD and asks the media scanner to index the files for three of the
 * targets. Next it calls share, which either builds an explicit send intent or, for QZONE, goes
 * through Umeng's ShareAction. Each of the four targets ends by clearing the shared file list,
 * hiding the HUD and dismissing the dialog.
 */
package com.app.bfb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class FaddishGoodsShare extends Dialog implements View.OnClickListener {

    /**
     * Host activity: it creates the HUD, sends the scan broadcasts, shows toasts, looks up strings
     * and starts the share intents.
     */
    private Activity activity;
    private String title;
    private KProgressHUD hud;
    /**
     * A private copy filled in the constructor, so clearing it never touches the caller's list;
     * every share path empties it once the share is handed off.
     */
    private List<File> files = new ArrayList<>();

    public FaddishGoodsShare(@NonNull Activity activity, String title, List<File> files) {
        super(activity);
        this.activity = activity;
        this.title = title;
        // files must not be null, because addAll throws on null; its size later decides between
        // the single and multiple intent forms in share.
        this.files.addAll(files);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams attrs;
        // Zero decor padding, MATCH_PARENT width and a transparent background let the sheet span
        // the full screen width at the bottom, entering with the ShareAnimBottom style.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        attrs = dialogWindow.getAttributes();
        attrs.gravity = Gravity.BOTTOM;
        dialogWindow.setWindowAnimations(R.style.ShareAnimBottom);
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(attrs);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setLayout(attrs.width, attrs.height);
        initView();
    }

    private void initView() {
        hud = KProgressHUD.create(activity);  //正在加载对话框

        findViewById(R.id.WX_img).setOnClickListener(this);
        TextView share_friend = (TextView) findViewById(R.id.friend_img);
        findViewById(R.id.QQ_img).setOnClickListener(this);
        TextView share_qq_zone = (TextView) findViewById(R.id.QQ_interspace_img);
        share_friend.setOnClickListener(this);//分享到朋友圈
        share_qq_zone.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The title and the share_cancel label are applied only when a non-empty title was passed;
        // otherwise the layout's own texts stay.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.title_text)).setText(title);
            ((Button) findViewById(R.id.cancel_btn)).setText(activity.getString(R.string.share_cancel));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.WX_img || v.getId() == R.id.friend_img) {  //分享到微信好友和朋友圈需安装微信，其他需安装QQ
            if (!(Util.isAppInstalled(activity, "com.tencent.mm"))) {
                ToastUtil.showToast(activity, activity.getString(R.string.not_install_wx));
                return;
            }
        } else {
            if (!(Util.isAppInstalled(activity, "com.tencent.mobileqq"))) {
                ToastUtil.showToast(activity, activity.getString(R.string.not_install_qq));
                return;
            }
        }
        // Reached only after the matching package is installed, so a missing app leaves just a
        // toast and the dialog stays open; every target below hides the HUD again.
        hud.show();
        switch (v.getId()) {
            case R.id.WX_img://分享给微信好友
                for (int i = 0; i < files.size(); i++) {
                    try {
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + files.get(i).getPath())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.friend_img://分享给微信朋友圈
                for (int i = 0; i < files.size(); i++) {
                    try {
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + files.get(i).getPath())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // More than one image is not sent to WEIXIN_CIRCLE. With 3 files, the files are
                // only scanned, the pic_save_open_wechat tip is shown and the dialog closes; with
                // one or zero files, share is called.
                if (files.size() > 1) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String tip = MainApplication.sInstance.getString(R.string.pic_save_open_wechat);
                            ToastUtil.showToast(MainApplication.sInstance, tip);
                        }
                    });
                    files.clear();
                    hud.dismiss();
                    dismiss();
                } else {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;
            case R.id.QQ_img://分享给QQ好友
                for (int i = 0; i < files.size(); i++) {
                    try {
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + files.get(i).getPath())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.QQ_interspace_img://分享到QQ空间
                // QZONE skips the media-scan loop and goes straight to share, which routes it to
                // sharePicWord.
                share(SHARE_MEDIA.QZONE);
                break;
        }
    }

    private void share(SHARE_MEDIA media) {
        // QZONE is the only media sent through Umeng; the other three use an explicit intent to a
        // fixed activity of the target package, so the component switch below has no QZONE case.
        if (media == SHARE_MEDIA.QZONE) {
            sharePicWord(media);
        } else {
            Intent intent = new Intent();
            ComponentName comp = null;
            switch (media) {
                case WEIXIN:
                    comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    break;
                case WEIXIN_CIRCLE:
                    comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    break;
                case QQ:
                    comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                    break;
            }
            intent.setComponent(comp);
            intent.setType("image/*");
            // Only WEIXIN_CIRCLE with exactly one file uses ACTION_SEND with a single stream.
            // Every other case uses ACTION_SEND_MULTIPLE: WEIXIN with 3 files sends a list of 3
            // file URIs, and zero files send an empty list.
            if (media == SHARE_MEDIA.WEIXIN_CIRCLE && files.size() == 1) {
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files.get(0)));
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                ArrayList<Uri> imageUris = new ArrayList<>();//创建图片uri类型list
                for (File f : files) {
                    imageUris.add(Uri.fromFile(f));
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            }
            activity.startActivity(intent);
            // Clearing files after startActivity leaves the intent intact, since the intent
            // already holds its own list of URIs.
            files.clear();
            hud.dismiss();
            dismiss();
        }
    }

    /**
     * 友盟分享到QQ空间
     */
    private void sharePicWord(SHARE_MEDIA share_media) {
        // The images are collected in a list, then copied into an array of the same size, so 4
        // files give a 4-element array that withMedias receives in one call.
        UMImage[] umImages;
        List<UMImage> umImages1 = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            umImages1.add(new UMImage(activity, files.get(i)));
        }
        umImages = new UMImage[umImages1.size()];
        umImages1.toArray(umImages);
        new ShareAction(activity)
                .setPlatform(share_media)
                .withMedias(umImages)
                .share();
        // Cleanup runs right after share() is started, without waiting for any share result.
        files.clear();
        hud.dismiss();
        dismiss();
    }
}
