/*
 * Sets up process-wide state when the app starts, and supplies shared image-loading options.
 * onCreate fills the static instance fields and then initialises logging, the data layer, activity
 * tracking, foreground tracking, the global image loader, the monitor object, customer service
 * and, outside Robolectric, the web kernel. The static fields are shared mutable state that other
 * classes read and write directly. The image option helpers all start from one base builder. Each
 * one differs only in the displayer it attaches.
 */
package com.app.bfb;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;

import com.app.bfb.data.DataManager;
import com.app.bfb.service.MonitorObserver;
import com.app.bfb.util.CustomActivityManager;
import com.app.bfb.util.ForegroundCallbacks;
import com.app.bfb.util.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.smtt.sdk.QbSdk;

import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * 应用入口。保存全局单例和淘宝返利相关的开关，初始化数据层、Activity 管理、前后台监听、
 * 全局监听（MonitorObserver）和图片加载器。
 */
public class MainApplication extends Application {
    /**
     * Assigned in onCreate together with instance, so both hold the same object and are null
     * before Application.onCreate runs. Activities use sInstance to read string resources, for
     * example the connection-error text.
     */
    public static MainApplication sInstance;
    public static MainApplication instance;
    /**
     * TimeButton 保存倒计时（"time"、"ctime"），没有未完成的倒计时时可以为 null。
     */
    public static Map<String, Long> map;
    public static List<UserInfo> mFriendInfoList;
    /**
     * 淘宝返利比例和是否走联盟搜索，由启动页从设置接口读取。
     */
    public static float sTbRate;
    public static boolean isSearchTB;

    /**
     * Kept per process and never persisted. It starts false and resets to false on each process
     * start until setShowTbFanli is called.
     */
    private boolean mShowTbFanli;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        instance = this;
        // Clearing the adapters first leaves exactly one AndroidLogAdapter registered, so each log
        // call is printed once.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());
        // The data layer is initialised before any activity's onCreate can run, because the
        // Application is created first and the activities call DataManager.getInstance().
        DataManager.getInstance().init(this);
        CustomActivityManager.init(this);
        ForegroundCallbacks.init(this);
        // These defaults apply to display calls that pass no options of their own. The disk cache
        // limit works out to 50 × 1024 × 1024 = 52,428,800 bytes.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build())
                .diskCacheSize(50 * 1024 * 1024)
                .build());
        // 剪贴板搜索弹窗、重新登录和 IM 登录状态都由它监听（EventBus 持有它）
        new MonitorObserver();
        // 客服（七鱼）：不初始化时 isServiceAvailable 为 false，客服入口不可用
        Unicorn.init(this, null);
        // X5 内核初始化会启动下载，Robolectric 下跳过（WebView 退回系统内核）
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            // Both callbacks are empty, so nothing here waits for or reacts to the result of
            // kernel initialisation.
            QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                }

                @Override
                public void onViewInitFinished(boolean isX5) {
                }
            });
        }
    }

    /**
     * 列表是否显示淘宝商品的返利，由各列表接口的 if_see 设置。
     */
    public boolean isShowTbFanli() {
        return mShowTbFanli;
    }

    public void setShowTbFanli(boolean showTbFanli) {
        mShowTbFanli = showTbFanli;
    }

    /**
     * One placeholder resource covers loading, an empty URI and failure. RGB_565 stores 2 bytes
     * per pixel instead of 4, which halves bitmap memory but drops alpha. considerExifParams
     * applies the EXIF orientation. The builder is returned unbuilt so callers can add a displayer
     * first.
     */
    private static DisplayImageOptions.Builder getBaseOptions(int placeholderRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * 带淡入效果的普通配置
     */
    public static DisplayImageOptions getSimpleOptions(int placeholderRes) {
        // The fade-in runs for 300 ms each time an image is displayed.
        return getBaseOptions(placeholderRes).displayer(new FadeInBitmapDisplayer(300)).build();
    }

    /**
     * 不设置 displayer，图片直接显示
     */
    public static DisplayImageOptions getImageLoaderOptionsWithoutDisplayer(int placeholderRes) {
        return getBaseOptions(placeholderRes).build();
    }

    /**
     * 圆角图片，默认圆角 5dp
     */
    public static DisplayImageOptions getDisplayerStrokeOptions(int placeholderRes) {
        return getDisplayerStrokeOptions(placeholderRes, 5);
    }

    /**
     * cornerDp is in dp, and ScreenUtils.dip2px converts it to the pixel radius that
     * RoundedBitmapDisplayer expects.
     */
    public static DisplayImageOptions getDisplayerStrokeOptions(int placeholderRes, int cornerDp) {
        return getBaseOptions(placeholderRes)
                .displayer(new RoundedBitmapDisplayer(ScreenUtils.dip2px(cornerDp)))
                .build();
    }
}
