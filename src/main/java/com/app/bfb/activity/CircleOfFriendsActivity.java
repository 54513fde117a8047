/*
 * Shows the signed-in user's friend list in pages of ten rows, filtered by a type chosen from a
 * popup. getPYQ builds each request from the shared page counter and mType and then fills the list
 * on the reply. A first load (type 0) creates the adapter, a refresh (type 2) rebuilds the list
 * from page 1, and a load-more (type 1) appends to it. The adapter keeps the same list object as
 * CircleOfFriends, so changes made in getPYQ show up after a notify call. Each row has a header
 * that expands to show details; at most one row is expanded at a time.
 */
package com.app.bfb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.CircleOfFriendsInfo;
import com.app.bfb.popup.TopRightPopup;
import com.app.bfb.util.ClipboardUtil;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.view.DividerItem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * CircleOfFriendsActivity 我的好友
 */
@NBSInstrumented
public class CircleOfFriendsActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    private RecyclerView recyclerView;

    private View noData;

    private CoordinatorLayout coordinator;

    private TextView title_text, showTv;

    /**
     * Number of the last page requested, starting at 1; it stays 0 until the first request.
     */
    private int page = 0;

    private SmartRefreshLayout refreshLayout;

    /**
     * Reply whose friend list the adapter shows; it stays null until a non-empty first load or a
     * refresh succeeds.
     */
    private CircleOfFriendsInfo CircleOfFriends;

    private CircleOfFriendsAdapter adapter;

    /**
     * Filter labels shown in the popup; the index of the chosen label becomes mType.
     */
    private String[] item = {"全部", "超级好友", "好友"};

    /**
     * Index of the chosen filter label, sent as the "daishu" request parameter; 0 selects the
     * first label.
     */
    private int mType = 0;

    private TopRightPopup topRightPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_of_friends);
        // init must run before getPYQ(0) because the reply callbacks use refreshLayout,
        // coordinator and recyclerView.
        init();
        getPYQ(0);
        NBSTraceEngine.exitMethod();
    }

    /**
     * 初始化控件
     */
    private void init() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(getString(R.string.company_circle));
        noData = findViewById(R.id.no_data);
        showTv = (TextView) findViewById(R.id.showTv);
        coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //添加分割线
        DividerItem dividerItem = new DividerItem(recyclerView.getContext(), 1, ScreenUtils.dip2px(5), R.color.main_back);
        recyclerView.addItemDecoration(dividerItem);
        showTv.setOnClickListener(this);
        findViewById(R.id.seekTv).setOnClickListener(this);
        // Adds an 8dp top offset only to the first row, leaving space above the list.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildLayoutPosition(view);
                if (itemPosition == 0) {
                    outRect.set(0, ScreenUtils.dip2px(8), 0, 0);
                }
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        // Pull-down refresh restarts from page 1 (type 2), and pull-up loads the next page (type
        // 1).
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getPYQ(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getPYQ(1);
            }
        });
    }


    /**
     * 下载朋友圈数据
     *
     * @param type 0 首次加载 1 加载更多 2 刷新
     */
    private void getPYQ(int type) {
        if (type == 0) {
            // The progress dialog appears only for the first load; both callbacks dismiss it on
            // every reply.
            hud.show();
        }

        Map<String, String> map = new TreeMap<>();
        final int lastPage = page;
        // Example: the first load sends page 1, two load-mores send 2 and 3, and a refresh resets
        // to 0 and sends 1 again. A first load is not rolled back, so page stays 1 after it fails.
        page = type == 2 ? 0 : page;
        // The page advances before the response arrives. A failed load-more or refresh restores it
        // in both failure paths.
        map.put("page", String.valueOf(++page));
        map.put("limit", "10");
        map.put("daishu", String.valueOf(mType));
        DataManager.getInstance().getFriendData(map, new IHttpResponseListener<CircleOfFriendsInfo>() {
            @Override
            public void onSuccess(CircleOfFriendsInfo info) {
                hud.dismiss();
                // Stops whichever indicator is running with no delay, because the reply does not
                // tell which gesture started it.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (info.code == 200) {
                    // An empty result hides the list, shows the no-data view and switches the
                    // layout to pure scroll mode.
                    if (info.data.haoyou.total == 0) {
                        coordinator.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                        refreshLayout.setEnablePureScrollMode(true);
                    } else {
                        refreshLayout.setEnablePureScrollMode(false);
                        // Load-more stays on while rows remain past the pages loaded so far. With
                        // a total of 25 and page 2, 25 - 20 = 5 keeps it on; at page 3, 25 - 30 =
                        // -5 turns it off. A total of 20 at page 2 gives 0, which also turns it
                        // off.
                        if (info.data.haoyou.total - page * 10 <= 0) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                        if (type == 1) {
                            // If the first load was empty there is no adapter yet, so the page is
                            // not appended.
                            if (adapter != null) {
                                CircleOfFriends.data.haoyou.data.addAll(info.data.haoyou.data);
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadmore();
                            }

                        } else if (type == 2) {
                            coordinator.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);
                            // 首次加载没有得到数据时，这里还没有列表
                            if (adapter == null) {
                                CircleOfFriends = info;
                                adapter = new CircleOfFriendsAdapter(CircleOfFriendsActivity.this, CircleOfFriends.data.haoyou.data);
                                recyclerView.setAdapter(adapter);
                            } else {
                                // The list is cleared and refilled in place, because the adapter
                                // holds this same list object; assigning a new list would leave
                                // the adapter showing the old one.
                                CircleOfFriends.data.haoyou.data.clear();
                                adapter.notifyDataSetChanged();
                                CircleOfFriends.data.haoyou.data.addAll(info.data.haoyou.data);
                                adapter.notifyDataSetChanged();
                            }
                            refreshLayout.finishRefresh(0);
                        } else if (type == 0) {
                            // A first load creates the adapter around the reply's own list; later
                            // appends and refreshes change that list.
                            CircleOfFriends = info;
                            adapter = new CircleOfFriendsAdapter(CircleOfFriendsActivity.this, CircleOfFriends.data.haoyou.data);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                } else {
                    ToastUtil.showToast(CircleOfFriendsActivity.this, info.msg);
                    // A rolled-back page makes the next load-more ask for the same page again.
                    // A failed refresh restores the page of the rows still shown.
                    if (type == 1 || type == 2) {
                        page = lastPage;
                    }
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                if (type == 1 || type == 2) {
                    page = lastPage;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.showTv:
                // Index 2 is the right-hand compound drawable; the popup opens only while the
                // label shows that drawable.
                if (showTv.getCompoundDrawables()[2] != null) {
                    // The popup is built on first use and reused afterwards, so its highlighted
                    // item persists between openings.
                    if (topRightPopup == null) {
                        topRightPopup = new TopRightPopup(this, onItemClickListener, item);
                    }
                    topRightPopup.show(showTv, showTv.getWidth());
                }
                break;
            case R.id.seekTv:
                startActivity(new Intent(this, SeekXiaJiUser.class));
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Applies a filter chosen in the popup: it updates the label and, if the filter changed,
     * fetches again.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            topRightPopup.dismiss();
            showTv.setText(item[position]);
            if (position == 1)
                title_text.setPadding(ScreenUtils.dip2px(10), 0, 0, 0);
            // Picking the filter that is already active only closes the popup; a different one
            // refetches as a refresh, so paging starts again from page 1.
            if (mType != position) {
                mType = position;
                topRightPopup.resetColors(parent, position);
                getPYQ(2);
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    protected class CircleOfFriendsAdapter extends RecyclerView.Adapter<CircleOfFriendsAdapter.ViewHolder> {
        /**
         * Position of the one expanded row, or -1 when every row is collapsed.
         */
        private int currentItem = -1;
        private Context context;
        /**
         * Same list object as CircleOfFriends.data.haoyou.data, so getPYQ's appends and clears are
         * what this adapter shows.
         */
        private List<CircleOfFriendsInfo.DataBeanX.HaoyouBean.DataBean> mData;
        private OnOperateListener mOnOperateListener;

        CircleOfFriendsAdapter(Context context, List<CircleOfFriendsInfo.DataBeanX.HaoyouBean.DataBean> mData) {
            this.context = context;
            this.mData = mData;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_of_friends_style, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bindData(position, mData.get(position));
        }

        @Override
        public int getItemCount() {
            // Reports no rows until CircleOfFriends is assigned.
            return CircleOfFriends == null ? 0 : mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.userName)
            TextView userName;
            @BindView(R.id.time)
            TextView time;
            @BindView(R.id.title_shopping_number)
            TextView titleShoppingNumber;
            @BindView(R.id.recommend_title)
            TextView recommendTitle;
            @BindView(R.id.layout_showArea)
            RelativeLayout layoutShowArea;
            @BindView(R.id.recommend)
            TextView recommend;
            @BindView(R.id.mailbox)
            TextView mailbox;
            @BindView(R.id.QQ)
            TextView QQ;
            @BindView(R.id.invitation_code)
            TextView invitationCode;
            @BindView(R.id.register_number)
            TextView registerNumber;
            @BindView(R.id.shopping_number)
            TextView shoppingNumber;
            @BindView(R.id.join_time)
            TextView joinTime;
            @BindView(R.id.company_circle)
            TextView companyCircle;
            @BindView(R.id.valid_member)
            TextView validMember;
            @BindView(R.id.layout_hideArea)
            LinearLayout layoutHideArea;
            /**
             * Position of the row last bound to this holder; the look-user click reads it to pick
             * the row's data.
             */
            private int mPosition;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @SuppressLint("SetTextI18n")
            public void bindData(int mPosition, CircleOfFriendsInfo.DataBeanX.HaoyouBean.DataBean data) {
                this.mPosition = mPosition;
                // The tag carries the row position to onViewClicked, which reads it back to toggle
                // expansion.
                layoutShowArea.setTag(mPosition);
                Drawable drawable;
                // A "daishu" value of "1" selects the super-friend icon; any other value selects
                // the plain friend icon.
                if (data.daishu.equals("1")) {
                    drawable = ContextCompat.getDrawable(context, R.mipmap.ic_bfb_super_friend);
                } else {
                    drawable = ContextCompat.getDrawable(context, R.mipmap.ic_bfb_friend);
                }
                // setCompoundDrawablesRelative draws using the drawable's own bounds, so without
                // this setBounds call the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                userName.setCompoundDrawablesRelative(drawable, null, null, null);
                userName.setText(data.ddusername);
                time.setText(data.regtime);
                titleShoppingNumber.setText(data.shoppingtimes);
                recommendTitle.setText(String.format(getString(R.string.fill_in_referrer_symbol), data.tuijianren));
                recommend.setText(data.tuijianren);
                mailbox.setText(data.email);
                QQ.setText(data.qq);
                invitationCode.setText(data.uidcode);
                registerNumber.setText(data.loginnum);
                shoppingNumber.setText(data.totaltimes);
                joinTime.setText(data.regtime);
                companyCircle.setText(data.friends_total);
                validMember.setText(data.members_total);
                // Rebinding restores each row's expanded state from currentItem, so recycled
                // holders do not keep another row's state.
                if (currentItem == mPosition) {
                    layoutHideArea.setVisibility(View.VISIBLE);
                } else {
                    layoutHideArea.setVisibility(View.GONE);
                }
                // Long-pressing the referrer copies it to the clipboard when the menu is created;
                // no menu items are added, and an empty referrer copies nothing.
                recommend.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                        if (!TextUtils.isEmpty(data.tuijianren)) {
                            ClipboardUtil.copy(CircleOfFriendsActivity.this, data.tuijianren);
                            ToastUtil.showToast(CircleOfFriendsActivity.this, "分享人已复制");
                        }
                    }
                });
            }

            @OnClick({R.id.layout_showArea, R.id.lookUser})
            public void onViewClicked(View view) {
                switch (view.getId()) {
                    case R.id.layout_showArea:
                        // Tapping the expanded row collapses it, and tapping another row makes
                        // that one the only expanded row. Example: with row 2 open, tapping row 5
                        // sets currentItem to 5; tapping row 5 again sets it to -1.
                        int position = (int) view.getTag();
                        if (position == currentItem) {
                            currentItem = -1;
                        } else {
                            currentItem = position;
                        }
                        // A full rebind is needed because both the newly opened row and the
                        // previously opened row change visibility.
                        notifyDataSetChanged();
                        break;
                    case R.id.rootLayout:
                        if (mOnOperateListener != null) {
                            mOnOperateListener.onItemClick(mPosition, mData.get(mPosition));
                        }
                        break;
                    case R.id.lookUser:
                        // Opens the user-details screen for this holder's row, using the position
                        // saved in bindData.
                        UserInfo.actionActivity(context, mData.get(mPosition));

                        break;
                }
            }
        }

        public void setOnOperateListener(OnOperateListener mOnOperateListener) {
            this.mOnOperateListener = mOnOperateListener;
        }
    }

    public interface OnOperateListener {
        void onItemClick(int position, CircleOfFriendsInfo.DataBeanX.HaoyouBean.DataBean data);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the event to the NBS monitoring agent and then calls the
        // superclass.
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
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
