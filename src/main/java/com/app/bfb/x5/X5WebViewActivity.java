/*
 * Hosts an X5 WebView page that loads a URL from its launching Intent and intercepts navigations
 * to shopping item pages. Item URLs are sent to the backend through DataManager, and the returned
 * links are opened in a native app or loaded back into the page. onCreate binds the toolbar, then
 * posts MSG_INIT_UI so that init() creates the WebView, attaches the URL-routing WebViewClient and
 * the progress and file-chooser WebChromeClient, and loads the start URL. mOpenInApp and shop are
 * shared between shouldOverrideUrlLoading and the network callbacks, so that reloading an item
 * already looked up is not intercepted again. Pending file-chooser callbacks wait in uploadFile
 * and uploadFiles until onActivityResult answers them.
 */
package com.app.bfb.x5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.dialog.HintDialog;
import com.app.bfb.dialog.WebViewEntranceTB;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.TaoCommandInfo;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeX5Client;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * Listens for clicks on the back, close and refresh buttons that initBtnListenser wires up, and
 * overrides the lifecycle methods to report to the NBS agent.
 */
@NBSInstrumented
public class X5WebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for mTestHandler: MSG_OPEN_TEST_URL loads the next numbered local test page,
     * and MSG_INIT_UI runs init().
     */
    public static final int MSG_OPEN_TEST_URL = 0;
    public static final int MSG_INIT_UI = 1;
    /**
     * Intent extra keys for the capture switches. init() reads them with a default of true, so a
     * launcher that omits them gets interception turned on.
     */
    public final static String TB_URL = "isCaptureTBUrl";
    private static final String TAG = "SdkDemo";
    public final static String URL = "URL";  //传入需要打开的url
    public static final String JD_URL = "isCaptureJDUrl";
    public NBSTraceUnit _nbs_trace;
    private HintDialog hintDialog;
    /**
     * Pending chooser callbacks. openFileChooser sets the single-Uri form and onShowFileChooser
     * sets the array form. onActivityResult delivers a value to whichever is set and then clears
     * it.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    private ImageButton mBack;
    private ImageButton mRefresh;
    private ViewGroup mViewParent;
    /**
     * Gate for the test-page loop. While it is false, MSG_OPEN_TEST_URL returns before loading
     * anything or advancing mCurrentUrl.
     */
    private boolean mNeedTestPage = false;
    /**
     * Passed to mBack.setAlpha in initBtnListenser when the API level is 16 or higher.
     */
    private final int disable = 120;
    public X5WebView mWebView;
    private ProgressBar mPageLoadingProgressBar = null;
    private Handler mHandler;
    /**
     * Set from the URL extra in init(), then overwritten by onPageFinished with each finished page
     * URL, so it holds the last finished page rather than the launch URL.
     */
    private String mHomeUrl;

    /**
     * Item id taken from the last item URL whose lookup succeeded in getJDLink or
     * getYiHaoDianData. It stays null until the first success. shouldOverrideUrlLoading compares
     * new item ids against it so the same item is allowed to load in the page.
     */
    private String shop = null;

    /**
     * True while item links should be redirected through a backend lookup. It is cleared once a
     * lookup result has been handed off, or when a Taobao-style lookup fails. It is set back to
     * true on back navigation and when openTB passes a URL to the installed app.
     */
    private Boolean mOpenInApp = true;
    /**
     * Per-launch switches copied from the JD_URL and TB_URL extras. isCaptureJDUrl gates only the
     * product-path JD branch, and isCaptureTBUrl gates only the tmall/taobao detail branch.
     */
    private Boolean isCaptureJDUrl = true;
    private Boolean isCaptureTBUrl = true;

    /**
     * Passed unchanged to openAppWebViewPage each time getJDLink opens a converted link.
     */
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();

    private final int mUrlStartNum = 0;
    /**
     * Number of the next local test page. Each MSG_OPEN_TEST_URL that gets past the gate loads
     * that page and increments the number.
     */
    private int mCurrentUrl = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * init() and test loads run on the main thread.
     */
    private Handler mTestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OPEN_TEST_URL:
                    if (!mNeedTestPage) {
                        return;
                    }

                    String testUrl = "file:///sdcard/"
                            + "outputHtml/html/"
                            + Integer.toString(mCurrentUrl) + ".html";
                    if (mWebView != null) {
                        mWebView.loadUrl(testUrl);
                    }

                    mCurrentUrl++;
                    break;
                case MSG_INIT_UI:
                    init();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private ImageButton img_close;
    private TextView title;

    /**
     * 普通使用方法
     */
    public static void startAction(Context ctx, String url) {
        Intent intent = new Intent(ctx, X5WebViewActivity.class);
        intent.putExtra(URL, url);
        ctx.startActivity(intent);
    }

    /**
     * 可选择以新任务栈方式启动
     */
    public static void startAction(Context ctx, Boolean lunch, String url) {
        Intent intent = new Intent(ctx, X5WebViewActivity.class);
        intent.putExtra(URL, url);
        if (lunch) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * 检测是否需要拦截返利
     */
    public static void startAction(Context ctx, String url, Boolean isCaptureJDUrl) {
        Intent intent = new Intent(ctx, X5WebViewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(JD_URL, isCaptureJDUrl);
        ctx.startActivity(intent);
    }

    /**
     * 检测是否需要拦截返利
     */
    public static void startAction(Boolean isCaptureTBUrl, String tbUrl, Context ctx) {
        Intent intent = new Intent(ctx, X5WebViewActivity.class);
        intent.putExtra(URL, tbUrl);
        intent.putExtra(TB_URL, isCaptureTBUrl);
        ctx.startActivity(intent);
    }

    /**
     * 在Activity中使用，接收回调参数
     */
    public static void startActionForResult(Activity ctx, String url, int requestCode) {
        Intent intent = new Intent(ctx, X5WebViewActivity.class);
        intent.putExtra(URL, url);
        ctx.startActivityForResult(intent, requestCode);
    }

    /**
     * 在Fragment中使用，接收回调参数
     */
    public static void startActionForResult(Fragment ctx, String url, int requestCode) {
        Intent intent = new Intent(ctx.getActivity(), X5WebViewActivity.class);
        intent.putExtra(URL, url);
        ctx.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK is the deprecated string form of the API level. That is why it is
            // parsed inside a try block and why the deprecation warning is suppressed.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.web_activity);
        mViewParent = (ViewGroup) findViewById(R.id.webView1);

        // The toolbar views must be bound before init() runs, because onPageFinished and
        // onProgressChanged use img_close and title.
        initBtnListenser();
        // WebView creation is deferred by 10 ms through mTestHandler, so mWebView is null until
        // init() runs. The null checks in onClick, onKeyDown and onDestroy cover that window.
        mTestHandler.sendEmptyMessageDelayed(MSG_INIT_UI, 10);
        mHandler = new Handler();
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.img_back:
                // Back walks the WebView history first and turns interception back on. The page
                // closes only when there is no history left.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    mOpenInApp = true;
                } else {
                    finish();
                }
                break;
            case R.id.img_close:
                finish();
                break;
            case R.id.img_refresh:
                if (mWebView != null) {
                    mWebView.reload();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The max of 100 matches the 0–100 range that onProgressChanged passes to setProgress.
     */
    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(
                this.getResources().getDrawable(R.drawable.color_progressbar));
    }

    /**
     * Runs once, from MSG_INIT_UI. It creates the WebView, attaches both clients and the settings,
     * then reads the launch extras and loads the start URL.
     */
    private void init() {
        // 初始化webview
        mWebView = new X5WebView(this, null);
        NBSWebChromeX5Client.addWebViewBridge(mWebView);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        initProgressBar();
        // webview 监听器
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                try {
                    Util.LogUtil.i("---------url--------" + url);
                    //检测任务
                    if (url.contains("http://www.rebate-shop.example/notice/item/id=")) {
                        mWebView.goBack();
                        new WebViewEntranceTB(X5WebViewActivity.this, url).show();
                        return true;
                    } else if (url.startsWith("weixin://wap/pay?")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                        return true;
                    }
                    //判断是否京东宝贝
                    else if (url.startsWith("https://item.m.jd.com/ware/view.action?")
                            || url.startsWith("https://wqs.jd.com/pingou/item.shtml?")) {
                        if (mOpenInApp) {
                            getJDLink(url);
                        }
                        return mOpenInApp;
                    } else if (url.startsWith("https://item.m.jd.com/product/")
                            || url.startsWith("https://mitem.jd")) {
                        if (isCaptureJDUrl) {
                            String tmp;
                            if (url.contains("?")) {
                                tmp = url.substring(0, url.indexOf("?"))
                                        .replaceAll("https://item.m.jd.com/product/", "")
                                        .replaceAll(".html", "");
                            } else {
                                tmp = url.replaceAll("https://item.m.jd.com/product/", "")
                                        .replaceAll(".html", "");
                            }
                            if (mOpenInApp || shop == null || !shop.equals(tmp)) {
                                getJDLink(url);
                                return true;
                            }
                        }
                        return false;
                    }
                    //判断是否1号店宝贝
                    else if (url.startsWith("https://item.m.yhd.com") || url.startsWith("http://item.m.yhd.com")) {
                        String tmp1;
                        if (url.contains("?")) {
                            tmp1 = url.substring(0, url.indexOf("?"))
                                    .replaceAll("https://item.m.yhd.com/", "")
                                    .replaceAll(".html", "");
                        } else {
                            tmp1 = url.replaceAll("https://item.m.yhd.com/", "")
                                    .replaceAll(".html", "");
                        }
                        if (mOpenInApp || shop == null || !shop.equals(tmp1)) {
                            getYiHaoDianData(url);
                            return true;
                        }
                        return false;
                    }
                    //拦截intent协议
                    else if (url.startsWith("intent://")) {
                        return true;
                    }
                    //判断是否天猫宝贝
                    else if (url.startsWith("https://detail.tmall.com/") || url.startsWith("https://detail.m.tmall.com/") || url.startsWith("https://h5.m.taobao.com") || url.startsWith("https://detail.ju.taobao.com") || url.startsWith("https://ju.taobao.com")) {
                        if (mOpenInApp && isCaptureTBUrl) {
                            String pid;
                            // The value after ?id=, then &id=, then &item_id= is taken up to the
                            // next &. For example, ...?id=123&spm=x gives pid 123. If id= appears
                            // only in another form, such as a leading ?item_id=, tmp stays empty
                            // and an empty pid is sent.
                            if (url.contains("id=")) {
                                String tmp = "";
                                if (url.contains("?id=")) {
                                    tmp = url.substring(url.indexOf("?id=") + 4);
                                } else if (url.contains("&id=")) {
                                    tmp = url.substring(url.indexOf("&id=") + 4);
                                } else if (url.contains("&item_id=")) {
                                    tmp = url.substring(url.indexOf("&item_id=") + 9);
                                }
                                int end = tmp.indexOf("&");
                                pid = end >= 0 ? tmp.substring(0, end) : tmp;
                                Util.LogUtil.i("---------pid--------" + pid);
                                getTBUrl(url, pid);
                                return true;
                            }
                        }
                        return false;
                    }
                    //支付宝
                    else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // 检查是否有应用可以处理该链接
                        if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                            startActivityIfNeeded(intent, -1);
                            X5WebViewActivity.this.finish();
                            return true;
                        } else {
                            ToastUtil.showToast(X5WebViewActivity.this, "请安装支付宝");
                            return false;
                        }
                    } else if (url.startsWith("https://s.click.taobao.com")) {
                        if (Util.isAppInstalled(X5WebViewActivity.this, "com.taobao.taobao")) {
                            Map<String, String> exParams = new HashMap<>();
                            exParams.put("isv_code", "appisvcode");
                            AlibcTrade.show(X5WebViewActivity.this, new AlibcPage(url), new AlibcShowParams(OpenType.Native, false), null, exParams, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                    Logger.i(alibcTradeResult.resultType.name());
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    Logger.i("AlibcTrade.show onFailure:code=" + i + ",msg=" + s);
                                }
                            });
                            finish();
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView arg0, SslErrorHandler arg1,
                                           SslError arg2) {
                // 证书错误时拒绝加载
                arg1.cancel();
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {

                super.onPageFinished(webView, url);
                try {


                    // Posted after every finished page. It has no effect while mNeedTestPage is
                    // false.
                    mTestHandler.sendEmptyMessageDelayed(MSG_OPEN_TEST_URL, 1000);
                    mHomeUrl = url;
                    if (url != null) {
                        // The close button is hidden on the JD search page and on the two
                        // rebate-site list and help pages, and shown everywhere else.
                        if (url.startsWith("https://so.m.jd.com/ware/search.action?") || url.startsWith("http://www.rebate-shop.example/app/taolist/") || url.startsWith("https://m.rebate-shop.example/wap/common/helpList")) {
                            img_close.setVisibility(View.INVISIBLE);
                        } else {
                            img_close.setVisibility(View.VISIBLE);
                        }
                        // Reaching the authorization page triggers getAuthResult, which sets the
                        // activity result and finishes this page.
                        if (url.startsWith("https://other.rebate-shop.example/taoaccredit")) {
                            getAuthResult();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // Drives the progress bar and title, and serves file inputs through the system chooser.
        mWebView.setWebChromeClient(new WebChromeClient() {
            View myVideoView;
            View myNormalView;
            IX5WebChromeClient.CustomViewCallback callback;

            @Override
            public void onHideCustomView() {
                // The pending callback is notified once and then cleared, so a second hide does
                // not notify again.
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                // Puts myNormalView back in place of myVideoView, in the same parent.
                if (myVideoView != null) {
                    ViewGroup parent = (ViewGroup) myVideoView.getParent();
                    parent.removeView(myVideoView);
                    parent.addView(myNormalView);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                NBSWebChromeX5Client.initJSMonitorX5(view, newProgress);
                // At 100 the bar hides and the title shows the page title, which is left unchanged
                // if null. Below 100 the title hides and the bar shows the percentage.
                if (newProgress == 100) {
                    title.setVisibility(View.VISIBLE);
                    mPageLoadingProgressBar.setVisibility(View.INVISIBLE);
                    if (mWebView.getTitle() != null) {
                        title.setText(mWebView.getTitle());
                    }
                } else {
                    title.setVisibility(View.INVISIBLE);
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                    mPageLoadingProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadFiles = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), 0);
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadFile = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), 0);

            }

        });

        com.tencent.smtt.sdk.WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(-1);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // App cache, database and geolocation data are placed in app directories that getDir
        // creates if they are absent.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // 5.0以上开启混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(0);
        }


        /**
         *  添加JS对象
         */
        mWebView.addJavascriptInterface(new JsInterface(this),"AndroidWebView");

        // The capture switches are read here rather than in onCreate. Each defaults to true when
        // the launcher did not set it.
        mWebView.requestFocusFromTouch();
        Intent intent = getIntent();
        mHomeUrl = intent.getStringExtra(URL);
        isCaptureJDUrl = intent.getBooleanExtra(JD_URL, true);
        isCaptureTBUrl = intent.getBooleanExtra(TB_URL, true);
        mWebView.loadUrl(mHomeUrl);
        /**
         * 如果想要Cookie在WebView和Native之间共享的话，需要增加如下代码
         */
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Shows hud while the backend is queried, then always finishes. Code 200 returns RESULT_OK
     * with bean.data in DATA. Any other code, or a network failure, returns RESULT_CANCELED with a
     * message in DATA.
     */
    private void getAuthResult() {
        hud.show();
        DataManager.getInstance().getAuthResult(new IHttpResponseListener<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo bean) {
                hud.dismiss();
                Intent intent = new Intent();
                if (bean.code == 200) {
                    intent.putExtra("DATA", bean.data);
                    setResult(RESULT_OK, intent);
                } else {
                    intent.putExtra("DATA", bean.msg);
                    setResult(RESULT_CANCELED, intent);
                }
                finish();
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                Intent intent = new Intent();
                intent.putExtra("DATA", MainApplication.sInstance.getString(R.string.connected_error));
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
    }

    /**
     * Sends pid to the backend. A 200 response carrying a URL goes to openTB. Any other result, or
     * a network failure, clears mOpenInApp and reloads the original URL, so the Taobao branch lets
     * it load instead of looking it up again.
     */
    private void getTBUrl(final String url, String pid) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("pid", pid);
        DataManager.getInstance().getTBUrl(map, new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo bean) {
                hud.dismiss();
                if (bean.code == 200 && bean.data.url != null) {
                    openTB(bean.data.url);
                } else {
                    // Code -1 also shows the backend message in a HintDialog. The dialog is
                    // created on first use and reused after that.
                    if (bean.code == -1) {
                        if (hintDialog == null) {
                            hintDialog = new HintDialog(X5WebViewActivity.this, 1, bean.msg, new HintDialog.OperateListener() {
                                @Override
                                public void onConfirm() {
                                    hintDialog.dismiss();
                                }

                                @Override
                                public void onCancel() {
                                    hintDialog.dismiss();
                                }
                            });
                        }
                        hintDialog.show();
                    }
                    mOpenInApp = false;
                    mWebView.loadUrl(url);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                mOpenInApp = false;
                mWebView.loadUrl(url);
            }
        });
    }

    /**
     * Asks the backend to convert a JD URL. On success the hud shows the rebate amount, when
     * fanli_je is present, for two seconds before the converted link is opened through the Kepler
     * web view service. Any other code, or a failure, reloads the original URL. Code -1 also shows
     * a toast.
     */
    private void getJDLink(final String url) {
        hud.setLabel("                        ");
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("url", url);
        DataManager.getInstance().getJDUrl(map, new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(final TaoCommandInfo bean) {
                if (bean.code == 200 && bean.data.url != null) {
                    if (!TextUtils.isEmpty(bean.data.fanli_je)) {
                        hud.setLabel(String.format(getString(R.string.share_gain), CalculateUtil.round2AndSubZeroAndDot(bean.data.fanli_je)));
                    }
                    // Posting on mViewParent runs the delayed open on the UI thread. shop and
                    // mOpenInApp are updated right away, before the open fires.
                    mViewParent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hud.dismiss();
                            hud.setLabel(null);
                            KeplerApiManager.getWebViewService().openAppWebViewPage(X5WebViewActivity.this, bean.data.url, mKeplerAttachParameter,mOpenAppAction);
                        }
                    }, 2000);
                    mOpenInApp = false;
                    if (url.contains("?")) {
                        // Uses the same id rule as the product branch in shouldOverrideUrlLoading,
                        // so a reload of this item compares equal and is let through.
                        shop = url.substring(0, url.indexOf("?"));
                        shop = shop.replaceAll("https://item.m.jd.com/product/", "").replaceAll(".html", "");
                    } else {
                        shop = url.replaceAll("https://item.m.jd.com/product/", "").replaceAll(".html", "");
                    }
                } else {
                    hud.dismiss();
                    hud.setLabel(null);
                    if (bean.code == -1) {
                        ToastUtil.showToast("该商品无返利");
                    } else {
                        hud.dismiss();
                        hud.setLabel(null);
                    }
                    mWebView.loadUrl(url);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                hud.setLabel(null);
                mWebView.loadUrl(url);
            }
        });
    }

    /**
     * Each status is handled on the UI thread, because it touches mWebView and shows toasts.
     * Status 3 loads the returned string in the page, the other listed codes each show a toast,
     * and unlisted codes do nothing.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int i, final String s) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (i == 3) {//URL协议成功
                        mWebView.loadUrl(s);
                    } else if (i == 4) {//URL不在白名单
                        ToastUtil.showToast("不在白名单");
                    } else if (i == 2) {//URL格式错误
                        ToastUtil.showToast("协议错误");
                    } else if (i == -1100) {
                        ToastUtil.showToast("网络异常");
                    }
                }
            });

        }
    };

    /**
     * No hud is shown here. On 200 the returned URL is loaded, and shop and mOpenInApp are updated
     * so the next load of that item passes through. Otherwise a toast shows the backend message or
     * the connection error, and the page stays as it was.
     */
    private void getYiHaoDianData(final String url) {
        Map<String, String> map = new TreeMap<>();
        map.put("url", url);
        DataManager.getInstance().getYiHaoDianUrl(map, new IHttpResponseListener<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo bean) {
                if (bean.code == 200) {
                    mWebView.loadUrl(bean.data);
                    shop = (url.contains("?") ? url.substring(0, url.indexOf("?")) : url).replaceAll("https://item.m.yhd.com/", "").replaceAll(".html", "");
                    mOpenInApp = false;
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, bean.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * With the com.taobao.taobao package installed, sets mOpenInApp to true and hands a non-empty
     * URL to AlibcTrade in native mode with a toast, leaving this page open. Without the package,
     * clears mOpenInApp and loads the URL in the page. An empty URL gets an error toast instead.
     */
    private void openTB(String url) {
        boolean isInstalled = Util.isAppInstalled(this, "com.taobao.taobao");
        if (isInstalled) {
            mOpenInApp = true;
            if (!TextUtils.isEmpty(url)) {
                Map<String, String> exParams = new HashMap<>();
                exParams.put("isv_code", "appisvcode");
                AlibcTrade.show(this, new AlibcPage(url), new AlibcShowParams(OpenType.Native, false), null, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        Logger.i(alibcTradeResult.resultType.name());
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        Logger.i("AlibcTrade.show onFailure:code=" + i + ",msg=" + s);
                    }
                });
                ToastUtil.showToast(this, "正在打开淘宝");
            }
        } else {
            mOpenInApp = false;
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
            } else {
                ToastUtil.showToast(X5WebViewActivity.this, "使用链接方式打开出错，请稍后重试");
            }

        }
    }

    /**
     * Binds the toolbar views and registers this activity as their click listener. This must run
     * before init(), because the WebView clients use title and img_close.
     */
    private void initBtnListenser() {
        mBack = (ImageButton) findViewById(R.id.img_back);
        img_close = (ImageButton) findViewById(R.id.img_close);
        mRefresh = (ImageButton) findViewById(R.id.img_refresh);
        title = (TextView) findViewById(R.id.title_text);
        mBack.setOnClickListener(this);
        img_close.setOnClickListener(this);
        mRefresh.setOnClickListener(this);
        if (Integer.parseInt(Build.VERSION.SDK) >= 16)
            mBack.setAlpha(disable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the back button. It also finishes the page when, after goBack, the
        // WebView title equals the fixed title string compared here. Keys other than back go to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                mOpenInApp = true;
                if (mWebView != null && "淘宝网触屏版".equals(mWebView.getTitle())) {
                    finish();
                }
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK and RESULT_CANCELED are handled. Request 0 answers both pending chooser
        // callbacks with the picked Uri, or null when there is no data, and clears them so the
        // next chooser starts fresh.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (null != uploadFile) {
                        Uri result = data == null ? null : data.getData();
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }
                    if (null != uploadFiles) {
                        Uri result = data == null ? null : data.getData();

                        uploadFiles.onReceiveValue(new Uri[]{result});
                        uploadFiles = null;
                    }
                    break;

                case 1:
                    String fileP = data.getData().getPath();
                    break;

                // Forwarded so UMShareAPI can complete its own flow.
                case 10103:
                    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // On cancel both pending callbacks get null and are cleared, so the page's file input
            // is released.
            if (null != uploadFile) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (null != uploadFiles) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    /**
     * Each lifecycle override calls its NBS agent hook around the super call. Keep that order when
     * editing.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onDestroy() {
        // removeAllViews followed by destroy releases the WebView. The null check covers a destroy
        // that happens before MSG_INIT_UI ran.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        // The reusable dialog is dismissed so it is not left attached to a finished activity.
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }


    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


}
