/*
 * Watches the clipboard to offer a product-search dialog, and handles expired logins and IM
 * login-state changes. A clipboard check runs each time the app comes to the foreground or an
 * EventCheckClipboard is posted. It reads the first clipboard item, filters it through
 * checkShowDialog, persists it so the same text is not offered twice, and shows a single
 * SeekClipboardDialog on the top activity. Choosing a search either opens the result screen or,
 * for a JD link with type 400, fetches a JD URL through getJDUrl and opens it in a web view or the
 * Kepler SDK. A visible update dialog suppresses the search dialog. Login expiry or an IM
 * login-state change sends the user to MainActivity with the registration screen on top.
 */
package com.app.bfb.service;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.Advertisement;
import com.app.bfb.activity.GuideActivity;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.SeekCommodityResultActivity;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.dialog.HintDialog;
import com.app.bfb.dialog.SeekClipboardDialog;
import com.app.bfb.entites.JDSearchInfo;
import com.app.bfb.eventbus.EventCheckClipboard;
import com.app.bfb.eventbus.EventReLogin;
import com.app.bfb.eventbus.EventUpdateDialogShowState;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.CustomActivityManager;
import com.app.bfb.util.ForegroundCallbacks;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.aes.StorageUserInfo;
import com.app.bfb.view.PermissionActivity;
import com.app.bfb.x5.X5WebViewActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import im.event.EventIMLogout;
import im.utils.FileHelper;
import im.utils.SharePreferenceManager;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Holds at most one search dialog and one hint dialog at a time; each is set back to null when
 * dismissed so the next use builds a fresh one.
 */
public class MonitorObserver {

    private ClipboardManager mClipboardManager;
    /**
     * Current search dialog, or null. It is reused only while it belongs to the current top
     * activity; otherwise it is replaced.
     */
    private SeekClipboardDialog mSeekClipboardDialog;
    /**
     * Progress HUD shown while the JD URL request runs; nulled once dismissed.
     */
    private KProgressHUD mOtherHud;
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    /**
     * Last clipboard text already offered, in its normalized form. It is loaded from storage so
     * text offered before a restart is not offered again.
     */
    private String mCopyText = StorageUserInfo.getUserSeekClipboardContent();
    /**
     * True while the update dialog is visible; no search dialog is shown then.
     */
    private boolean mIsUpdateDialogShowing;
    /**
     * Dialog shown after an IM login-state change; it is created only when null so repeated events
     * do not stack dialogs.
     */
    private HintDialog mHintDialog;

    public MonitorObserver() {
        // Every return to the foreground triggers a clipboard check; going to the background does
        // nothing.
        ForegroundCallbacks.get().addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                checkClipboardToShowDialog();
            }

