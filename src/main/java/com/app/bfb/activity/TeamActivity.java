/*
 * Shows one page of up to ten team members in a horizontal list, fetched with the current page,
 * sort field, sort order, date range and level filter. The paging buttons, the page field's Enter
 * key, the filter popup and the level popup each change those fields and then call
 * getSubordinateInfo, the one fetch path here. toPage is the requested page, actualPage the last
 * page that loaded, and maxEdit the page count derived from the last total; a failed fetch rolls
 * toPage back to actualPage. The inner Adapter renders each member's counts and highlights the
 * column that matches the active sort field.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.app.bfb.listeners.OnItemClickListener;
import com.app.bfb.popup.TeamManagerFilterPopupWindow;
import com.app.bfb.popup.TopRightPopup;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

@NBSInstrumented
public class TeamActivity extends BaseActivity {

    /**
     * Goes with the tracing calls in onCreate, onClick and the lifecycle overrides.
     */
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.showTv)
    TextView showTv;
    @BindView(R.id.totalNumber)
    TextView totalNumber;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.previous_page_btn)
    Button mBtnPrevious;
    @BindView(R.id.toPage)
    EditText mEtPage;
    @BindView(R.id.page_down_btn)
    Button mBtnNext;

    @BindView(R.id.ll_section)
    LinearLayout mLlSection;
    @BindView(R.id.tv_category)
    TextView mTvCategory;
    @BindView(R.id.tv_sort)
    TextView mTvSort;
    @BindView(R.id.tv_start)
    TextView mTvStart;
    @BindView(R.id.tv_end)
    TextView mTvEnd;
    @BindView(R.id.unfold)
    ImageView mIvUnfold;
    @BindView(R.id.bottomLayout)
    View bottomLayout;
    @BindView(R.id.view3)
    View mView;

    @BindView(R.id.no_data)
    TextView mNoData;

    private CircleOfFriendsInfo mData;
    private Adapter adapter;
    private static final int START_PAGE = 1;//起始页
    /**
     * Page sent by the next fetch; bindData also uses it to number rows.
     */
    private int toPage = START_PAGE;//输入的页码
    /**
     * Copied back into toPage whenever a fetch fails or returns a non-200 code.
     */
    private int actualPage = toPage;//上次正确的页
    /**
     * Upper bound for the page field and the next button, recomputed from total after each
     * successful fetch and 1 when there are no rows.
     */
    private int maxEdit = START_PAGE;//最大页数
    //时间间隔
    private static final int TIME_INTERVAL = 3000;


    private TopRightPopup topRightPopup;
    /**
     * Labels for the level popup; the picked index becomes DsType.
     */
    private String[] item = {"全部", "超级好友", "好友"}; //定义数据
    private TeamManagerFilterPopupWindow mFilterPopupWindow;

    /**
     * Empty start and end mean no date range, and the filter's date row is hidden in that case.
     */
    private String mStart = "";
    private String mEnd = "";
    /**
     * Sort order and sort field as sent to the server; the field value also picks the header label
     * in getType and the highlighted column in selectType.
     */
    private String mOrder = "desc";
    private String mType = "c.total_money";
    /**
     * Index into item, sent as the daishu parameter; 0 is the first entry.
     */
    private int DsType = 0;

    /**
     * Views must be bound before init touches them, and the first fetch loads page 1 with the
     * default filters.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team);
        ButterKnife.bind(this);

        init();
        getSubordinateInfo();
        NBSTraceEngine.exitMethod();
    }

    private void init() {
        initRecyclerView();

        titleText.setText(getString(R.string.team_management));
        totalNumber.setText(String.format(getString(R.string.total_strip), "0"));

        // Enter in the page field jumps to the typed page, but only once a response with a nonzero
        // total has loaded.
        mEtPage.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //是否是回车键
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mData != null && mData.data != null && mData.data.haoyou.total != 0) {
                        if (checkInputPage()) {
                            //隐藏键盘
                            hideSoftInput();
                            // checkInputPage has already ruled out an empty field and a page above
                            // maxEdit.
                            toPage = Integer.parseInt(mEtPage.getText().toString());
                            //跳转新的页数
                            getSubordinateInfo();
                        }
                    }
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });

        mEtPage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    // A lone 0 becomes 1; otherwise one leading zero is stripped per pass, so 007
                    // becomes 07 and then 7.
                    if (content.startsWith("0")) {
                        if (content.length() == 1) {
                            mEtPage.setText("1");
                            mEtPage.setSelection(mEtPage.getText().length());
                            ToastUtil.showToast(MainApplication.sInstance, "当前最小页数1");
                        } else {
                            mEtPage.setText(content.substring(1));
                        }
                    } else {
                        // For example, with maxEdit 3, typing 7 is replaced by 3 and a toast shows
                        // the limit.
                        int i = Integer.parseInt(content);
                        if (i > maxEdit) {
                            mEtPage.setText(String.valueOf(maxEdit));
                            mEtPage.setSelection(mEtPage.getText().length());
                            ToastUtil.showToast(MainApplication.sInstance, "当前最大页数" + maxEdit);
                        } else if (i <= 0) {
                            ToastUtil.showToast(MainApplication.sInstance, "请输入正确数值");
                            mEtPage.setText("");
                            mEtPage.setSelection(mEtPage.getText().length());
                        }
                    }
                }
            }
        });
    }

    /**
     * 停止使用键盘
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the page field's window token, the view that opens the keyboard on this screen.
            imm.hideSoftInputFromWindow(mEtPage.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns paging to page 1 before a fetch with new filters; the total label shows 0 until the
     * response arrives.
     */
    private void resetField() {
        toPage = START_PAGE;//输入的页码
        actualPage = toPage;//上次正确的页
        maxEdit = START_PAGE;//最大页数
        totalNumber.setText(String.format(getString(R.string.total_strip), "0"));
    }


    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {
        // Rows run horizontally; the adapter starts with a null list, which getItemCount reports
        // as zero rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new Adapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // position indexes the list in mData; it lines up with the adapter's rows because
                // both are set from the same successful response.
                UserInfo.actionActivity(TeamActivity.this, mData.data.haoyou.data.get(position));
            }
        });
    }

    /**
     * 检验输入页数是否可以使用
     */
    private boolean checkInputPage() {
        if (TextUtils.isEmpty(mEtPage.getText().toString())) {
            ToastUtil.showToast(MainApplication.sInstance, "请输入页数");
            return false;
        }
        if (maxEdit < Integer.parseInt(mEtPage.getText().toString())) {
            ToastUtil.showToast(MainApplication.sInstance, "当前已是最大页数");
            return false;
        }
        return true;
    }

    /**
     * 判断是否可以下一页
     */
    private boolean checkPageDown() {
        // Next is allowed only while the requested page is below the page count, e.g. toPage 2
        // with maxEdit 3.
        if (maxEdit > toPage) {
            return true;
        }
        ToastUtil.showToast(MainApplication.sInstance, "已经是最后一页");
        return false;
    }

    /**
     * 判断是否可以上一页
     */
    private boolean checkPageUp() {
        // Previous is allowed only while toPage is above the first page.
        if (toPage > START_PAGE) {
            return true;
        }
        ToastUtil.showToast(this, "已经是首页");
        return false;
    }

    @OnClick({R.id.back_btn,
            R.id.page_down_btn,
            R.id.previous_page_btn,
            R.id.showTv,
            R.id.seekTv,
            R.id.ll_filter})
    public void onClick(View view) {
        // Every branch runs between the enter and exit tracing calls.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;

            //下一页
            case R.id.page_down_btn:
                if (checkPageDown()) {
                    // toPage moves before the fetch; if the fetch fails it is restored from
                    // actualPage.
                    toPage++;
                    //隐藏键盘
                    hideSoftInput();
                    getSubordinateInfo();
                }
                break;

            case R.id.previous_page_btn:
                //上一页
                if (checkPageUp()) {
                    toPage--;
                    //隐藏键盘
                    hideSoftInput();
                    getSubordinateInfo();
                }
                break;

            case R.id.showTv:
                // The level popup opens only while showTv has a drawable on its right side, which
                // is index 2 of getCompoundDrawables.
                if (showTv.getCompoundDrawables()[2] != null) {
                    // Created on first use and reused afterwards.
                    if (topRightPopup == null) topRightPopup = new TopRightPopup(this, onItemClickListener, item);
                    topRightPopup.show(showTv, showTv.getWidth());
                }
                break;

            case R.id.seekTv:
                Intent intent = new Intent(this, SeekXiaJiUser.class);
                startActivity(intent);
                break;

            case R.id.ll_filter: {
                // The arrow's selected state tracks whether the filter popup is open, so a second
                // tap closes it.
                if (mIvUnfold.isSelected()) {
                    mIvUnfold.setSelected(false);
                    if (mFilterPopupWindow != null)
                        mFilterPopupWindow.dismiss();
                } else {
                    mIvUnfold.setSelected(true);
                    if (mFilterPopupWindow == null) {
                        // Popup height is the bottom of bottomLayout minus the bottom of mView,
                        // e.g. (800 + 100) - (100 + 50) = 750, computed only when the popup is
                        // first built.
                        mFilterPopupWindow = new TeamManagerFilterPopupWindow(this,
                                (bottomLayout.getHeight() + bottomLayout.getTop()) - (mView.getTop() + mView.getHeight()));
                        mFilterPopupWindow.setOnOperateListener(new TeamManagerFilterPopupWindow.OnOperateListener() {
                            @Override
                            public void onFilter(String type, String order, String start, String end) {
                                //获取各数据
                                mType = type;
                                mOrder = order;
                                mStart = start;
                                mEnd = end;
                                //刷新
                                mTvCategory.setText(getType(mType));
                                mTvSort.setText(getSort(mOrder));
                                mTvStart.setText(mStart);
                                mTvEnd.setText(mEnd);
                                if (TextUtils.isEmpty(mStart) && TextUtils.isEmpty(mEnd))
                                    mLlSection.setVisibility(View.INVISIBLE);
                                else
                                    mLlSection.setVisibility(View.VISIBLE);

                                // New filters always restart from page 1.
                                resetField();
                                getSubordinateInfo();
                            }

                            @Override
                            public void onDismiss() {
                                // Keeps the arrow in step when the popup closes without a tap on
                                // ll_filter.
                                hideSoftInput();
                                mIvUnfold.setSelected(false);
                            }
                        });
                    }
                    mFilterPopupWindow.showAsDropDown(mView);
                }
            }
            break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Maps a sort field to its label resource; an unknown field falls back to the income label,
     * the same as c.total_money.
     */
    private int getType(String type) {
        int resId = R.string.sum_shop_income;
        switch (type) {
            case "c.total_money":
                resId = R.string.sum_shop_income;
                break;

            case "c.times":
                resId = R.string.sum_shop_number;
                break;

            case "c.shoppingtimes":
                resId = R.string.tb_shop_number;
                break;

            case "c.jd_times":
                resId = R.string.jd_shop_number;
                break;

            case "c.pdd_times":
                resId = R.string.pt_shop_number;
                break;

            case "c.members":
                resId = R.string.valid_member;
                break;
        }
        return resId;
    }

    /**
     * Anything other than asc shows the high-to-low label.
     */
    private int getSort(String sort) {
        int resId = R.string.high_to_low;
        switch (sort) {
            case "desc":
                resId = R.string.high_to_low;
                break;

            case "asc":
                resId = R.string.low_to_high;
                break;
        }
        return resId;
    }

    private void initTab() {

    }

    private void getSubordinateInfo() {
        // hud is shown here and dismissed in both callbacks.
        hud.show();
        // TreeMap keeps the parameters in key order; each page holds ten rows, the same 10 used
        // for the page count and ranks.
        Map<String, String> map = new TreeMap<>();
        map.put("page", String.valueOf(toPage));
        map.put("limit", "10");
        map.put("sortby", mOrder);
        map.put("orderby", mType);
        map.put("start", mStart);
        map.put("end", mEnd);
        map.put("daishu", String.valueOf(DsType));
        DataManager.getInstance().getFriendData(map, new IHttpResponseListener<CircleOfFriendsInfo>() {
            @Override
            public void onSuccess(CircleOfFriendsInfo circleOfFriendsInfo) {
                hud.dismiss();
                // Only code 200 counts as success; any other code keeps the old data, rolls toPage
                // back and shows the server's msg.
                if (circleOfFriendsInfo.code == 200) {
                    toTop();

                    mData = circleOfFriendsInfo;
                    //设置一共多少条
                    totalNumber.setText(String.format(getString(R.string.total_strip), String.valueOf(circleOfFriendsInfo.data.haoyou.total)));
                    // Page count is total divided by 10 rounded up, with at least 1: total 25
                    // gives 3, 30 gives 3, 0 gives 1.
                    int totalZT = circleOfFriendsInfo.data.haoyou.total;
                    int maxEditZT = START_PAGE;
                    if (totalZT != 0) {
                        if (totalZT % 10 > 0) {
                            maxEditZT = totalZT / 10 + 1;
                        } else {
                            maxEditZT = totalZT / 10;
                        }
                    }
                    maxEdit = maxEditZT;
                    // The page just loaded becomes the last good page.
                    actualPage = toPage;
                    // An empty page leaves the adapter's previous rows in place; showEmpty hides
                    // the list and shows the no-data text instead.
                    if (circleOfFriendsInfo.data.haoyou.data.size() != 0) {
                        adapter.setData(circleOfFriendsInfo.data.haoyou.data);
                    }
                    showEmpty(circleOfFriendsInfo.data.haoyou.data.isEmpty());
                } else {
                    toPage = actualPage;
                    ToastUtil.showToast(MainApplication.sInstance, circleOfFriendsInfo.msg);
                }
                // Runs on both outcomes, so the page field always shows the last good page; this
                // setText also passes through the watcher.
                mEtPage.setText(String.valueOf(actualPage));
                mEtPage.setSelection(mEtPage.length());
                showBtnState(actualPage);
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                // Rolls back toPage so the next and previous buttons count from the page still on
                // screen.
                toPage = actualPage;
                mEtPage.setText(String.valueOf(actualPage));
                mEtPage.setSelection(mEtPage.length());
                showBtnState(actualPage);
            }
        });
    }

    /**
     * 按钮状态
     */
    private void showBtnState(int actualPage) {
        // Selected marks a button as usable: previous is unselected on page 1 and next on the last
        // page, so with one page both are unselected.
        if (actualPage == START_PAGE) {
            mBtnPrevious.setSelected(false);
        } else {
            mBtnPrevious.setSelected(true);
        }

        if (actualPage == maxEdit) {
            mBtnNext.setSelected(false);
        } else {
            mBtnNext.setSelected(true);
        }
    }

    /**
     * 列表置顶
     */
    private void toTop() {
        // Stops any fling first so it can't carry the list away after the jump; offset 0 puts item
        // 0 at the start edge.
        recyclerView.stopScroll();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * 设置等级列表数据
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            topRightPopup.dismiss();
            showTv.setText(item[position]);
            // Choosing index 1 adds 10dp of left padding to the title.
            if (position == 1) {
                titleText.setPadding(ScreenUtils.dip2px(10), 0, 0, 0);
            }
            // Picking the current level again only closes the popup; a new level recolors the
            // popup's items, resets to page 1 and refetches.
            if (DsType != position) {
                DsType = position;
                topRightPopup.resetColors(parent, position);
                resetField();
                getSubordinateInfo();
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    /**
     * Holds the list from the last non-empty response; setData replaces it and redraws every row.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        public Adapter(List<CircleOfFriendsInfo.DataBeanX.HaoyouBean.DataBean> list) {
            this.list = list;
        }

        private List<CircleOfFriendsInfo.DataBeanX.HaoyouBean.DataBean> list;
        private OnItemClickListener mOnItemClickListener;

        public void setData(List<CircleOfFriendsInfo.DataBeanX.HaoyouBean.DataBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Adapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.horizonta_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Adapter.ViewHolder holder, int position) {
            holder.bindData(position, list.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list, before the first load, counts as zero rows.
            if (list == null || list.size() == 0) return 0;
            return list.size();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        @NBSInstrumented
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.user_name)
            TextView userName;
            @BindView(R.id.ranking)
            TextView ranking;
            @BindView(R.id.valid_member)
            TextView validMember;
            @BindView(R.id.sum_shop_income)
            TextView sumShopIncome;
            @BindView(R.id.sum_shop_number)
            TextView sumShopNumber;
            @BindView(R.id.tb_shop_number)
            TextView tbShopNumber;
            @BindView(R.id.jd_shop_number)
            TextView jdShopNumber;
            @BindView(R.id.pt_shop_number)
            TextView ptShopNumber;

            /**
             * Position and item from the last bind, passed to the click listener.
             */
            private int mPosition;
            private CircleOfFriendsInfo.DataBeanX.HaoyouBean.DataBean mItems;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            public void bindData(int position, CircleOfFriendsInfo.DataBeanX.HaoyouBean.DataBean datas) {
                mPosition = position;
                mItems = datas;
                // Ranks continue across pages: position 2 on page 3 gives 2 + 1 + (3 - 1) * 10 =
                // 23.
                ranking.setText(String.valueOf(position + 1 + (toPage - 1) * 10));
                userName.setText(datas.ddusername);
                validMember.setText(String.valueOf(datas.members));
                // total_money is divided by 100 before formatting, e.g. 12345 is passed as
                // "123.45".
                sumShopIncome.setText(CalculateUtil.round2AndSubZeroAndDot(String.valueOf(datas.total_money / 100.00)));
                sumShopNumber.setText(String.valueOf(datas.times));
                tbShopNumber.setText(String.valueOf(datas.shoppingtimes));
                jdShopNumber.setText(String.valueOf(datas.jd_times));
                ptShopNumber.setText(String.valueOf(datas.pdd_times));

                // Highlights the column that matches the current sort field.
                selectType(mType);
            }

            /**
             * 设置已选择类型字体颜色
             */
            private void selectType(String type) {
                // Clears every column first because holders are reused and may still carry an
                // earlier highlight; an unknown field leaves none highlighted.
                validMember.setSelected(false);
                sumShopIncome.setSelected(false);
                sumShopNumber.setSelected(false);
                tbShopNumber.setSelected(false);
                jdShopNumber.setSelected(false);
                ptShopNumber.setSelected(false);

                switch (type) {
                    case "c.members":
                        validMember.setSelected(true);
                        break;

                    case "c.total_money":
                        sumShopIncome.setSelected(true);
                        break;

                    case "c.times":
                        sumShopNumber.setSelected(true);
                        break;

                    case "c.shoppingtimes":
                        tbShopNumber.setSelected(true);
                        break;

                    case "c.jd_times":
                        jdShopNumber.setSelected(true);
                        break;

                    case "c.pdd_times":
                        ptShopNumber.setSelected(true);
                        break;
                }
            }

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Does nothing until setOnItemClickListener has been called.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mPosition, mItems);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    }

    /**
     * 无数据状态
     */
    private void showEmpty(boolean isEmpty) {
        // Swaps the list and the no-data text, so exactly one of them is visible.
        if (isEmpty) {
            mNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            mNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports to the tracing hooks and then delegates to the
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
