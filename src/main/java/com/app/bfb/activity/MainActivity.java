/*
 * Hosts the bottom-tab screen. showTab keeps one fragment per tab, using the tab number as its
 * tag. It hides every other tab's fragment, shows or lazily adds the chosen one, and highlights
 * the matching tab label. onCreate registers a local broadcast receiver that closes the screen,
 * then opens the home or burst tab, then starts a silent version check. checkVersion is static so
 * the settings screen can run the same check with toasts. onNewIntent reuses the instance when it
 * is re-launched and can switch to the burst tab.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.dialog.UpdateDialog;
import com.app.bfb.entites.VersionsInfo;
import com.app.bfb.eventbus.EventHomeRedDot;
import com.app.bfb.eventbus.EventNewVersion;
import com.app.bfb.eventbus.EventUpdateDialogShowState;
import com.app.bfb.fragment.Classify;
import com.app.bfb.fragment.CommunityFragment;
import com.app.bfb.fragment.HomeFragment;
import com.app.bfb.fragment.MemberFragment;
import com.app.bfb.util.BroadCastManager;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.ViewUtil;
import com.app.bfb.util.aes.StorageUserInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.TreeMap;

import butterknife.ButterKnife;
import im.activity.ImAddressActivity;
import retrofit2.Call;

/**
 * 首页：底部五个标签。首页、分类、爆款、我的四个 Fragment 在 content 里显示/隐藏切换；
 * 聊天标签打开通讯录 ImAddressActivity。启动时检查新版本。
 */
public class MainActivity extends BaseActivity {
    /**
     * The tab numbers serve three purposes. They are the fragment tags ("0" to "3"), the loop
     * bounds in showTab, and the index into the label array there, so their order must match.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_CLASSIFY = 1;
    private static final int TAB_BURST = 2;
    private static final int TAB_MEMBER = 3;

    // MainActivity_ViewBinding 赋值
    FrameLayout content;
    TextView homeText;
    TextView classifyText;
    TextView burstText;
    LinearLayout burstLayout;
    TextView imText;
    RelativeLayout imLayout;
    TextView memberText;
    FrameLayout mainView;

    /**
     * -1 means no tab is shown yet, so the first showTab call is never skipped by the equality
     * check.
     */
    private int mCurrentTab = -1;
    private FinishReceiver mFinishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 各标签页的布局自带假状态栏，窗口需透明到状态栏下
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // 强制更新时取消更新，UpdateDialog 发 "finishMainActivity" 关闭首页
        mFinishReceiver = new FinishReceiver();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        BroadCastManager.getInstance().registerReceiver(this, mFinishReceiver, new IntentFilter("finishMainActivity"));
        // A launch with isOpenFaddishGoods = true opens straight onto the burst tab. Otherwise the
        // home tab opens.
        showTab(getIntent().getBooleanExtra("isOpenFaddishGoods", false) ? TAB_BURST : TAB_HOME);
        // false keeps the automatic check silent when there is no update or the request fails.
        checkVersion(this, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls see the new extras instead of those from the
        // first launch.
        setIntent(intent);
        // 推送"爆款"打开时切到爆款标签
        if (intent.getBooleanExtra("isOpenFaddishGoods", false)) {
            showTab(TAB_BURST);
        }
        // Posted on every re-delivered intent, whether or not the tab changed.
        EventBus.getDefault().post(new EventHomeRedDot());
    }

    /**
     * Ids not listed in the switch are ignored. The chat tab opens another screen and leaves
     * mCurrentTab unchanged.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_text:
                showTab(TAB_HOME);
                break;
            case R.id.classify_text:
                showTab(TAB_CLASSIFY);
                break;
            case R.id.burst_layout:
                showTab(TAB_BURST);
                break;
            case R.id.im_layout:
                // 聊天需要登录
                if (StorageUserInfo.getRegisterState()) {
                    startActivity(new Intent(this, ImAddressActivity.class));
                } else {
                    startActivity(new Intent(this, RegisterFragmentActivity.class));
                }
                break;
            case R.id.member_text:
                showTab(TAB_MEMBER);
                break;
        }
    }

    /**
     * 显示第 index 个标签页（第一次显示时创建），隐藏当前页，并标记选中的标签文字
     */
    private void showTab(int index) {
        // Tapping the tab that is already shown does nothing, so no empty transaction is
        // committed.
        if (index == mCurrentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // 按标签号作 tag，页面重建后也能找回已有的 Fragment
        for (int i = TAB_HOME; i <= TAB_MEMBER; i++) {
            Fragment other = fm.findFragmentByTag(String.valueOf(i));
            if (other != null && i != index) {
                transaction.hide(other);
            }
        }
        Fragment target = fm.findFragmentByTag(String.valueOf(index));
        if (target == null) {
            // Each fragment is created the first time its tab is shown and afterwards only hidden
            // and shown, so its state survives tab switches.
            target = index == TAB_HOME ? new HomeFragment() : index == TAB_CLASSIFY ? new Classify()
                    : index == TAB_BURST ? new CommunityFragment() : new MemberFragment();
            transaction.add(R.id.content, target, String.valueOf(index));
        } else {
            transaction.show(target);
        }
        // commitAllowingStateLoss lets the switch go through even after the state has been saved,
        // for example from onNewIntent. The cost is that this transaction may be lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
        mCurrentTab = index;

        // The array order follows the tab constants: index 2 is burstText. imText is not included,
        // so the chat label is never marked selected.
        TextView[] tabs = {homeText, classifyText, burstText, memberText};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.mSignificant_red : R.color.mSignificant_text));
        }
    }

    /**
     * 检查新版本：有新版本时发粘性 EventNewVersion（"我的"页设置图标上的红点）并弹出更新框。
     *
     * @param toastLatest 没有新版本时是否提示（设置页手动检查时）
     */
    static void checkVersion(final Activity activity, final boolean toastLatest) {
        // The installed version name is sent to the server and also serves as the base for the
        // comparison below.
        final String current = Util.getVersionName(activity);
        Map<String, String> params = new TreeMap<>();
        params.put("version", current);
        DataManager.getInstance().checkVersion(params, new IHttpResponseListener<VersionsInfo>() {
            @Override
            public void onSuccess(VersionsInfo info) {
                // The response can arrive after the activity has started finishing. Returning here
                // avoids showing a dialog on a closing window.
                if (activity.isFinishing()) {
                    return;
                }
                // Only a compareVersion result of exactly 1 triggers the update. Any other result
                // falls through to the "latest" toast when toastLatest is true.
                if (info.code == 200 && info.data != null && info.data.version != null
                        && Util.compareVersion(info.data.version, current) == 1) {
                    // A sticky post lets subscribers that register later, such as a fragment
                    // created afterwards, still receive the new-version flag.
                    EventBus.getDefault().postSticky(new EventNewVersion());
                    new UpdateDialog(activity, info).show();
                    // 更新框关闭时 UpdateDialog 自己发 false
                    EventBus.getDefault().post(new EventUpdateDialogShowState(true));
                } else if (toastLatest) {
                    ToastUtil.showToast(activity, "已是最新版本");
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                // The automatic check at startup stays silent on failure. Only the manual check
                // reports the error.
                if (toastLatest) {
                    ToastUtil.showToast(activity, activity.getString(R.string.connected_error));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so a late broadcast cannot call finish on a
        // destroyed activity.
        BroadCastManager.getInstance().unregisterReceiver(this, mFinishReceiver);
        super.onDestroy();
    }

    /**
     * A non-static inner class, so finish() closes the MainActivity instance that registered it.
     */
    class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
