/*
 * Shows a centered dialog with a title and one button. For a registered user, the button opens a
 * URL and then sends a red-packet request. The tag picks the route: "1" opens the URL in
 * X5WebViewActivity, and any other value opens it through AlibcTrade as a native page.
 * Unregistered users are sent to the registration screen instead, and no request is sent.
 */
package com.app.bfb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.app.bfb.R;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.RedPacketInfo;
import com.app.bfb.util.aes.StorageUserInfo;
import com.app.bfb.x5.X5WebViewActivity;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

public class RedPacket extends Dialog {

    private Activity activity;
    /**
     * Target URL and route flag; tag must not be null, since it is compared with equals on click.
     */
    private String Url;
    private String tag;
    private String title;

    public RedPacket(@NonNull Activity activity, String title, String Url, String tag) {
        super(activity);
        this.activity = activity;
        this.Url = Url;
        this.title = title;
        this.tag = tag;
        // Content is set in the constructor, so the views exist before onCreate and init can look
        // them up.
        setContentView(R.layout.double_eleven_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();

        WindowManager.LayoutParams attrs;
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        attrs = dialogWindow.getAttributes();
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // An outside tap closes the dialog; cancelable is left at the Dialog default.
        setCanceledOnTouchOutside(true);

        attrs.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(attrs);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setLayout(attrs.width, attrs.height);
        // Looks up the platform title divider by name. getIdentifier returns 0 when there is none,
        // findViewById then gives null, and the null check skips the recolor.
        int titleId = activity.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = findViewById(titleId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        init();
    }

    private void init() {
        Button open = (Button) findViewById(R.id.open_tb);
        TextView title2 = (TextView) findViewById(R.id.title2);
        title2.setText(title);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration state picks the branch: only registered users reach the URL and the
                // request.
                if (StorageUserInfo.getRegisterState()) {
                    if (tag.equals("1")) {
                        X5WebViewActivity.startAction(activity, Url);
                    } else {
                        Map<String, String> exParams = new HashMap<>();
                        exParams.put("isv_code", "appisvcode");
                        // The result of the trade page is only logged: the result type name on
                        // success, or the code and message on failure.
                        AlibcTrade.show(activity, new AlibcPage(Url), new AlibcShowParams(OpenType.Native, false), null, exParams,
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
                    }
                    // Runs for both routes right after the page is launched, without waiting for
                    // any page result.
                    redPacket();
                } else {
                    // The dialog stays open while the registration screen opens.
                    Intent intent = new Intent(activity, RegisterFragmentActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }

    private void redPacket() {
        // TreeMap keeps the parameters sorted by key; here it holds only type=1.
        Map<String, String> params = new TreeMap<>();
        params.put("type", "1");
        // The response is ignored: both callbacks are empty, so success or failure changes nothing
        // in this dialog.
        DataManager.getInstance().setRedPacketInfo(params, new IHttpResponseListener<RedPacketInfo>() {

            @Override
            public void onFailed(Call call, Throwable t) {

            }

            @Override
            public void onSuccess(RedPacketInfo redPacketInfo) {

            }
        });

    }
}
