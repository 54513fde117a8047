package im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.util.ViewUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import im.adapter.ImAdapter;
import im.event.EventRefreshApplyMsgCount;
import im.popup.TopRightPopup;
import im.utils.SharePreferenceManager;
import im.utils.pinyin.HanziToPinyin;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class ImAddressActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public NBSTraceUnit _nbs_trace;
    private ImAdapter adapter;
    private TextView friend_verification_num;
    private View division;
    private ListView mListView;
    private int toPage = 0;
    private List<TextView> list = new ArrayList<>();
    private String[] setText = {"一", "二", "三", "四", "五", "六", "七", "八"};
    private String order = "desc";
    private Boolean aBoolean = true;
    private SmartRefreshLayout refreshLayout;
    private TextView friend_text;
    private int position;
    private TopRightPopup topRightPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket the lifecycle body, starting before super and ending after the
        // last step.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_address_fragment);
        // initView must come first, because both the EventBus subscriber and showNewFriends write
        // to the badge view it looks up.
        initView();
        EventBus.getDefault().register(this);
        // Replaces any cached count shown by initView with the current unread apply count.
        showNewFriends(DataManager.getInstance().getUserUnReadApplyCount());
        NBSTraceEngine.exitMethod();
    }

    private void initView() {
        division = findViewById(R.id.division);
        mListView = (ListView) findViewById(R.id.listView);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.addImg).setOnClickListener(this);

        View head = View.inflate(this, R.layout.im_address_head, null);
        head.findViewById(R.id.referrer).setOnClickListener(this);
        head.findViewById(R.id.group).setOnClickListener(this);
        head.findViewById(R.id.friend).setOnClickListener(this);
        friend_verification_num = (TextView) head.findViewById(R.id.friend_verification_num);
        friend_text = (TextView) head.findViewById(R.id.friend_text);
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(head);

        adapter = new ImAdapter(this, null, true);
        mListView.setAdapter(adapter);

        int cachedNewFriendNum = SharePreferenceManager.getCachedNewFriendNum();
        // A zero cache leaves the badge in its layout state, and onCreate sets the real count
        // right after.
        if (cachedNewFriendNum != 0) {
            showNewFriends(cachedNewFriendNum);
        }

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        // Pure scroll mode keeps only the elastic over-scroll, with no refresh or load callbacks.
        refreshLayout.setEnablePureScrollMode(true);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.addImg:
                // The popup is created on first use and reused after that.
                if (topRightPopup == null) {
                    topRightPopup = new TopRightPopup(this);
                }
                // The status bar height is added to the divider's top to get the popup's y
                // position.
                topRightPopup.show(division, division.getTop() + ViewUtil.getStatusBarHeight(this));
                break;
            case R.id.referrer:
                intent.setClass(this, ReferrerActivity.class);
                // position is sent as a String extra, not an int.
                intent.putExtra("position", String.valueOf(position));
                startActivity(intent);
                break;
            case R.id.group:
                intent.setClass(this, GroupActivity.class);
                startActivity(intent);
                break;
            case R.id.friend:
                intent.setClass(this, FriendActivity.class);
                startActivity(intent);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The shared list is emptied before the async fetch. It is replaced only when the result
        // code is 0, so on failure it stays empty and the label keeps its old text.
        if (MainApplication.mFriendInfoList != null) {
            MainApplication.mFriendInfoList.clear();
        }
        ContactManager.getFriendList(new GetUserInfoListCallback() {
            @Override
            public void gotResult(int i, String s, List<UserInfo> list) {
                if (i == 0) {
                    MainApplication.mFriendInfoList = list;
                    friend_text.setText(String.format(getString(R.string.friend_symbol), String.valueOf(list.size())));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate, so the bus no longer holds this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUnReadMsgCount(EventRefreshApplyMsgCount event) {
        showNewFriends(event.getCount());
    }

    /**
     * Shows the pending friend request badge: 0 or less hides it, 1-99 shows the number, and
     * larger counts are capped, so 150 shows "99+".
     */
    public void showNewFriends(int count) {
        if (count > 0) {
            friend_verification_num.setVisibility(View.VISIBLE);
            if (count > 99) {
                friend_verification_num.setText("99+");
            } else {
                friend_verification_num.setText(String.valueOf(count));
            }
        } else {
            friend_verification_num.setVisibility(View.GONE);
        }
    }

    /**
     * 获取汉字首字母
     */
    private String getLetter(String zh) {
        ArrayList<HanziToPinyin.Token> parts = HanziToPinyin.getInstance().get(zh);
        StringBuilder pinyin = new StringBuilder();
        if (parts != null && parts.size() > 0) {
            for (HanziToPinyin.Token token : parts) {
                if (token.type == HanziToPinyin.Token.PINYIN) {
                    pinyin.append(token.target);
                } else {
                    pinyin.append(token.source);
                }
            }
        }
        String result = pinyin.toString().substring(0, 1).toUpperCase();
        return result.matches("[A-Z]") ? result.toUpperCase() : "#";
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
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
