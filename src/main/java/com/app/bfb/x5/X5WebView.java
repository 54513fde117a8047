/*
 * X5 WebView whose constructor turns on JavaScript and DOM storage in its settings before anything
 * loads.
 */
package com.app.bfb.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 预先打开 JavaScript 和 DOM storage 的 X5 WebView，其余设置由页面自己做。
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
