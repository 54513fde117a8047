/*
 * Shows the member screen. When the stored register state is true, it fetches the user profile
 * through DataManager and fills in the names, invitation code, amounts and the Alipay hint;
 * otherwise it shows a login prompt and zero amounts. The fetched UsersInfo is cached in a field
 * and reused on resume, and a "setNull" local broadcast clears it so the next resume fetches
 * again. getData takes a type that picks which screen to open after a successful fetch, so taps
 * that need all_money can wait for the data. View bindings, the local receiver and the EventBus
 * subscription are set up with the view and released in onDestroyView.
 */
package com.app.bfb.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.Serve;
import com.app.bfb.activity.BrowseHistory;
import com.app.bfb.activity.ChangeActivity;
import com.app.bfb.activity.ChangeMobile;
import com.app.bfb.activity.CircleOfFriendsActivity;
import com.app.bfb.activity.FindIndentActivity;
import com.app.bfb.activity.MonthIncomeActivity;
import com.app.bfb.activity.MyWallet;
import com.app.bfb.activity.SettingActivity;
import com.app.bfb.activity.ShareAward;
import com.app.bfb.activity.ShareGZHActivity;
import com.app.bfb.activity.ShopReturnActivity;
import com.app.bfb.activity.TeamActivity;
import com.app.bfb.activity.fragmentActivity.IncomeDetailFragmentActivity;
import com.app.bfb.activity.fragmentActivity.PtIndentFragmentActivity;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.activity.fragmentActivity.StoreIndentFragmentActivity;
import com.app.bfb.activity.fragmentActivity.TbIndentFragmentActivity;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.SettingUrlInfo;
import com.app.bfb.entites.UsersInfo;
import com.app.bfb.eventbus.EventNewVersion;
import com.app.bfb.util.BroadCastManager;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.ClipboardUtil;
import com.app.bfb.util.MobEventUtil;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.aes.StorageUserInfo;
import com.app.bfb.x5.X5WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiyukf.unicorn.api.Unicorn;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MemberFragment extends BaseFragment {
    /**
     * Type codes passed to getData. TYPE_REFRESH only redraws the profile; each other code also
     * opens a screen once the fetch succeeds.
     */
    public static final int TYPE_REFRESH = 0;
    public static final int TYPE_INCOME_DETAIL = 1;
    public static final int TYPE_SHARE_AWARD = 2;
    public static final int TYPE_REGISTER_ALIPAY = 3;
    public static final int HIDE_ALIPAY_HINT = 200;
    Unbinder unbinder;
    @BindView(R.id.alipayHint)
    RelativeLayout alipayHint;
    @BindView(R.id.allMoney)
    TextView allMoney;
    @BindView(R.id.friendIncome)
    TextView friendIncome;
    @BindView(R.id.nick_name)
    TextView nickName;
    private DisplayImageOptions options;
    @BindView(R.id.set_portrait)
    ImageView setPortrait;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.share_award)
    TextView shareAward;
    @BindView(R.id.user_id)
    TextView userId;
    /**
     * Not bound by ButterKnife; init looks it up by hand as a BGABadgeImageView so
     * onReceiveEventNewVersion can put a badge on it.
     */
    BGABadgeImageView setImg;
    @BindView(R.id.userIdLayout)
    LinearLayout userIdLayout;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    /**
     * Last profile response. A null value, a null data or a code other than 200 counts as missing,
     * and then onResume and the amount-dependent clicks fetch again.
     */
    private UsersInfo usersInfo;
    private LocalReceiver mReceiver;
    /**
     * 为 true 时在 onStop 中关闭 ProgressHUD
     */
    private boolean isDismiss;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_layout2, container, false);
        // Binding must come before init, because init and the avatar load in it use bound views
        // such as setPortrait.
        unbinder = ButterKnife.bind(this, view);
        init(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subscription is sticky, so an EventNewVersion posted before this registration is
        // still delivered here and badges the settings icon.
        EventBus.getDefault().register(this);

    }

    private void init(View view) {
        // Built from the default member mipmap and reused by every avatar load in this class.
        options = MainApplication.getSimpleOptions(R.mipmap.ic_bfb_member);
        setImg = (BGABadgeImageView) view.findViewById(R.id.set_img);
        //注册广播
        registerBroadcast();
        initRefresh(view);
        // 加载头像
        if (StorageUserInfo.getRegisterState()) {
            // Only registered users get their avatar loaded; registerDefeated puts the default
            // icon back for guests.
            ImageLoader.getInstance().displayImage(Util.getUserImageUrl(), setPortrait, options);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isDismiss = false;
        // Runs on every return to the fragment. Registered with a valid cache, it redraws from the
        // cache without a request; registered without one, it fetches; not registered, it shows
        // the guest layout.
        if (StorageUserInfo.getRegisterState()) {
            // 如果为 null 或者 code 不等于 200 就网络获取个人信息，否则直接使用本地的
            if (usersInfo == null || usersInfo.data == null || usersInfo.code != 200) {
                getData(TYPE_REFRESH);
            } else {
                registerSucceed();
            }
        } else {
            registerDefeated();
        }
    }

    private void initRefresh(View view) {
        SmartRefreshLayout mRefresh = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        // Only pull-to-refresh is used; load-more is turned off.
        mRefresh.setEnableLoadMore(false);
        // 下拉刷新
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (StorageUserInfo.getRegisterState()) {
                    // A pull always refetches, ignoring the cache, and reloads the avatar.
                    getData(TYPE_REFRESH);
                    ImageLoader.getInstance().displayImage(Util.getUserImageUrl(), setPortrait, options);
                }
                // With a delay of 0 the indicator closes at once instead of waiting for getData;
                // the HUD shown by getData marks the request instead.
                refreshlayout.finishRefresh(0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Util.LogUtil.i("----------requestCode--------" + requestCode);
        Util.LogUtil.i("----------resultCode--------" + resultCode);
        // Switches on resultCode, not requestCode. 100 carries a new avatar bitmap. 200 carries a
        // new Alipay account, which is written into the cached profile so the next registerSucceed
        // shows or hides the hint to match.
        switch (resultCode) {
            case 100:
                Bitmap bitmap = data.getParcelableExtra("bitmap");
                if (bitmap != null) {
                    setPortrait.setImageBitmap(bitmap);
                }
                break;
            case 200:
                // 更新绑定的支付宝账号
                usersInfo.data.alipay = data.getStringExtra("Alipay");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEventNewVersion(EventNewVersion eventNewVersion) {
        // Puts a small dot badge on the settings icon to mark that a new version event arrived.
        setImg.showCirclePointBadge();
    }

    @SuppressLint("DefaultLocale")
    private void registerSucceed() {
        userName.setVisibility(View.VISIBLE);
        nickName.setVisibility(View.VISIBLE);
        userIdLayout.setVisibility(View.VISIBLE);
        // Each resource string is a format that takes one argument: the account name for userName,
        // the uidcode for the invitation line.
        userName.setText(String.format(getString(R.string.user_name_symbol), usersInfo.data.ddusername));
        userId.setText(String.format(getString(R.string.invitation_code), usersInfo.data.uidcode));
        // 无论有没有昵称，都修改 UI
        SetConstraint(nickName, ConstraintSet.BOTTOM, userName, ConstraintSet.TOP);
        if (!TextUtils.isEmpty(usersInfo.data.nickName)) {
            nickName.setText(usersInfo.data.nickName);
        } else {
            // With no nickname, the account name is shown in the nickname slot as well.
            nickName.setText(usersInfo.data.ddusername);
        }
        // 判断支付宝是否存在
        if (TextUtils.isEmpty(usersInfo.data.alipay) || usersInfo.data.alipay.equals("0")) {
            alipayHint.setVisibility(View.VISIBLE);
        } else {
            alipayHint.setVisibility(View.GONE);
        }
        // Each amount is turned into text with String.valueOf and passed through
        // CalculateUtil.round2AndSubZeroAndDot before it is displayed.
        shareAward.setText(CalculateUtil.round2AndSubZeroAndDot(String.valueOf(usersInfo.data.total_money)));
        friendIncome.setText(CalculateUtil.round2AndSubZeroAndDot(String.valueOf(usersInfo.data.all_passive)));
        allMoney.setText(CalculateUtil.round2AndSubZeroAndDot(String.valueOf(usersInfo.data.all_money)));
    }

    private void registerDefeated() {
        userName.setVisibility(View.GONE);
        userIdLayout.setVisibility(View.GONE);
        nickName.setVisibility(View.VISIBLE);
        nickName.setText(R.string.login_and_registration);

        // Pins the nickname's top and bottom to the avatar's top and bottom. This centers it
        // beside the avatar while userName and the id row are gone.
        SetConstraint(nickName, ConstraintSet.TOP, setPortrait, ConstraintSet.TOP);
        SetConstraint(nickName, ConstraintSet.BOTTOM, setPortrait, ConstraintSet.BOTTOM);

        shareAward.setText(getString(R.string.number0));
        allMoney.setText(getString(R.string.number0));
        friendIncome.setText(getString(R.string.number0));
        setPortrait.setImageResource(R.mipmap.ic_bfb_member);
        alipayHint.setVisibility(View.GONE);
    }

    private void SetConstraint(View view1, int layout1, View view2, int layout2) {
        // Each call clones the current constraints, changes one connection with a zero margin and
        // applies the whole set. Connections made by earlier calls stay unless the same side is
        // connected again.
        ConstraintSet mconstraintSet = new ConstraintSet();
        mconstraintSet.clone(constraintLayout);
        mconstraintSet.connect(view1.getId(), layout1, view2.getId(), layout2, 0);
        mconstraintSet.applyTo(constraintLayout);
    }

    /**
     * 获取用户信息
     *
     * @param type 类型
     */
    private void getData(final int type) {
        // The HUD is shown for every fetch and dismissed in both callbacks, before the view check.
        hud.show();
        Map<String, String> stringMap = new TreeMap<>();
        // Asks for a fixed comma-separated list of profile fields. The fields this class reads,
        // such as ddusername, uidcode, nickName, alipay, mobile, total_money, all_passive and
        // all_money, are all in this list.
        stringMap.put("field", "id,ddusername,mobile,email,alipay,jifenbao,regtime,valid_members,tjrname,money,haoyou,lastlogintime,qq,vip,realname,share,total_money,all_money,nickName,all_passive,uidcode,jg_username,jg_tjrname");
        DataManager.getInstance().getUserInfo(stringMap, new IHttpResponseListener<UsersInfo>() {
            @Override
            public void onSuccess(UsersInfo usersInfo) {
                hud.dismiss();
                // The view may be gone (bound fields unbound) by the time the reply comes.
                if (getView() == null) {
                    return;
                }
                // Stored even when the code is not 200. The next onResume then sees the non-200
                // code and fetches again.
                MemberFragment.this.usersInfo = usersInfo;
                if (MemberFragment.this.usersInfo.code == 200) {
                    registerSucceed();
                    // TYPE_REFRESH falls through to default and only redraws. The other types
                    // finish the tap that started the fetch. For example, an income-detail tap
                    // with no cache fetches first and then opens IncomeDetailFragmentActivity with
                    // all_money formatted as "%.2f", so 12.5 becomes "12.50" in a locale that uses
                    // a dot.
                    switch (type) {
                        // 刷新数据
                        case TYPE_REFRESH:
                        default:
                            break;
                        // 收入详情
                        case TYPE_INCOME_DETAIL:
                            IncomeDetailFragmentActivity.startAction(mContext, String.format(Locale.getDefault(), "%.2f", MemberFragment.this.usersInfo.data.all_money), 0);
                            break;
                        // 分享赚钱
                        case TYPE_SHARE_AWARD:
                            ShareAward.startAction(mContext, String.format(Locale.getDefault(), "%.2f", MemberFragment.this.usersInfo.data.all_money));
                            break;
                        case TYPE_REGISTER_ALIPAY:
                            // Opens ChangeActivity with 3, the same value the bindingAlipay click
                            // passes as its "TAG" extra.
                            ChangeActivity.startActivity(mActivity, 3);
                            break;
                    }
                } else {
                    registerDefeated();
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                if (getView() == null) {
                    return;
                }
                // A failed request shows the guest layout even for a registered user; the cached
                // usersInfo is left as it was.
                registerDefeated();
            }
        });
    }

    /**
     * Requests setting URLs with tag "1" and opens the returned xsrm address in X5WebViewActivity.
     * A non-200 code or a failure shows the connected_error toast.
     */
    private void getHelpWebUrl() {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("tag", "1");
        DataManager.getInstance().getSettingUrl(map, new IHttpResponseListener<SettingUrlInfo>() {
            @Override
            public void onSuccess(SettingUrlInfo settingUrlInfo) {
                hud.dismiss();
                if (settingUrlInfo.code == 200) {
                    X5WebViewActivity.startAction(mActivity, settingUrlInfo.data.xsrm);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * 注册本地广播
     */
    private void registerBroadcast() {
        try {
            IntentFilter complete = new IntentFilter();
            // The receiver listens for two actions, but only "setNull" changes anything in
            // LocalReceiver; "informIcon" arrives and is ignored.
            complete.addAction("informIcon");
            complete.addAction("setNull");
            mReceiver = new LocalReceiver();
            // Registered against the hosting activity through BroadCastManager. Any exception is
            // printed and not rethrown, so the view still builds.
            BroadCastManager.getInstance().registerReceiver(getActivity(), mReceiver, complete);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views become unusable after this. This is why the network callbacks in getData
        // check getView() before touching them.
        unbinder.unbind();
        // The receiver from init() and the EventBus registration from onViewCreated are released
        // with the view, so a recreated view registers them again.
        BroadCastManager.getInstance().unregisterReceiver(getActivity(), mReceiver);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.find_indent, R.id.income_detail_text, R.id.store_indent,R.id.allMoneyLayout,
            R.id.invitationTv, R.id.team_management, R.id.set_img, R.id.set_portrait, R.id.tb_indent, R.id.shareAwardLayout, R.id.connectionService, R.id.browse, R.id.fansCircle, R.id.monthIncome, R.id.pingTuan, R.id.copy, R.id.bindingAlipay, 2131297686})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        // For guests, every bound view opens registration instead of its own target.
        if (StorageUserInfo.getRegisterState()) {
            switch (view.getId()) {
                // 分享赚钱
                case R.id.shareAwardLayout:
                    // Without valid cached data, the fetch runs with TYPE_SHARE_AWARD and
                    // ShareAward opens after it succeeds. The analytics event is logged right away
                    // in both branches.
                    if (usersInfo == null || usersInfo.data == null || usersInfo.code != 200) {
                        getData(TYPE_SHARE_AWARD);
                    } else {
                        ShareAward.startAction(mContext, String.format(Locale.getDefault(), "%.2f", usersInfo.data.all_money));
                    }
                    MobEventUtil.MobEvent("Money", "Type", "SelfBuy");
                    break;
                // 我的钱包
                case R.id.allMoneyLayout:
                    intent.setClass(mContext, MyWallet.class);
                    startActivity(intent);
                    MobEventUtil.MobEvent("Money", "Type", "Wallet");
                    break;
                // 收入详情
                case R.id.income_detail_text:
                    if (usersInfo == null || usersInfo.data == null || usersInfo.code != 200) {
                        getData(TYPE_INCOME_DETAIL);
                    } else {
                        IncomeDetailFragmentActivity.startAction(mContext, String.format(Locale.getDefault(), "%.2f", usersInfo.data.all_money), 0);
                    }
                    MobEventUtil.MobEvent("MyApp", "Index", "1");
                    break;
                // 查找订单
                case R.id.find_indent:
                    intent.setClass(mContext, FindIndentActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    MobEventUtil.MobEvent("Order", "Type", "GetBackOrder");
                    break;
                case R.id.store_indent:
                    intent.setClass(mContext, StoreIndentFragmentActivity.class);
                    startActivity(intent);
                    MobEventUtil.MobEvent("Order", "Type", "Store");
                    break;
                // 邀请好友
                case R.id.invitationTv:
                    intent.setClass(mContext, ShareGZHActivity.class);
                    startActivity(intent);
                    MobEventUtil.MobEvent("PersonalInfo", "Type", "invitation");
                    break;
                // 团队管理
                case R.id.team_management:
                    intent.setClass(mContext, TeamActivity.class);
                    startActivity(intent);
                    MobEventUtil.MobEvent("MyApp", "Index", "6");
                    break;
                // 浏览记录
                case R.id.browse:
                    intent.setClass(mContext, BrowseHistory.class);
                    startActivity(intent);
                    MobEventUtil.MobEvent("MyApp", "Index", "4");
                    break;
                case R.id.fansCircle:
                    intent.setClass(mContext, CircleOfFriendsActivity.class);
                    startActivity(intent);
                    MobEventUtil.MobEvent("MyApp", "Index", "3");
                    break;
                case R.id.monthIncome:
                    intent.setClass(mContext, MonthIncomeActivity.class);
                    startActivity(intent);
                    MobEventUtil.MobEvent("MyApp", "Index", "2");
                    break;
                case R.id.pingTuan:
                    intent.setClass(mContext, PtIndentFragmentActivity.class);
                    startActivity(intent);
                    MobEventUtil.MobEvent("Order", "Type", "PinDuoDuo");
                    break;
                case R.id.tb_indent:
                    intent.setClass(mContext, TbIndentFragmentActivity.class);
                    startActivity(intent);
                    MobEventUtil.MobEvent("Order", "Type", "TaoBao");
                    break;
                // 绑定支付宝
                case R.id.bindingAlipay:
                    // Binding Alipay needs a mobile number that is neither empty nor "0".
                    // Otherwise the user is sent to ChangeMobile with a toast. The result comes
                    // back through request 1002 and is handled by result code 200 in
                    // onActivityResult.
                    if (Util.isNotEmpty(usersInfo.data.mobile) && !usersInfo.data.mobile.equals("0")) {
                        intent.setClass(mContext, ChangeActivity.class);
                        intent.putExtra("TAG", 3);
                        intent.putExtra("isForResult", true);
                        startActivityForResult(intent, 1002);
                    } else {
                        ChangeMobile.startActivity(mActivity, usersInfo.data.mobile);
                        ToastUtil.showToast(mActivity, "请先绑定手机号码");
                    }
                    break;
                case R.id.set_img:
                    intent.setClass(mContext, SettingActivity.class);
                    // Request 100. A returned result code of 100 delivers a bitmap that replaces
                    // the avatar.
                    startActivityForResult(intent, 100);
                    MobEventUtil.MobEvent("PersonalInfo", "Type", "HeadPhoto");
                    break;
                case R.id.set_portrait:
                    intent.setClass(mContext, SettingActivity.class);
                    startActivityForResult(intent, 100);
                    MobEventUtil.MobEvent("PersonalInfo", "Type", "HeadPhoto");
                    break;
                case R.id.connectionService:
                    // Customer service starts only when a profile is cached and Unicorn reports
                    // the service as available; otherwise only the event is logged.
                    if (usersInfo != null) {
                        if (Unicorn.isServiceAvailable()) {
                            Serve.sponsor(mContext, usersInfo);
                        }
                    }
                    MobEventUtil.MobEvent("MyApp", "Index", "5");
                    break;
                // 购物返利（商城列表）
                case 2131297686:
                    intent.setClass(mContext, ShopReturnActivity.class);
                    startActivity(intent);
                    break;
                case R.id.copy:
                    // Copies the invitation code from the cached profile and confirms with a
                    // toast.
                    ClipboardUtil.copy(MainApplication.sInstance, usersInfo.data.uidcode);
                    ToastUtil.showToast(MainApplication.sInstance, "复制成功");
                    MobEventUtil.MobEvent("PersonalInfo", "Type", "CopyCode");
                    break;
            }
        } else {
            intent.setClass(mContext, RegisterFragmentActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The HUD is dismissed here only when isDismiss is true; onResume sets it back to false
        // each time.
        if (hud != null && isDismiss) {
            hud.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                // Clearing the cache makes the next onResume fetch the profile again. For
                // registered users the avatar is reloaded at once, so a changed picture shows
                // before that fetch.
                if (action.equals("setNull")) {
                    usersInfo = null;
                    if (StorageUserInfo.getRegisterState()) {
                        ImageLoader.getInstance().displayImage(Util.getUserImageUrl(), setPortrait, options);
                    }
                }
            }
        }
    }
}