            @Override
            public void onBecameBackground() {

            }
        });
        // EventBus registration delivers the @Subscribe methods, and the JMessageClient
        // registration delivers onEventMainThread.
        EventBus.getDefault().register(this);
        JMessageClient.registerEventReceiver(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程中订阅
    public void checkClipboard(EventCheckClipboard event) {
        checkClipboardToShowDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程中订阅
    public void updateDialogShowStateChange(EventUpdateDialogShowState event) {
        // When the update dialog appears, the search dialog is dismissed and dropped. When the
        // update dialog hides, nothing reopens until the next clipboard check.
        mIsUpdateDialogShowing = event.isShowing();
        if(mIsUpdateDialogShowing){
            if(mSeekClipboardDialog != null){
                mSeekClipboardDialog.dismiss();
                mSeekClipboardDialog = null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //在主线程中订阅
    public void reLogin(EventReLogin eventReLogin) {
        ToastUtil.showToast("登录过期，请重新登录");
        // Quits through Util.quit, then starts MainActivity, then reuses the same Intent with its
        // class swapped so RegisterFragmentActivity opens above it. The top activity is re-read
        // for each call.
        Util.quit(CustomActivityManager.getInstance().getTop());
        Intent intent = new Intent(CustomActivityManager.getInstance().getTop(), MainActivity.class);
        CustomActivityManager.getInstance().getTop().startActivity(intent);
        intent.setClass(CustomActivityManager.getInstance().getTop(), RegisterFragmentActivity.class);
        CustomActivityManager.getInstance().getTop().startActivity(intent);
    }

    private void checkClipboardToShowDialog() {
        // Reloads the persisted value on every check, so the comparison below uses whatever
        // StorageUserInfo currently holds.
        mCopyText = StorageUserInfo.getUserSeekClipboardContent();
        if (mIsUpdateDialogShowing) {
            return;
        }
        Activity topActivity = CustomActivityManager.getInstance().getTop();
        // Clipboard prompts are skipped while the ad, permission or guide screen is on top.
        if (topActivity instanceof Advertisement || topActivity instanceof PermissionActivity || topActivity instanceof GuideActivity) {
            return;
        }
        // The clipboard service is looked up lazily from the application context and cached.
        if (mClipboardManager == null) {
            mClipboardManager = (ClipboardManager)
                    MainApplication.sInstance.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        if (mClipboardManager != null && mClipboardManager.hasPrimaryClip()) {
            ClipData clipData = mClipboardManager.getPrimaryClip();
            if (clipData != null) {
                // Only the first item of the clip is considered.
                CharSequence clipText = clipData.getItemAt(0).getText();
                // 剪贴板内容不是文本（如图片、链接意图）
                if (clipText == null) {
                    return;
                }
                String text = clipText.toString();
                // Text longer than 500 characters is ignored without being stored.
                if(text.length() > 500){
                    return;
                }

                // Compared after the same two Util transformations used when storing, so copying
                // the same text again is skipped.
                if (TextUtils.equals(mCopyText, Util.getTBSeekText(Util.getTextWithoutEndNewline(text)))) {
                    return;
                }

                if (checkShowDialog(text)) {
                    // Stored before the dialog is shown, so text is not offered again even if the
                    // user closes the dialog unused.
                    mCopyText = Util.getTBSeekText(Util.getTextWithoutEndNewline(text));
                    StorageUserInfo.setUserSeekClipboardContent(mCopyText);
                    // There are three cases. With no dialog, one is created. With a dialog on the
                    // current top activity, only its text is updated. With a dialog on another
                    // activity, that one is dismissed and rebuilt on the top activity.
                    if (mSeekClipboardDialog == null) {
                        mSeekClipboardDialog = new SeekClipboardDialog(CustomActivityManager.getInstance().getTop(), mCopyText);
                        mSeekClipboardDialog.setOnSeekListener(new SeekClipboardDialog.OnSeekListener() {
                            @Override
                            public void onSeek(int type) {
                                if (StorageUserInfo.getRegisterState()) {
                                    if(type == 400 && Util.isJDLink(mCopyText)){
                                        getJDUrl(mCopyText);
                                    } else{
                                        SeekCommodityResultActivity.actionStart(CustomActivityManager.getInstance().getTop(), type, mCopyText, false);
                                        mSeekClipboardDialog.dismiss();
                                        mSeekClipboardDialog = null;
                                    }
                                } else {
                                    CustomActivityManager.getInstance().getTop().startActivity(new Intent(CustomActivityManager.getInstance().getTop(), RegisterFragmentActivity.class));
                                }
                            }
                        });
                    } else {
                        if (mSeekClipboardDialog.getContext() == CustomActivityManager.getInstance().getTop()) {
                            mSeekClipboardDialog.setSeekContent(mCopyText);
                        } else {
                            mSeekClipboardDialog.dismiss();
                            mSeekClipboardDialog = new SeekClipboardDialog(CustomActivityManager.getInstance().getTop(), mCopyText);
                            // Same handling as the listener attached when the dialog is first
                            // created.
                            mSeekClipboardDialog.setOnSeekListener(new SeekClipboardDialog.OnSeekListener() {
                                @Override
                                public void onSeek(int type) {
                                    if (StorageUserInfo.getRegisterState()) {
                                        if(type == 400 && Util.isJDLink(mCopyText)){
                                            getJDUrl(mCopyText);
                                        } else{
                                            SeekCommodityResultActivity.actionStart(CustomActivityManager.getInstance().getTop(), type, mCopyText, false);
                                            mSeekClipboardDialog.dismiss();
                                            mSeekClipboardDialog = null;
                                        }
                                    } else {
                                        CustomActivityManager.getInstance().getTop().startActivity(new Intent(CustomActivityManager.getInstance().getTop(), RegisterFragmentActivity.class));
                                    }
                                }
                            });
                        }
                    }
                    // Reached on all three paths, so a reused dialog is shown again with its
                    // updated text.
                    mSeekClipboardDialog.show();
                }
            }
        }
    }

    /**
     * 是否显示搜索弹窗
     *
     * @param text 剪贴板内容
     * @return 是否显示
     */
    public static boolean checkShowDialog(String text) {
        /*
         * 判断条件：
         * 1. 是淘宝/拼多多/京东的链接，显示搜索弹窗
         * 2. 不是其他链接
         * 3. 非链接
         *     3. 1. 大于等于8个字符
         *     3. 2. 包含中文
         *     3. 3. 不包含排除的关键字
         */
        if (TextUtils.isEmpty(text)) {
            // Empty or null text is never offered.
            return false;
        }
        // 是淘宝/拼多多/京东的链接
        if (Util.isTBLink(text) || Util.isPDDLink(text) || Util.isJDLink(text)) {
            // Shop links are accepted before the generic isLink test can reject them.
            return true;
        }
        // 不是其他链接
        if (Util.isLink(text)) {
            // Any other link is rejected. Non-link text must have at least 8 characters, contain
            // Chinese and avoid four excluded substrings. For example, a 10-character Chinese
            // product title passes, while a 7-character one, or one containing 会员, returns false.
            return false;
        }
        // 非链接
        return text.length() >= 8
                && Util.containsChineseChar(text)
                && !text.contains("ic_bfb_friend")
                && !text.contains("会员")
                && !text.contains("QQ号")
                && !text.contains("手机号");
    }

    /**
     * Shows a HUD on the top activity and requests a JD URL with the keyword as "q". On code 200
     * with no rebate amount, the URL opens at once. With a rebate amount, the HUD shows it
     * formatted through share_gain and the URL opens after 2000 ms. Tag 0 opens in
     * X5WebViewActivity; any other tag goes to Kepler with mOpenAppAction. A non-200 code toasts
     * the server message, and a request failure toasts the connection error.
     */
    private void getJDUrl(String keyword){
        mOtherHud = KProgressHUD.create(CustomActivityManager.getInstance().getTop());
        mOtherHud.setLabel("                        ");
        mOtherHud.show();
        // TreeMap keeps request parameters sorted by key.
        Map<String, String> parameter = new TreeMap<>();
        parameter.put("q", keyword);
        DataManager.getInstance().getJDSearchUrl(parameter, new IHttpResponseListener<JDSearchInfo>() {
            @Override
            public void onSuccess(JDSearchInfo info) {
                if(info.code == 200){
                    if(TextUtils.isEmpty(info.data.fanli_je)){
                        mOtherHud.dismiss();
                        mOtherHud = null;
                        if(info.data.tag == 0){
                            X5WebViewActivity.startAction(CustomActivityManager.getInstance().getTop(), info.data.url);
                        } else {
                            KeplerApiManager.getWebViewService().openAppWebViewPage(CustomActivityManager.getInstance().getTop(), info.data.url
                                    , mKeplerAttachParameter, mOpenAppAction);
                        }
                    } else {
                        // The rebate is rounded by CalculateUtil before being inserted into the
                        // share_gain string.
                        mOtherHud.setLabel(String.format(MainApplication.sInstance.getString(R.string.share_gain), CalculateUtil.round2AndSubZeroAndDot(info.data.fanli_je)));
                        // new Handler() binds to the Looper of the thread running onSuccess, and
                        // the delayed Runnable runs there.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                mOtherHud.dismiss();
                                mOtherHud = null;
                                if(info.data.tag == 0){
                                    X5WebViewActivity.startAction(CustomActivityManager.getInstance().getTop(), info.data.url);
                                } else {
                                    KeplerApiManager.getWebViewService().openAppWebViewPage(CustomActivityManager.getInstance().getTop(), info.data.url
                                            , mKeplerAttachParameter, mOpenAppAction);
                                }
                            }
                        }, 2000);
                    }
                    // The search dialog is dropped on any 200 response, before the delayed open
                    // runs.
                    if (mSeekClipboardDialog != null) {
                        mSeekClipboardDialog.dismiss();
                        mSeekClipboardDialog = null;
                    }
                } else {
                    // Server-side refusal: the HUD is cleared and the server's msg is shown.
                    mOtherHud.dismiss();
                    mOtherHud = null;
                    ToastUtil.showToast(MainApplication.sInstance, info.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                mOtherHud.dismiss();
                mOtherHud = null;
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Kepler result callback. The status is handled inside runOnUiThread on the top activity.
     * Status 3 opens the returned URL in X5WebViewActivity with false. Statuses 4, 2 and -1100
     * show a toast each, and any other status is ignored.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int status, final String url) {
            CustomActivityManager.getInstance().getTop().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (status == 3) {
                        /**
                         * 解析京东协议成功。
                         */
                        X5WebViewActivity.startAction(CustomActivityManager.getInstance().getTop(), url, false);
                    } else if (status == 4) {
                        ToastUtil.showToast("不在白名单");
                    } else if (status == 2) {
                        ToastUtil.showToast("协议错误");
                    } else if (status == -1100) {
                        ToastUtil.showToast("网络异常");
                    }
                }
            });

        }
    };

    /**
     * Receives LoginStateChangeEvent from the IM client registered in the constructor. When user
     * info is present, it caches the username and avatar path, then logs out of IM. It then posts
     * EventIMLogout, drops the search dialog, quits the top activity and shows the hint dialog.
     */
    public void onEventMainThread(LoginStateChangeEvent event) {
        final UserInfo myInfo = event.getMyInfo();
        if (myInfo != null) {
            File file = myInfo.getAvatarFile();
            String filePath;
            // Uses the avatar file when it exists on disk; otherwise it falls back to the path
            // FileHelper derives from the username.
            if (file != null && file.exists()) {
                filePath = file.getAbsolutePath();
            } else {
                filePath = FileHelper.getUserAvatarPath(myInfo.getUserName());
            }
            SharePreferenceManager.setCachedUsername(myInfo.getUserName());
            SharePreferenceManager.setCachedAvatarPath(filePath);
            JMessageClient.logout();
        }
        // Posted whether or not user info was present.
        EventBus.getDefault().post(new EventIMLogout());

        if(mSeekClipboardDialog != null){
            mSeekClipboardDialog.dismiss();
            mSeekClipboardDialog = null;
        }

        if(mHintDialog == null){
            // The dialog is built with the top activity as it is before Util.quit runs below.
            mHintDialog = new HintDialog(CustomActivityManager.getInstance().getTop(), 1, "您的账号在其他设备上登录"
                    , new HintDialog.OperateListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(CustomActivityManager.getInstance().getTop(), MainActivity.class);
                    CustomActivityManager.getInstance().getTop().startActivity(intent);
                    intent.setClass(CustomActivityManager.getInstance().getTop(), RegisterFragmentActivity.class);
                    CustomActivityManager.getInstance().getTop().startActivity(intent);
                    mHintDialog.dismiss();
                    mHintDialog = null;
                }

                @Override
                public void onCancel() {
                    // Cancel does the same as confirm: MainActivity, then registration on top,
                    // then the dialog is cleared.
                    Intent intent = new Intent(CustomActivityManager.getInstance().getTop(), MainActivity.class);
                    CustomActivityManager.getInstance().getTop().startActivity(intent);
                    intent.setClass(CustomActivityManager.getInstance().getTop(), RegisterFragmentActivity.class);
                    CustomActivityManager.getInstance().getTop().startActivity(intent);
                    mHintDialog.dismiss();
                    mHintDialog = null;
                }
            });
        }
        Util.quit(CustomActivityManager.getInstance().getTop());
        mHintDialog.show();
    }


}
