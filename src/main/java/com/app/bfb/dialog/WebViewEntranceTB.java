/*
 * Shows a full-width dialog at the bottom of the screen that counts down three seconds and then
 * opens a shop page through AlibcTrade. onCreate requests a WebUrlInfo for the given url through
 * DataManager and starts a CountDownTimer in init; the asynchronous reply fills urlInfo and
 * urlReady. The button or the timer's one-second tick opens the page from urlInfo.r when urlReady
 * is set, and shows an error toast otherwise. Pressing back twice within two seconds cancels the
 * timer and closes the dialog.
 */
package com.app.bfb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.app.bfb.R;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.WebUrlInfo;
import com.app.bfb.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class WebViewEntranceTB extends Dialog {
    private Context mContext;
    /**
     * Argument for the getEntranceTBUrl request, not the page that is opened; that page comes from
     * the reply's r field.
     */
    private String URL;
    /**
     * Time in ms of the last first back press; it starts at 0, so the first press always counts as
     * a first press.
     */
    private long mExitTime;
    private CountDownTimer timer;
    private WebUrlInfo urlInfo;
    /**
     * Set only by the network callback, and true only when both the reply and its r field are
     * non-null; the button and the timer read it to choose between opening the page and showing an
     * error.
     */
    private Boolean urlReady = false;

    public WebViewEntranceTB(@NonNull Context context, String url) {
        super(context);
        mContext = context;
        URL = url;
        // The layout is set in the constructor so the views exist when onCreate runs init and
        // looks them up.
        setContentView(R.layout.webview_entrance_tb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window thisWindow = getWindow();
        thisWindow.getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = thisWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        thisWindow.setAttributes(params);
        thisWindow.setBackgroundDrawable(new ColorDrawable(0));
        thisWindow.setLayout(params.width, params.height);
        // The request is asynchronous, so the timer started by init can tick before the reply
        // arrives, in which case urlReady is still false.
        getUrl(URL);
        init();
    }

    private void init() {
        Button button = (Button) findViewById(R.id.count);
        TextView content = (TextView) findViewById(R.id.content);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (urlReady) {
                    Map<String, String> exParams = new HashMap<String, String>();
                    exParams.put("isv_code", "appisvcode");
                    // Opens a shop page built from urlInfo.r natively, passing the isv_code extra;
                    // the callback only logs the result.
                    AlibcTrade.show((Activity) mContext, new AlibcShopPage(urlInfo.r), new AlibcShowParams(OpenType.Native, false), null, exParams,
                            new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                    Logger.i(tradeResult.resultType.name());
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    Logger.i("AlibcTrade.show onFailure:code=" + code + ",msg=" + msg);
                                }
                            });
                    // The timer is cancelled before dismissing so later ticks cannot open the page
                    // again or dismiss twice.
                    timer.cancel();
                    WebViewEntranceTB.this.dismiss();
                } else {
                    ToastUtil.showToast(mContext, "发生未知错误");
                    timer.cancel();
                    WebViewEntranceTB.this.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Counts down 3000 ms in ticks of 1000 ms. The text shows the whole seconds left,
        // truncated, so a tick with 1950 ms remaining shows "1s".
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                content.setText(String.format(mContext.getResources().getString(R.string.goTB), millisUntilFinished / 1000 + "s"));
                // True on the tick with between 1000 and 1999 ms left, about a second before the
                // end. A successful open here does not dismiss the dialog; onFinish does that.
                if (millisUntilFinished / 1000 == 1) {
                    if (urlReady) {
                        Map<String, String> exParams = new HashMap<String, String>();
                        exParams.put("isv_code", "appisvcode");
                        AlibcTrade.show((Activity) mContext, new AlibcShopPage(urlInfo.r), new AlibcShowParams(OpenType.Native, false), null, exParams,
                                new AlibcTradeCallback() {
                                    @Override
                                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                        Logger.i(tradeResult.resultType.name());
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        Logger.i("AlibcTrade.show onFailure:code=" + code + ",msg=" + msg);
                                    }
                                });
                    } else {
                        // Without a usable reply by this tick, the countdown stops early and the
                        // dialog closes with an error toast.
                        ToastUtil.showToast(mContext, "发生未知错误");
                        timer.cancel();
                        WebViewEntranceTB.this.dismiss();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Runs when the countdown completes; cancel() on the other paths stops it before
                // this point.
                WebViewEntranceTB.this.dismiss();
            }
        }.start();

    }

    private void getUrl(String url) {
        DataManager.getInstance().getEntranceTBUrl(url, new IHttpResponseListener<WebUrlInfo>() {
            @Override
            public void onSuccess(WebUrlInfo info) {
                urlInfo = info;
                urlReady = (urlInfo != null && urlInfo.r != null);
            }

            // Failures are ignored, so urlReady stays false and both the button and the timer fall
            // through to the error toast.
            @Override
            public void onFailed(Call call, Throwable t) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Only the first key-down of a back press is handled, and returning true stops the default
        // back handling from closing the dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (msg.getRepeatCount() == 0)) {
            call();
            return true;
        }
        return super.onKeyDown(keyCode, msg);
    }

    private void call() {
        // A press at time t shows a toast and records t. A second press at t+1500 stops the timer
        // and closes the dialog, while one at t+2500 shows the toast again and records the new
        // time.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(mContext, "再按一次取消进入淘宝", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            timer.cancel();
            dismiss();
        }
    }
}
