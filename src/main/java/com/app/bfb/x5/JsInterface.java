/*
 * Exposes methods to page JavaScript in the X5WebViewActivity's web view. One method opens a share
 * dialog. The other hands a product link to an installed shopping app, or loads the link in the
 * web view when that app cannot be used. JavascriptInterface methods run off the UI thread, so the
 * dialog, the toasts and every loadUrl are posted through activity.runOnUiThread. Kepler outcomes
 * come back through the shared mOpenAppAction, which loads a fallback page or shows a toast on the
 * UI thread.
 */
package com.app.bfb.x5;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.app.bfb.dialog.ShareDialog;
import com.app.bfb.util.ClipboardUtil;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

class JsInterface {
    /**
     * Kept for the object's lifetime; it serves as the Context for the SDK calls and as the route
     * to mWebView.
     */
    private X5WebViewActivity activity;

    public JsInterface(X5WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * 内部网页显示分享弹框
     */
    @JavascriptInterface
    public void shouShareDialog(final String title, final String description, final String object, final String url) {
        // A dialog must be built and shown on the UI thread, so this is posted there; the four
        // strings pass through unchanged with the INTER tag.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ShareDialog(ShareDialog.Tag.INTER,title,description,object,url,activity).show();
            }
        });
    }

    /**
     * 打开淘宝、京东或拼多多app
     */
    @JavascriptInterface
    public String openApp(String type, String url, String objectUrl, String tkl) {
        // type selects the target, "1", "2" or "3"; any other value, such as "0", does nothing but
        // still returns the version name. type must be non-null, because a string switch
        // dereferences it.
        switch (type) {
            case "1":
                // Both conditions must hold: the package is installed and tkl is non-empty. If
                // either fails, for example when tkl is empty, url is loaded in the web view
                // instead.
                if (Util.isAppInstalled(activity, "com.taobao.taobao") && !TextUtils.isEmpty(tkl)) {
                    ClipboardUtil.copy(activity, tkl);
                    ClipboardUtil.openPackage(activity, "com.taobao.taobao");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(activity,"正在打开淘宝");
                        }
                    });
                    Map<String, String> trackParams = new HashMap<>();
                    trackParams.put("isv_code", "appisvcode");
                    // AlibcTrade.show opens url natively in the same branch that launched the
                    // package; its callbacks only log, so neither outcome changes the page or any
                    // state.
                    AlibcTrade.show(activity, new AlibcPage(url), new AlibcShowParams(OpenType.Native, false), null, trackParams, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                            Logger.i(alibcTradeResult.resultType.name());
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Logger.i("AlibcTrade.show onFailure:code=" + code + ",msg=" + msg);
                        }
                    });
                } else {
                    loadOnUiThread(url);
                }
                break;
            case "2":
                // There is no install check here; the Kepler service decides, and its outcome
                // arrives in mOpenAppAction.onStatus.
                KeplerApiManager.getWebViewService().openAppWebViewPage(activity, url, mKeplerAttachParameter, mOpenAppAction);
                break;
            case "3":
                if (Util.isAppInstalled(activity, "com.xunmeng.pinduoduo")) {
                    // Example: "a/b/duo_coupon_landing.html%3Fgoods_id%3D7" is cut to
                    // "duo_coupon_landing.html%3Fgoods_id%3D7" and decoded to
                    // "duo_coupon_landing.html?goods_id=7". Other URLs are appended as they are.
                    if (objectUrl.contains("duo_coupon_landing.html")) {
                        // objectUrl经过了url编码，需要url解码后才能解析
                        objectUrl = objectUrl.substring(objectUrl.indexOf("duo_coupon_landing.html"), objectUrl.length());
                        try {
                            // UTF-8 is a charset every Java platform must support, so this catch
                            // is not reached in practice; if it were, objectUrl would stay
                            // encoded.
                            objectUrl = URLDecoder.decode(objectUrl,"utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // The path is appended to the app's custom-scheme prefix and opened with
                    // ACTION_VIEW.
                    Intent intent22 = new Intent(Intent.ACTION_VIEW, Uri.parse("pinduoduo://com.xunmeng.pinduoduo/" + objectUrl));
                    activity.startActivity(intent22);
                } else {
                    loadOnUiThread(url);
                }
                break;
            default:
                break;
        }
        // All three branches and the default fall through to here, so the result is the version
        // name whether or not an app opened.
        return Util.getVersionName(activity);
    }

    /**
     * Shared fallback for types "1" and "3" when the target app cannot be used.
     */
    private void loadOnUiThread(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.mWebView.loadUrl(url);
            }
        });
    }

    /**
     * One empty attach parameter, built at construction and reused for every type "2" call.
     */
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    private OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int status, final String url) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Statuses other than 3, 4, 2 and -1100 are ignored.
                    if (status == 3) {
                        //跳转H5
                        activity.mWebView.loadUrl(url);
                    } else if (status == 4) {
                        //黑名单判断
                        ToastUtil.showToast("不在白名单");
                    } else if (status == 2) {
                        //协议出错时判断
                        ToastUtil.showToast("协议错误");
                    } else if (status == -1100) {
                        ToastUtil.showToast("网络异常");
                    }
                }
            });

        }
    };
}
