/*
 * Shows the user's wallet. On every resume it sends two requests through DataManager: one for
 * account fields, which it keeps in usersInfo, and one for the income summary. Each returned
 * amount is written into its TextView as a two-decimal string whose first character gets its own
 * text size. usersInfo is the state the click paths read. Until the first account response
 * arrives, the three income rows and the withdraw button do nothing, and checking the box leaves
 * the withdrawn total as it was. Withdrawal is gated on that response: it may first send the user
 * to phone or Alipay binding screens before opening WithdrawDeposit with the balances as extras.
 */
package com.app.bfb.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.fragmentActivity.IncomeDetailFragmentActivity;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.UsersInfo;
import com.app.bfb.entites.WalletUserInfo;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.ViewUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

@NBSInstrumented
public class MyWallet extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * Amount views: the first three are filled from the account request in getData, the other ten
     * from the income summary in getUserData.
     */
    private TextView all, all_extract_in, all_already_extract, all_tb, all_shop, all_pt, all_other,
            tb_share_award, shop_share_award, pt_share_award, tb_passivity_income, shop_passivity_income, pt_passivity_income;
    /**
     * Last account response. It is replaced on each getData success even when its code is not 200,
     * and it is null until the first response arrives, which is why every reader checks it.
     */
    private UsersInfo usersInfo;
    /**
     * When checked, the withdrawn total is shown; when unchecked, it is masked as asterisks. Both
     * getData and onClick read it, so a refresh keeps the same masking.
     */
    private CheckBox hide_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opens the method trace before any other work; exitMethod at the end of onCreate closes
        // it.
        NBSTraceEngine.startTracing(getClass().getName());
        // Runs before super.onCreate and setContentView, so the window setup is done before the
        // layout is inflated.
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet_v2);
        ViewUtil.setStatusBarTextColor(this, true);
        View fakeStateBar = ViewUtil.getFakeStateBar(getWindow().getDecorView());
        if (fakeStateBar != null) {
            // Resources.getColor(int, Theme) exists only from API 23, so older devices take the
            // one-argument call, and with it a black bar instead of white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        // Must follow setContentView, because init looks up views in the inflated layout.
        init();
        NBSTraceEngine.exitMethod();
    }

    private void init() {
        initParameter(false, null, false, false);
        all = (TextView) findViewById(R.id.all);
        all_extract_in = (TextView) findViewById(R.id.all_extract_in);
        all_already_extract = (TextView) findViewById(R.id.all_already_extract);
        all_tb = (TextView) findViewById(R.id.all_tb);
        all_shop = (TextView) findViewById(R.id.all_shop);
        all_pt = (TextView) findViewById(R.id.all_pt);
        all_other = (TextView) findViewById(R.id.all_other);
        tb_share_award = (TextView) findViewById(R.id.tb_share_award);
        shop_share_award = (TextView) findViewById(R.id.shop_share_award);
        pt_share_award = (TextView) findViewById(R.id.pt_share_award);
        tb_passivity_income = (TextView) findViewById(R.id.tb_passivity_income);
        shop_passivity_income = (TextView) findViewById(R.id.shop_passivity_income);
        pt_passivity_income = (TextView) findViewById(R.id.pt_passivity_income);
        hide_money = (CheckBox) findViewById(R.id.hide_money);
        // The three income rows, back, withdraw, record and the checkbox all route to onClick; the
        // checkbox has no checked-change listener, so only taps reach the handler.
        findViewById(R.id.share_award_layout).setOnClickListener(this);
        findViewById(R.id.shop_layout).setOnClickListener(this);
        findViewById(R.id.pt_layout).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.extract_btn).setOnClickListener(this);
        findViewById(R.id.extractRecord).setOnClickListener(this);
        findViewById(R.id.hide_money).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Both requests run on every resume, so amounts refresh after returning from the withdraw
        // or binding screens. They share hud, and each callback dismisses it.
        getData();
        getUserData();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // One Intent is built up front; only the withdraw and record cases use it.
        Intent intent = new Intent();
        switch (view.getId()) {
            // All three detail rows pass the same all_money total with two decimals, e.g. "3.1"
            // becomes "3.10"; only the last argument (1, 2 or 3) differs. Double.valueOf throws if
            // all_money is null or not numeric.
            case R.id.share_award_layout:// 分享赚奖励
                if (usersInfo != null) {
                    IncomeDetailFragmentActivity.startAction(this, String.format("%.2f", Double.valueOf(usersInfo.data.all_money)), 1);
                }
                break;
            case R.id.shop_layout:// 购物返现
                if (usersInfo != null) {
                    IncomeDetailFragmentActivity.startAction(this, String.format("%.2f", Double.valueOf(usersInfo.data.all_money)), 2);
                }
                break;
            case R.id.pt_layout:// 拼多多
                if (usersInfo != null) {
                    IncomeDetailFragmentActivity.startAction(this, String.format("%.2f", Double.valueOf(usersInfo.data.all_money)), 3);
                }
                break;
            case R.id.back_btn:// 返回按钮
                finish();
                break;
            case R.id.extract_btn:// 提现
                startWithdrawActivity(intent);
                break;
            case R.id.extractRecord:// 提现记录
                intent.setClass(this, ExtractRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.hide_money:// 隐藏账户金额
                // By the time onClick runs the CheckBox has already toggled, so isChecked gives
                // the new state. Checked shows the withdrawn total and unchecked masks it; a
                // checked box with no response yet leaves the text as it was.
                if (hide_money.isChecked()) {
                    if (usersInfo != null) {
                        all_already_extract.setText(getFormatPriceSymbol(String.format(getString(R.string.Rmb),
                                String.format("%.2f", Double.valueOf(usersInfo.data.all_yitixian)))));
                    }
                } else {
                    all_already_extract.setText("******");
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void startWithdrawActivity(Intent intent) {
        // Does nothing when no account response has arrived or its code is not 200.
        if (usersInfo != null && usersInfo.code == 200) {
            // Continues only when tbyitixian, jifenbao_in, yitixian and money_in all compare equal
            // to zero. compareTo ignores scale, so "0.00" counts as zero, while a null or
            // non-numeric value makes the BigDecimal constructor throw. Any nonzero value shows
            // the my_wallet_hint text instead.
            if (new BigDecimal(usersInfo.data.tbyitixian).compareTo(new BigDecimal("0")) == 0
                    && new BigDecimal(usersInfo.data.jifenbao_in).compareTo(new BigDecimal("0")) == 0
                    && new BigDecimal(usersInfo.data.yitixian).compareTo(new BigDecimal("0")) == 0
                    && new BigDecimal(usersInfo.data.money_in).compareTo(new BigDecimal("0")) == 0) {
                if (usersInfo != null) {
                    // Checks run in order. A missing or "0" mobile opens ChangeMobile; otherwise a
                    // missing or "0" alipay opens ChangeActivity with 3. Only with both bound does
                    // realname decide between opening WithdrawDeposit and ChangeActivity with 10.
                    if (!Util.isNotEmpty(usersInfo.data.mobile) || usersInfo.data.mobile.equals("0")) {
                        ChangeMobile.startActivity(this, usersInfo.data.mobile);
                        ToastUtil.showToast(this, "请先绑定手机号码");
                    } else if (!Util.isNotEmpty(usersInfo.data.alipay) || usersInfo.data.alipay.equals("0")) {
                        ChangeActivity.startActivity(this, 3);
                        ToastUtil.showToast(this, "请先绑定支付宝");
                    } else if (Util.isNotEmpty(usersInfo.data.realname)) {
                        // The balances are passed as the raw strings from the response, not the
                        // formatted display text.
                        intent.setClass(this, WithdrawDeposit.class);
                        intent.putExtra("alipay", usersInfo.data.alipay);
                        intent.putExtra("realname", usersInfo.data.realname);
                        intent.putExtra("tbyitixian", usersInfo.data.tbyitixian);
                        intent.putExtra("yitixian", usersInfo.data.yitixian);
                        intent.putExtra("jifenbao_in", usersInfo.data.jifenbao_in);
                        intent.putExtra("money_in", usersInfo.data.money_in);
                        startActivity(intent);
                    } else {
                        ChangeActivity.startActivity(this, 10);
                        ToastUtil.showToast(this, "请先绑定支付宝");
                    }
                }
            } else {
                ToastUtil.showToast(this, getString(R.string.my_wallet_hint));
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private void getData() {
        hud.show();
        // Sends one parameter, field, holding the comma-separated names of the account fields that
        // this class reads in getData, onClick and startWithdrawActivity.
        Map<String, String> map = new TreeMap<>();
        map.put("field", "jifenbao_in,money_in,tbyitixian,yitixian,alipay,realname,mobile,all_money,all_tixianing,all_yitixian");
        DataManager.getInstance().getUserInfo(map, new IHttpResponseListener<UsersInfo>() {
            @Override
            public void onSuccess(UsersInfo usersInfo) {
                hud.dismiss();
                // Stored before the code check, so later clicks see this response;
                // startWithdrawActivity checks code itself.
                MyWallet.this.usersInfo = usersInfo;
                if (MyWallet.this.usersInfo.code == 200) {
                    // The total gets a 24 dip first character; the other amounts use the 12 dip
                    // default of the one-argument overload.
                    all.setText(getFormatPriceSymbol(24, String.format(getString(R.string.Rmb), String.format("%.2f", Double.valueOf(MyWallet.this.usersInfo.data.all_money)))));
                    all_extract_in.setText(getFormatPriceSymbol(String.format(getString(R.string.Rmb), String.format("%.2f", Double.valueOf(MyWallet.this.usersInfo.data.all_tixianing)))));
                    // Applies the same checkbox rule as onClick, so a refresh keeps the withdrawn
                    // total masked or shown to match the box.
                    if (hide_money.isChecked()) {
                        all_already_extract.setText(getFormatPriceSymbol(String.format(getString(R.string.Rmb), String.format("%.2f", Double.valueOf(MyWallet.this.usersInfo.data.all_yitixian)))));
                    } else {
                        all_already_extract.setText("******");
                    }
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, MyWallet.this.usersInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                // On failure usersInfo keeps its previous value, so the earlier amounts and click
                // behavior stay as they were.
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void getUserData() {
        hud.show();
        DataManager.getInstance().getIncomeSummary(new IHttpResponseListener<WalletUserInfo>(){
            @Override
            public void onSuccess(WalletUserInfo walletUserInfo) {
                hud.dismiss();
                // Each of the ten summary fields goes through the same Double.valueOf,
                // two-decimal, currency-string path. A null or non-numeric field throws there, and
                // the views after it are left unchanged.
                if (walletUserInfo.code == 200) {
                all_tb.setText(getFormatPriceSymbol(String.format(getString(R.string.Rmb), String.format("%.2f", Double.valueOf(walletUserInfo.data.tb_all)))));
                all_shop.setText(getFormatPriceSymbol(String.format(getString(R.string.Rmb), String.format("%.2f", Double.valueOf(walletUserInfo.data.mall_all)))));
                all_pt.setText(getFormatPriceSymbol(String.format(getString(R.string.Rmb), String.format("%.2f", Double.valueOf(walletUserInfo.data.pdd_all)))));
                all_other.setText(getFormatPriceSymbol(String.format(getString(R.string.Rmb), String.format("%.2f", Double.valueOf(walletUserInfo.data.other_all)))));
                tb_share_award.setText(getFormatPriceSymbol(String.format(getString(R.string.Rmb), String.format("%.2f", Double.valueOf(walletUserInfo.data.tb_sharemoney)))));
                tb_passivity_income.setText(getFormatPriceSymbol(String.format(getString(R.string.Rmb), String.format("%.2f", Double.valueOf(walletUserInfo.data.tb_passive)))));
                shop_share_award.setText(getFormatPriceSymbol(String.format(getString(R.string.Rmb), String.format("%.2f", Double.valueOf(walletUserInfo.data.mall_sharemoney)))));
                shop_passivity_income.setText(getFormatPriceSymbol(String.format(getString(R.string.Rmb), String.format("%.2f", Double.valueOf(walletUserInfo.data.mall_passive)))));
                pt_share_award.setText(getFormatPriceSymbol(String.format(getString(R.string.Rmb), String.format("%.2f", Double.valueOf(walletUserInfo.data.pdd_sharemoney)))));
                pt_passivity_income.setText(getFormatPriceSymbol(String.format(getString(R.string.Rmb), String.format("%.2f", Double.valueOf(walletUserInfo.data.pdd_passive)))));
                } else {
                    ToastUtil.showToast(MyWallet.this, walletUserInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * 格式化钱
     */
    private SpannableString getFormatPriceSymbol(String str) {
        // Sizes only the first character, index 0 to 1, at 12 dip; the true flag means dip rather
        // than pixels. The string must be non-empty or setSpan throws.
        SpannableString sp = new SpannableString(str);
        sp.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 格式化钱
     */
    private SpannableString getFormatPriceSymbol(int size, String str) {
        SpannableString sp = new SpannableString(str);
        // Same as the one-argument version, but with a caller-chosen dip size; getData passes 24
        // for the total.
        sp.setSpan(new AbsoluteSizeSpan(size, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }

    /**
     * This and the lifecycle overrides below only report the event to the tracing agent around the
     * super call.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
