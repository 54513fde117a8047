/*
 * The page data is kept from construction. show builds a full-width dialog at the bottom of the
 * screen, and all five of its buttons route to this object's onClick. A platform button checks
 * that the matching app is installed, closes the dialog and shares a web link. One listener then
 * reports the outcome with a toast. mDialog stays null until show's Runnable has run on the UI
 * thread.
 */
package com.app.bfb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.bfb.R;
import com.app.bfb.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 网页分享面板：把网页（标题、描述、缩略图、链接）分享到微信、朋友圈、QQ 或 QQ 空间。
 * 网页的 JS 接口在非主线程调用，所以弹窗在 show() 时才到主线程上创建。
 */
public class ShareDialog implements View.OnClickListener {
    private final String mTitle;
    private final String mDescription;
    private final String mImageUrl;
    private final String mUrl;
    private final Activity mActivity;
    /**
     * A new dialog is created on every show, so after a second show this field refers to the
     * latest one.
     */
    private Dialog mDialog;

    /**
     * @param tag 分享来源，目前只有内部网页
     */
    public ShareDialog(Tag tag, String title, String description, String imageUrl, String url, Activity activity) {
        // tag is not stored; only the page data and the activity are kept.
        mTitle = title;
        mDescription = description;
        mImageUrl = imageUrl;
        mUrl = url;
        mActivity = activity;
    }

    public void show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown if the activity is already finishing by the time this Runnable
                // runs.
                if (mActivity.isFinishing()) {
                    return;
                }
                mDialog = new Dialog(mActivity);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.dialog_share);
                Window window = mDialog.getWindow();
                // The transparent background and zero decor padding let the layout span the full
                // width at the bottom instead of sitting inside the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                mDialog.findViewById(R.id.tv_wx).setOnClickListener(ShareDialog.this);
                mDialog.findViewById(R.id.tv_wx_circle).setOnClickListener(ShareDialog.this);
                mDialog.findViewById(R.id.tv_qq).setOnClickListener(ShareDialog.this);
                mDialog.findViewById(R.id.tv_qzone).setOnClickListener(ShareDialog.this);
                mDialog.findViewById(R.id.tv_cancel).setOnClickListener(ShareDialog.this);
                mDialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        SHARE_MEDIA platform;
        switch (v.getId()) {
            case R.id.tv_wx:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.tv_wx_circle:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.tv_qq:
                platform = SHARE_MEDIA.QQ;
                break;
            case R.id.tv_qzone:
                platform = SHARE_MEDIA.QZONE;
                break;
            // Cancel, and any id not listed above, only closes the dialog.
            default:
                mDialog.dismiss();
                return;
        }
        // If the app is missing, the dialog stays open so another platform can be picked. Both
        // WeChat targets show one message and both QQ targets the other.
        if (!UMShareAPI.get(mActivity).isInstall(mActivity, platform)) {
            ToastUtil.showToast(mActivity, platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE ? "请先安装微信" : "请先安装QQ");
            return;
        }
        mDialog.dismiss();
        UMWeb web = new UMWeb(mUrl);
        web.setTitle(mTitle);
        web.setDescription(mDescription);
        // A thumbnail is attached only when an image URL is given; with a null or empty URL the
        // link is shared without one.
        if (!TextUtils.isEmpty(mImageUrl)) {
            web.setThumb(new UMImage(mActivity, mImageUrl));
        }
        new ShareAction(mActivity).setPlatform(platform).withMedia(web).setCallback(mShareListener).share();
    }

    /**
     * One listener serves every share from this dialog; onStart shows nothing, and each of the
     * other three outcomes shows one toast.
     */
    private final UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showToast(mActivity, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(mActivity, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(mActivity, "分享取消");
        }
    };

    /**
     * 分享来源
     */
    public enum Tag {
        /**
         * 内部网页
         */
        INTER
    }
}
