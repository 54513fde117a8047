/*
 * Shows one friend's profile and statistics for three months, taken from a
 * CircleOfFriendsInfo…DataBean passed in the starting Intent. actionActivity puts the bean in the
 * Intent under the DataBean key, and initView reads it back and labels the tabs. setAllText fills
 * the views from the bean's plain, _1 or _2 fields for tab 1, 2 or 3. A tab click recolours the
 * tabs and refills the text. The search click looks the user up through JMessageClient and opens
 * ChatActivity, creating a conversation first if none exists. The lifecycle overrides only add
 * tracing calls around the superclass calls.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.eventbus.EventBus;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.CircleOfFriendsInfo;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.ClipboardUtil;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import im.activity.ChatActivity;
import im.entity.Event;
import im.entity.EventType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 功能：用户详情
 */
@NBSInstrumented
public class UserInfo extends BaseActivity {
    /**
     * Intent extra key written by actionActivity and read by initView. Both must use this same
     * constant for the bean to arrive.
     */
    private static final String DataBean = "DataBean";
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.tab1)
    TextView tab1;
    @BindView(R.id.tab2)
    TextView tab2;
    @BindView(R.id.tab3)
    TextView tab3;
    @BindView(R.id.ds)
    TextView ds;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.join)
    TextView join;
    @BindView(R.id.finally_register)
    TextView finallyRegister;
    @BindView(R.id.tjr)
    TextView tjr;
    @BindView(R.id.company_circle)
    TextView companyCircle;
    @BindView(R.id.shopping_number)
    TextView shoppingNumber;
    @BindView(R.id.share_award)
    TextView shareAward;

    @BindView(R.id.share_award_tb)
    TextView share_award_tb;

    @BindView(R.id.shopping_number_tb)
    TextView shopping_number_tb;

    @BindView(R.id.share_award_jd)
    TextView share_award_jd;

    @BindView(R.id.shopping_number_jd)
    TextView shopping_number_jd;

    @BindView(R.id.share_award_pdd)
    TextView share_award_pdd;

    @BindView(R.id.shopping_number_pdd)
    TextView shopping_number_pdd;

    @BindView(R.id.valid_member)
    TextView validMember;
    /**
     * Set once in initView from getSerializableExtra. Every other method reads it, so the screen
     * must be opened through actionActivity with a bean.
     */
    CircleOfFriendsInfo.DataBeanX.HaoyouBean.DataBean dataBean;

    /**
     * Starts this screen with the given bean stored in the Intent under the DataBean key.
     */
    public static void actionActivity(Context context, CircleOfFriendsInfo.DataBeanX.HaoyouBean.DataBean dataBean) {
        Intent intent = new Intent(context, UserInfo.class);
        intent.putExtra(DataBean, dataBean);
        context.startActivity(intent);
    }

    /**
     * ButterKnife.bind must follow setContentView so the fields resolve, and initView must come
     * before setAllText because it loads dataBean. Tab 1 is filled first without calling
     * resetColour, so its starting look comes from the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);
        ButterKnife.bind(this);
        initView();
        setAllText(1);
        NBSTraceEngine.exitMethod();
    }

    private void initView() {
        dataBean = (CircleOfFriendsInfo.DataBeanX.HaoyouBean.DataBean) getIntent().getSerializableExtra(DataBean);
        initParameter(true, getString(R.string.user_info), false, false);
        // Tab 3 is two months back, tab 2 one month back and tab 1 the current month. Calendar.add
        // rolls the year, so in January tab 3 gets month "11" and tab 2 month "12".
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        c.add(Calendar.MONTH, -2);


        // The pattern "M" gives the month without a leading zero ("1" to "12"), which is the form
        // GetCH switches on. A zero-padded "01" would fall through to its empty result.
        SimpleDateFormat dateFormat = new SimpleDateFormat("M", Locale.CHINA);
        String monthFirst = dateFormat.format(c.getTime());
        tab3.setText(GetCH(monthFirst));

        // The calendar is reset to today because it was moved back two months. Without the reset,
        // the next add would land three months back.
        c.setTime(date);
        c.add(Calendar.MONTH, -1);
        String monthSecond = dateFormat.format(c.getTime());
        tab2.setText(GetCH(monthSecond));

        tab1.setText("本月");


        // The context-menu callback runs on long-press and is used only to copy the value and show
        // a toast. No menu items are added, and nothing happens when the value is empty.
        userName.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                if (!TextUtils.isEmpty(dataBean.ddusername)) {
                    ClipboardUtil.copy(UserInfo.this, dataBean.ddusername);
                    ToastUtil.showToast(UserInfo.this, "账号已复制");
                }
            }
        });
        tjr.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                if (!TextUtils.isEmpty(dataBean.tuijianren)) {
                    ClipboardUtil.copy(UserInfo.this, dataBean.tuijianren);
                    ToastUtil.showToast(UserInfo.this, "推荐人已复制");
                }
            }
        });
    }

    /**
     * Recolours first, then refills. The tab number picks the field suffix in setAllText: tab1 the
     * plain fields, tab2 the _1 fields, tab3 the _2 fields.
     */
    @OnClick({R.id.tab1, R.id.tab2, R.id.tab3})
    public void onViewClicked(View view) {
        resetColour((TextView) view);
        switch (view.getId()) {
            case R.id.tab1:
                setAllText(1);
                break;
            case R.id.tab2:
                setAllText(2);
                break;
            case R.id.tab3:
                setAllText(3);
                break;
        }
    }

    /**
     * Puts all three tabs back to white background and normal text, then highlights only the
     * clicked one. After any tab click, exactly one tab has the highlight colours.
     */
    private void resetColour(TextView clickedView) {
        tab1.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tab2.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tab3.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tab1.setTextColor(ContextCompat.getColor(this, R.color.mSignificant_text));
        tab2.setTextColor(ContextCompat.getColor(this, R.color.mSignificant_text));
        tab3.setTextColor(ContextCompat.getColor(this, R.color.mSignificant_text));
        clickedView.setTextColor(ContextCompat.getColor(this, R.color.mSignificant_pink));
        clickedView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_error_hint));
    }

    @OnClick({R.id.search})
    public void onSearch(View view) {
        // The lookup is asynchronous and the result arrives in gotResult. A status of 0 means the
        // user was found; any other status shows a not-found toast and nothing else happens.
        JMessageClient.getUserInfo(dataBean.jg_username, new GetUserInfoCallback() {

            @Override
            public void gotResult(int i, String s, cn.jpush.im.android.api.model.UserInfo userInfo) {
                if (i == 0) {


                    Intent it = new Intent(UserInfo.this, ChatActivity.class);
                    it.putExtra("targetId", userInfo.getUserName());
                    it.putExtra("targetAppKey", userInfo.getAppKey());
                    // The title is the note name first, then the nickname, then the user name
                    // unless it starts with "xfz". For example, an empty note and nickname with
                    // user name "abc" gives "abc", but "xfz123" keeps the empty nickname value.
                    String targetNicknameOrAlias = userInfo.getNotename();
                    if (TextUtils.isEmpty(targetNicknameOrAlias)) {
                        targetNicknameOrAlias = userInfo.getNickname();
                        if (TextUtils.isEmpty(targetNicknameOrAlias)) {
                            if (!userInfo.getUserName().startsWith("xfz")) {
                                targetNicknameOrAlias = userInfo.getUserName();
                            }
                        }
                    }
                    it.putExtra("conv_title", Util.checkAndTransformPhone(targetNicknameOrAlias));

                    // A single conversation is created only when none exists for this user name
                    // and app key. It is announced as a createConversation event on the JMessage
                    // EventBus. The chat opens in either case.
                    if (JMessageClient.getSingleConversation(userInfo.getUserName(), userInfo.getAppKey()) == null) {
                        Conversation conv = Conversation.createSingleConversation(userInfo.getUserName(), userInfo.getAppKey());
                        EventBus.getDefault().post(new Event.Builder()
                                .setType(EventType.createConversation)
                                .setConversation(conv)
                                .build());
                    }

                    startActivity(it);
                } else {
                    ToastUtil.showToast(UserInfo.this, "该用户不存在");
                }
            }
        });
    }

    private void setAllText(int currentTab) {
        // The profile fields do not depend on the tab but are set again on every call. An unknown
        // currentTab value changes only these fields.
        ds.setText(dataBean.daishu);
        userName.setText(dataBean.ddusername);
        tjr.setText(dataBean.tuijianren);
        join.setText(dataBean.regtime);
        finallyRegister.setText(dataBean.lastlogintime);
        if (currentTab == 1) {
            // Money values are divided by 100.0 and turned into a string before rounding. For
            // example, a total_money of 12345 becomes "123.45" and is then passed to
            // round2AndSubZeroAndDot. The bonus and count fields pass through as strings
            // unchanged.
            setText(shareAward, CalculateUtil.round2AndSubZeroAndDot(dataBean.total_money / 100.0 + ""), R.string.element_symbol);
            setText(share_award_tb, dataBean.sharebonuses, R.string.element_symbol);
            setText(shopping_number_tb, dataBean.shoppingtimes, R.string.count_symbol);
            setText(share_award_jd, CalculateUtil.round2AndSubZeroAndDot(dataBean.jd_money / 100.0 + ""), R.string.element_symbol);
            setText(shopping_number_jd, dataBean.jd_times, R.string.count_symbol);
            setText(share_award_pdd, CalculateUtil.round2AndSubZeroAndDot(dataBean.pdd_money / 100.0 + ""), R.string.element_symbol);
            setText(shopping_number_pdd, dataBean.pdd_times, R.string.count_symbol);
            setText(validMember, dataBean.members, dataBean.members_total);
            setText(companyCircle, dataBean.friends, dataBean.friends_total);
            setText(shoppingNumber, dataBean.times, R.string.count_symbol);
        } else if (currentTab == 2) {
            setText(shareAward, CalculateUtil.round2AndSubZeroAndDot(dataBean.total_money_1 / 100.0 + ""), R.string.element_symbol);
            setText(share_award_tb, dataBean.sharebonuses_1, R.string.element_symbol);
            setText(shopping_number_tb, dataBean.shoppingtimes_1, R.string.count_symbol);
            setText(share_award_jd, CalculateUtil.round2AndSubZeroAndDot(dataBean.jd_money_1 / 100.0 + ""), R.string.element_symbol);
            setText(shopping_number_jd, dataBean.jd_times_1, R.string.count_symbol);
            setText(share_award_pdd, CalculateUtil.round2AndSubZeroAndDot(dataBean.pdd_money_1 / 100.0 + ""), R.string.element_symbol);
            setText(shopping_number_pdd, dataBean.pdd_times_1, R.string.count_symbol);
            setText(validMember, dataBean.members_1, dataBean.members_total_1);
            setText(companyCircle, dataBean.friends_1, dataBean.friends_total_1);
            setText(shoppingNumber, dataBean.times_1, R.string.count_symbol);
        } else if (currentTab == 3) {
            setText(shareAward, CalculateUtil.round2AndSubZeroAndDot(dataBean.total_money_2 / 100.0 + ""), R.string.element_symbol);
            setText(share_award_tb, dataBean.sharebonuses_2, R.string.element_symbol);
            setText(shopping_number_tb, dataBean.shoppingtimes_2, R.string.count_symbol);
            setText(share_award_jd, CalculateUtil.round2AndSubZeroAndDot(dataBean.jd_money_2 / 100.0 + ""), R.string.element_symbol);
            setText(shopping_number_jd, dataBean.jd_times_2, R.string.count_symbol);
            setText(share_award_pdd, CalculateUtil.round2AndSubZeroAndDot(dataBean.pdd_money_2 / 100.0 + ""), R.string.element_symbol);
            setText(shopping_number_pdd, dataBean.pdd_times_2, R.string.count_symbol);
            setText(validMember, dataBean.members_2, dataBean.members_total_2);
            setText(companyCircle, dataBean.friends_2, dataBean.friends_total_2);
            setText(shoppingNumber, dataBean.times_2, R.string.count_symbol);
        }
    }

    /**
     * Puts s into the string resource as its single format argument. If s is null or empty, the
     * view keeps whatever text it already had.
     */
    private void setText(TextView textView, String s, int id) {
        if (!TextUtils.isEmpty(s)) {
            textView.setText(String.format(getString(id), s));
        }
    }

    /**
     * Formats two values as "s1/s2人", for example "3/10人". Only s1 is checked for emptiness before
     * the text is set.
     */
    private void setText(TextView textView, String s1, String s2) {
        if (!TextUtils.isEmpty(s1)) {
            textView.setText(String.format("%s/%s人", s1, s2));
        }
    }

    /**
     * 各种月份的中文
     */
    private String GetCH(String arabicNum) {
        // Maps "1" to "12" to the matching Chinese month name; any other input returns the empty
        // string, so the tab label stays blank.
        String info = "";
        switch (arabicNum) {
            case "1":
                info = "一月";
                break;
            case "2":
                info = "二月";
                break;
            case "3":
                info = "三月";
                break;
            case "4":
                info = "四月";
                break;
            case "5":
                info = "五月";
                break;
            case "6":
                info = "六月";
                break;
            case "7":
                info = "七月";
                break;
            case "8":
                info = "八月";
                break;
            case "9":
                info = "九月";
                break;
            case "10":
                info = "十月";
                break;
            case "11":
                info = "十一月";
                break;
            case "12":
                info = "十二月";
                break;
            default:
                break;
        }

        return info;
    }

    /**
     * Each lifecycle override reports the event to the tracing agent and then calls super.
     * onRestart also reports the end after super returns.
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the agent's application state monitor rather than to the
        // instrumentation calls used by the other overrides.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
