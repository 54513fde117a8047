/*
 * Manages a floating small window drawn over a game activity and its link to a game-box service.
 * Callers first call init (or initAndShow) to store the activity and ids. showSmallWindow then
 * builds layout params, a main-looper BuoyHandler and a FloatView, and registers listeners so
 * game-box results flow into finishGameboxBuoy. Service callbacks update mBuoyShown and mRedState
 * and post message codes 1 or 2 to the handler instead of touching views. removeSmallWindow posts
 * RemoveSmallWindowTask, which clears mFloatView and mLayoutParams so the next show starts over.
 */
package com.huawei.hms.support.api.game.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.huawei.hms.util.PackageHelper;
import com.huawei.hms.support.api.game.gamebox.BuoyCallback;
import com.huawei.hms.support.api.game.gamebox.BuoyManager;
import com.huawei.hms.support.api.game.gamebox.GameboxRequests;
import com.huawei.hms.support.api.game.gamebox.GameboxService;
import com.huawei.hms.support.api.game.common.GameInfo;
import com.huawei.hms.support.api.game.common.GamePreferences;
import com.huawei.hms.support.api.game.common.GameReporter;
import com.huawei.hms.support.api.game.ui.manager.GameUiManager;
import com.huawei.hms.support.log.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FloatWindowManager {
    /**
     * Eagerly created shared instance; showSmallWindow, requestBuoyRedInfo and parseBuoyRedInfo
     * read or write state through it.
     */
    private static FloatWindowManager sInstance = new FloatWindowManager();
    /**
     * Default buoy callback, which showSmallWindow unregisters from GameboxService before it
     * registers mFinishCallback.
     */
    private static BuoyCallback sBuoyCallback = new DefaultBuoyCallback();
    Activity mActivity;
    WindowManager.LayoutParams mLayoutParams;
    FloatView mFloatView;
    private String mCpId;
    private String mPackageName;
    String mAppId;
    private int mMinVersion;
    private Handler mHandler;
    private boolean mRequestShow = false;
    private boolean mBuoyShown = false;
    /**
     * Holds -1 before any response and after reset. updateRedState shows the red dot only for 0,
     * so any other value hides it.
     */
    private int mRedState = -1;
    private boolean mRedFlag = false;
    private boolean mAutoHide = false;
    /**
     * Guards the null check and creation of mFloatView in showSmallWindow and the null check in
     * removeSmallWindow.
     */
    private Object mLock = new Object();
    private BuoyCallback mFinishCallback = new BuoyStateCallback(this);
    private GameboxRequests.Callback mRedInfoCallback = new RedInfoCallback(this);

    public static FloatWindowManager getInstance() {
        return sInstance;
    }

    /**
     * FLAG_NOT_FOCUSABLE leaves key input with the activity below, TYPE_APPLICATION makes it an
     * application window, and TRANSLUCENT allows a see-through background.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        return layoutParams;
    }

    /**
     * Only stores the values; no window exists until showSmallWindow runs.
     */
    public void init(Activity activity, String cpId, String packageName, String appId) {
        this.mActivity = activity;
        this.mCpId = cpId;
        this.mPackageName = packageName;
        this.mAppId = appId;
    }

    public void initAndShow(Activity activity, String cpId, String packageName, String appId) {
        init(activity, cpId, packageName, appId);
        showSmallWindow();
    }

    public void showSmallWindow() {
        // The view and the window manager both come from the activity, so nothing is built for a
        // missing or finishing one.
        if (mActivity == null || mActivity.isFinishing()) {
            LogUtil.error("FloatWindowManager", "context is null");
            return;
        }
        // In auto-hide mode no window is built here. An AutoHideCallback is registered only if
        // auto-hide is enabled for the activity; either way the call returns.
        if (getInstance().isAutoHide()) {
            LogUtil.debug("FloatWindowManager", "smallWindow is auto hide");
            if (AutoHideManager.getInstance().isAutoHideEnabled(mActivity)) {
                AutoHideManager.getInstance().setCallback(new AutoHideCallback(this));
            }
            return;
        }
        LogUtil.debug("FloatWindowManager", "createSmallWindow");
        ScreenUtil.prepareScreen(mActivity);
        // A new BuoyHandler replaces the previous one on every call that gets this far, including
        // calls that then find the view already present.
        initHandler(mActivity);
        // The params survive repeated shows until RemoveSmallWindowTask drops them, so the
        // position is recomputed only after a removal.
        if (mLayoutParams == null) {
            mLayoutParams = createLayoutParams();
            mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            mLayoutParams.x = computeSmallWindowX();
            mLayoutParams.y = computeSmallWindowY();
            mLayoutParams.setTitle("com.huawei.hms.game.circle");
        }
        final WindowManager windowManager = getWindowManager(getContextOf(mActivity));
        synchronized (mLock) {
            // Checked under mLock so two callers cannot both create a FloatView; the second caller
            // returns here.
            if (mFloatView != null) {
                LogUtil.debug("FloatWindowManager", "smallWindow has exits");
                return;
            }
            mFloatView = new FloatView(mActivity);
            mFloatView.setWindowLayoutParams(mLayoutParams);
            mFloatView.show();
            LogUtil.debug("FloatWindowManager", "add small window:" + mLayoutParams.x + "," + mLayoutParams.y);
            // The window manager is resolved before the lock and handed to AddSmallWindowTask,
            // which runs on the UI thread.
            mActivity.runOnUiThread(new AddSmallWindowTask(this, windowManager));
            // 监听游戏盒关闭返回码
            BuoyManager.getInstance().addListener("finishBuoyDialog", new FinishBuoyCallback(this));
            // sBuoyCallback is removed before mFinishCallback is added, so afterwards only
            // mFinishCallback from this class stays registered.
            GameboxService.getInstance().removeBuoyCallback(sBuoyCallback);
            // 设置游戏盒关闭的回调接口
            GameboxService.getInstance().addBuoyCallback(mFinishCallback);
        }
    }

    public void removeSmallWindow(final Activity activity) {
        // The request flag and auto-hide are cleared first, even when there is no view to remove.
        setRequestShow(false);
        if (mAutoHide) {
            AutoHideManager.getInstance().stopAutoHide();
        }
        synchronized (mLock) {
            // Removal is posted only when a view exists. The detach and the clearing of fields
            // happen later in RemoveSmallWindowTask, on the given activity's UI thread.
            if (mFloatView != null) {
                activity.runOnUiThread(new RemoveSmallWindowTask(this, activity));
            }
        }
    }

    public void hideSmallWindow() {
        // Relies on the mActivity stored by init.
        removeSmallWindow(mActivity);
    }

    public void showGameboxBuoy(Context context, int gravity) {
        // The result arrives in ShowBuoyCallback; each call also registers a new
        // SwitchSubAccountCallback.
        GameboxService.getInstance().showBuoy(context, new ShowBuoyCallback(),
                gravity, mCpId, mPackageName, mAppId);
        GameboxService.getInstance().setSwitchSubAccountListener(new SwitchSubAccountCallback());

    }

    public void loadBuoy(Context context) {
        PackageHelper packageHelper = new PackageHelper(context);
        int version = packageHelper.getVersionCode("com.huawei.gamebox");
        // 确保当前游戏盒安装版本支持该接口
        if (version >= mMinVersion) {
            LoadBuoyCallback loadBuoyCallback = new LoadBuoyCallback();
            GameboxService.getInstance().loadBuoy(context, loadBuoyCallback, mCpId,
                    mPackageName, mAppId);
        }
    }

    public void requestBuoyRedInfo(Context context) {
        PackageHelper packageHelper = new PackageHelper(context);
        int version = packageHelper.getVersionCode("com.huawei.gamebox");
        // 确保当前游戏盒安装版本支持该接口
        if (version >= mMinVersion) {
            GameboxService.getInstance().requestRedInfo(context, mRedInfoCallback, mCpId,
                    mPackageName, mAppId);
        } else {
            // A version below the minimum, such as 5 against a minimum of 10, skips the request
            // and sets state 0, which makes updateRedState show the red dot.
            getInstance().setRedState(0);
        }
    }

    /**
     * Expects JSON with an integer isNeedRed. A missing key or a non-integer value throws
     * JSONException, which is logged and leaves mRedState unchanged.
     */
    void parseBuoyRedInfo(String resp) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(resp);
            int isNeedRed = jsonObject.getInt("isNeedRed");
            LogUtil.debug("FloatWindowManager", "getBuoyRedInfo isNeedRed:" + isNeedRed);
            //0：显示红点   1：不显示红点
            getInstance().mRedState = isNeedRed;
            // 通过Handler机制异步更新UI
            Message msg = new Message();
            // Code 2 is sent to the handler instead of calling updateRedState directly, so the
            // view updates on the main looper. mHandler exists only after showSmallWindow has run.
            msg.what = 2;
            mHandler.sendMessage(msg);
        } catch (JSONException e) {
            LogUtil.logException("FloatWindowManager", "getBuoyRedInfo resp exception", e);
        } catch (IllegalArgumentException e) {
            LogUtil.logException("FloatWindowManager", "getBuoyRedInfo resp exception", e);
        }
    }

    public int computeSmallWindowX() {
        // A ratio of exactly 0 counts as unset here and uses the default X. Example: width 1080
        // with ratio 0.5 gives 540.
        float xRatio = SmallWindowLocator.from(mActivity).getRatioX();
        return xRatio > 0 ? (int) (ScreenUtil.getScreenWidth(mActivity) * xRatio)
                : ScreenUtil.getDefaultX(mActivity);
    }

    public int computeSmallWindowY() {
        // Unlike X, a ratio of 0 is used. The product is truncated before the status bar height is
        // subtracted: height 1920, ratio 0.25 and status bar 60 give 480 - 60 = 420. A negative
        // ratio uses the default Y.
        float yRatio = SmallWindowLocator.from(mActivity).getRatioY();
        return yRatio >= 0 ? (int) (ScreenUtil.getScreenHeight(mActivity) * yRatio)
                - ScreenUtil.getStatusBarHeight(mActivity) : ScreenUtil.getDefaultY(mActivity);
    }

    void finishGameboxBuoy(int resultCode, String responseBody) {
        LogUtil.info("FloatWindowManager", "finishGameboxBuoy onResult result:" + resultCode + ", data:" + responseBody);
        // Only a zero result code with a non-empty body is parsed; any other result is just
        // logged. Results reach here from both FinishBuoyCallback and LoadBuoyCallback.
        if (resultCode == 0 && !TextUtils.isEmpty(responseBody)) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(responseBody);
                int ret = jsonObject.getInt("retCode");
                switch (ret) {
                    case 2:
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                        mBuoyShown = false;
                        break;
                    case 0:
                        BuoyManager.getInstance().dismiss();
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                LogUtil.logException("FloatWindowManager", "finishGameboxBuoy onResult JSONException:", e);
            }
        }
    }

    WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    final void updateRedState() {
        if (mFloatView != null) {
            // Only state 0 shows the dot, so the reset value -1 hides it. With no view, the state
            // is simply kept until a view exists.
            mFloatView.setRedVisible(mRedState == 0);
        }
    }


    /**
     * Parses retCode and reports it together with the two version strings. It sets mBuoyShown true
     * for 0 and false for 2, posting message 1 in both cases. Result code 10 means binding failed;
     * an error task is then posted to the UI thread if an activity is stored.
     */
    @NBSInstrumented
    class ShowBuoyCallback implements GameboxRequests.Callback {
        private ShowBuoyCallback() {
        }

        @Override
        public void onResult(int resultCode, String responseBody) {
            LogUtil.info("FloatWindowManager", "showGameboxBuoyWindow onResult:" +
                    resultCode + ", data:" + responseBody);
            if (resultCode == 0 &&
                    !TextUtils.isEmpty(responseBody)) {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(responseBody);
                    int ret = jsonObject.getInt("retCode");
                    // 打点数据上报，用于统计游戏盒
                    GameReporter.getInstance().report(mActivity,
                            "15150107",
                            GameInfo.getSdkVersion() + "|" + GameInfo.getHmsVersion() + "|" + ret);
                    switch (ret) {
                        case 0:
                            mBuoyShown = true;
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                            break;
                        case 2:
                            mBuoyShown = false;
                            Message message = new Message();
                            message.what = 1;
                            mHandler.sendMessage(message);
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.logException("FloatWindowManager", "showGameboxBuoyWindow onResult JSONException:", e);
                }


            }
            // Checked apart from the body parse; since 0 and 10 differ, at most one of the two
            // branches runs for a result.
            if (resultCode == 10) {
                LogUtil.error("FloatWindowManager", "Bind higame failed.");
                if (mActivity != null) {
                    mActivity.runOnUiThread(new ShowBuoyErrorTask(this));
                }
            }
        }
    }

    private class LoadBuoyCallback implements GameboxRequests.Callback {
        @Override
        public void onResult(int code, String resp) {
            // Load results share the close-handling path, so retCode 2 and 0 act here exactly as
            // they do for a closed dialog.
            finishGameboxBuoy(code, resp);
        }
    }


    private class SwitchSubAccountCallback implements BuoyManager.Listener {
        @Override
        public void onResult(int code, String data) {
            // Non-empty data is stored as the player id preference and the game UI is refreshed;
            // the code is ignored.
            if (!TextUtils.isEmpty(data)) {
                LogUtil.debug("FloatWindowManager", "[switchGameSubAccount] result:" + data);
                GamePreferences.getInstance().put(mActivity, "hms.game.sp.playerId", data);
                GameUiManager.getInstance().refresh(null);
            }
        }
    }

    public void setRequestShow(boolean show) {
        LogUtil.debug("FloatWindowManager", "setRequestShow:" + mRequestShow);
        mRequestShow = show;
    }

    public void setRedState(int redState) {
        // Applies to the view at once through updateRedState, whereas parseBuoyRedInfo goes
        // through the handler.
        mRedState = redState;
        updateRedState();
    }

    public int getMinVersion() {
        return mMinVersion;
    }

    public void setMinVersion(int minVersion) {
        this.mMinVersion = minVersion;
    }

    public boolean isBuoyShown() {
        return mBuoyShown;
    }

    public boolean hasRedInfo() {
        return mRedFlag;
    }

    public void setRedInfo(boolean hasRed) {
        mRedFlag = hasRed;
    }

    public boolean isAutoHide() {
        return mAutoHide;
    }

    public void setAutoHide(boolean autoHide) {
        mAutoHide = autoHide;
    }

    /**
     * Sends message 1 through mHandler, so showSmallWindow must have run first.
     */
    public void resetAndRefresh() {
        reset();
        Message msg = new Message();
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    public void reset() {
        // Changes only the fields; the view reflects them when a later message or updateRedState
        // call applies them.
        mBuoyShown = false;
        mRedState = -1;
    }

    private void initHandler(Context context) {
        // Bound to the main looper, so messages sent from service callback threads are handled on
        // the UI thread.
        mHandler = new BuoyHandler(this, context.getMainLooper());
    }

    /**
     * Returns its argument unchanged.
     */
    final Context getContextOf(Context context) {
        return context;
    }
}
