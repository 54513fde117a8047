/*
 * Shows one tab of a paged message list inside InformFragmentActivity; the tab index from the
 * arguments picks the server message type and the key used to delete the whole tab. Loading is
 * lazy: onCreateView marks the fragment prepared, lazyLoad fetches page one only while the tab is
 * visible, and a successful fetch clears isPrepared so later visits do not fetch again. getData
 * fills the shared inform list, isData switches between the list and the empty view and sets
 * load-more and the host's edit button, and the inner Adapter draws the rows. In edit mode the
 * host calls setState and showDeleteSelect, taps toggle entries in isCheck, and removeData or
 * removeTabData drop rows locally and send a delete request.
 */
package com.app.bfb.fragment.newFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.fragmentActivity.InformFragmentActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.InformInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.entites.TaoCommandInfo;
import com.app.bfb.util.ClipboardUtil;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.x5.X5WebViewActivity;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

public class NewInformFragment extends LazyFragment {
    /**
     * Root view, inflated once and handed back again whenever the fragment's view is recreated.
     */
    private View view;

    /**
     * True from the first view creation until a load succeeds; lazyLoad fetches only while it is
     * true, and onVisible reads false as "data already loaded".
     */
    private boolean isPrepared;

    /**
     * Tab index from the arguments; it indexes nowItem and deleteNowTab, so it must be 0, 1 or 2.
     * Tab 0 also switches rows to remote images with no row-level click handlers.
     */
    private int positions;

    private SmartRefreshLayout refreshLayout;

    private ListView listView;

    private ConstraintLayout inform_no_data;

    private CheckBox ActivityCheckAllCb;

    private DisplayImageOptions options;

    private Adapter adapter;

    /**
     * Last page requested; getData pre-increments it, so the first request asks for page 1, and a
     * refresh resets it to 0 before asking for page 1 again.
     */
    private int page = 0;

    /**
     * Selection state per row position; getView adds false for any position it draws, and
     * removeData drops the keys of the rows it removes.
     */
    private Map<Integer, Boolean> isCheck = new HashMap<>();

    /**
     * Comma-joined msgid values collected by removeData; deleteData strips the trailing comma
     * before sending.
     */
    private String delId = "";

    /**
     * True while the host is in selection mode; taps then toggle selection instead of opening the
     * message.
     */
    private Boolean state = false;

    /**
     * Whether getView shows the per-row delete checkbox.
     */
    private Boolean isCheckBoxShow = false;

    /**
     * Server message type for each tab: tab 0 requests type 1, tab 1 type 2, tab 2 type 0.
     */
    private int[] nowItem = {1, 2, 0};

    /**
     * delId value that deleteData sends for a whole-tab delete, indexed by tab in the same way as
     * nowItem.
     */
    private String[] deleteNowTab = {"del_1", "del_2", "del_0"};

    private InformFragmentActivity informFragmentActivity;

    private TextView ActivityCompile;

    private static final String ARG_POSITION = "positions";

    /**
     * Looks up the host's edit button and check-all box. The cast requires the host to be
     * InformFragmentActivity, and both fields stay null when there is no activity.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            informFragmentActivity = (InformFragmentActivity) mActivity;
            ActivityCompile = informFragmentActivity.findViewById(R.id.compile);
            ActivityCheckAllCb = informFragmentActivity.findViewById(R.id.check_all_cb);
        }
    }

    @Override
    protected void lazyLoad() {
        // Both flags must hold, so the call from onCreateView loads only if the tab is already
        // visible; type 0 appends the first page.
        if (isPrepared && isVisible) {
            getData(0);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Once data has loaded (isPrepared false), showing this tab again makes the host's edit
        // button match whether the list has rows.
        if (!isPrepared && ActivityCompile != null) {
            ActivityCompile.setVisibility(inform.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }
    }


    public NewInformFragment() {

    }

    public static NewInformFragment newInstance(int position) {
        NewInformFragment fragment = new NewInformFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes creation through newInstance, which is what sets the arguments read here.
        positions = getArguments().getInt(ARG_POSITION);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view may still be attached to the previous container; it is detached because a
        // view can have only one parent and the framework adds it again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.extract_record_listview, null);
            // A reused view skips this branch, so the initial fetch is tried only on the first
            // creation.
            isPrepared = true;
            init(view);
            lazyLoad();
        }
        return view;
    }

    private void init(View view) {
        listView = view.findViewById(R.id.listView);
        view.findViewById(R.id.all_title).setVisibility(View.GONE);
        inform_no_data = view.findViewById(R.id.inform_no_data);
        options = MainApplication.getDisplayerStrokeOptions(R.mipmap.img_holder_round_corners_10);
        // The Adapter constructor calls initCheck(false) while inform is still empty, so isCheck
        // starts empty.
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In selection mode a tap flips the row's map entry and its checkbox. The unboxing
                // get relies on getView having already stored an entry for this position.
                if (state) {
                    Adapter.ViewHold viewHold = (Adapter.ViewHold) view.getTag();
                    //点击item时，将管理器中原有的状态取反重新赋值
                    if (isCheck.get(position)) {
                        isCheck.put(position, false);//取不反选
                        viewHold.delete_select.setChecked(false);
                    } else {
                        isCheck.put(position, true);//取反选
                        viewHold.delete_select.setChecked(true);
                    }
                    adapter.isCheckAll();
                } else {
                    // Outside selection mode, operation 1 opens a product detail chosen by
                    // laiyuan_type: 1 passes the fields directly, 2 passes the whole item, and any
                    // other value fetches data first through getPtData. Operation 2 opens url in
                    // the web view, and other operation values do nothing.
                    if (inform.get(position).operation == 1) {
                        switch (inform.get(position).laiyuan_type) {
                            case 1:
                                CommodityDetail.actionStart(mContext, inform.get(position).img, inform.get(position)
                                        .goods_title, inform.get(position).discount_price, String.valueOf(inform.get(position)
                                        .sell), inform.get(position).price_jian, inform.get(position).data_id, inform.get
                                        (position).nick, String.valueOf(inform.get(position).fanli_je), false);
                                break;
                            case 2:
                                JDCommodityDetail.actionStart(mContext, inform.get(position), false);
                                break;
                            default:
                                getPtData(inform.get(position).data_id, inform.get(position).img);
                                break;
                        }
                    } else if (inform.get(position).operation == 2) {
                        X5WebViewActivity.startAction(mActivity, inform.get(position).url);
                    }
                }
            }
        });
        refreshLayout = view.findViewById(R.id.refresh);//刷新控件
        // Pull-down refresh reloads from page 1 and replaces the list (type 2); load-more appends
        // the next page (type 1).
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(1);
            }
        });
    }

    /**
     * 初始化Map集合，其中key对应的是每个选项的位置，值是每个选项对应的状态，默认为false
     * 设置一个标记，是否是全选状态或非全选状态
     *
     * @param flag
     */
    public void initCheck(boolean flag) {
        // Only positions 0 to inform.size()-1 get entries; with flag true and 3 rows, the map
        // becomes {0:true, 1:true, 2:true}.
        isCheck.clear();
        for (int i = 0; i < inform.size(); i++) {
            isCheck.put(i, flag);
        }
    }

    public void setState(Boolean state) {
        this.state = state;
    }

    public void showDeleteSelect(Boolean isCheckBoxShow) {
        this.isCheckBoxShow = isCheckBoxShow;
        // Redraws the rows so getView applies the new checkbox visibility and the stored checked
        // states.
        adapter.notifyDataSetChanged();
    }

    public void removeData() {
        delId = "";
        // index keeps the original size, so index - inform.size() is the number of rows removed so
        // far, and subtracting it maps an original position to the row's current one. With rows A,
        // B, C and 0 and 2 checked: A is removed at 0; at i=2 the offset is 1, so C is removed at
        // index 1.
        int index = inform.size();
        for (int i = 0; i < index; i++) {
            //若不包含这个key或者这个key对应的值为false则不作删除操作
            if (isCheck.get(i) != null) {
                if (isCheck.get(i)) {
                    isCheck.remove(i);
                    delId += inform.get(i - (index - inform.size())).msgid + ",";
                    inform.remove(i - (index - inform.size()));//注意集合删除元素后整体索引位置会向前移动一位
                }
            }
        }
        // Rows are removed locally before the server answers; when none remain, isData(0) shows
        // the empty view.
        deleteData(false);
        if (inform.isEmpty()) {
            isData(inform.size());
        }
    }

    public void removeTabData() {
        // Asks the server to delete the whole tab through its deleteNowTab key, then clears the
        // rows at once, without waiting for the reply, and shows the empty view.
        deleteData(true);
        inform.clear();
        isData(inform.size());
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public int getCount() {
        return inform.size();
    }

    public int getTotal() {
        return total;
    }

    public Map<Integer, Boolean> getMap() {
        // Returns the live map, so changes made by the caller change this fragment's selection.
        return isCheck;
    }

    private void isData(int l) {
        // l is the number of items in the latest response. With 0 and rows already shown, the
        // earlier pages stay and only a no-more-data toast appears. With 0 and no rows, the empty
        // view replaces the list and the edit button hides. Load-more is turned off whenever l is
        // 0 and turned on again by any non-empty page.
        if (l == 0) {
            if (!inform.isEmpty()) {
                ToastUtil.showToast(mContext, getString(R.string.not_data));
            } else {
                refreshLayout.setVisibility(View.GONE);
                inform_no_data.setVisibility(View.VISIBLE);
                if (ActivityCompile != null) {
                    ActivityCompile.setVisibility(View.INVISIBLE);
                }
            }
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            inform_no_data.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(true);
            if (ActivityCompile != null) {
                ActivityCompile.setVisibility(View.VISIBLE);
            }
        }
    }

    class Adapter extends BaseAdapter {

        public Adapter() {
            initCheck(false);
        }

        @Override
        public int getCount() {
            return inform.size();
        }

        @Override
        public Object getItem(int position) {
            return inform.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            // A new row stores its child views in a ViewHold tag, and recycled rows read that tag
            // back instead of looking the views up again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.inform_style, null);
                viewHold = new ViewHold();
                viewHold.title_text = (TextView) convertView.findViewById(R.id.title_text);
                viewHold.time = (TextView) convertView.findViewById(R.id.time);
                viewHold.content = (TextView) convertView.findViewById(R.id.content);
                viewHold.img = (ImageView) convertView.findViewById(R.id.img);
                viewHold.delete_select = (CheckBox) convertView.findViewById(R.id.delete_select);
                viewHold.linearLayout = convertView.findViewById(R.id.linearLayout);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            // Rows whose see field is 0 are drawn fully opaque; all others are drawn at half
            // opacity.
            if (inform.get(position).see == 0) {
                viewHold.linearLayout.setAlpha(1f);
            } else {
                viewHold.linearLayout.setAlpha(0.5f);
            }
            viewHold.title_text.setText(inform.get(position).title);
            viewHold.time.setText(inform.get(position).addtime);
            viewHold.content.setText(inform.get(position).content);
            final ViewHold v = viewHold;
            // Tab 0 loads each row's img URL. Other tabs use a local icon chosen by title and
            // attach their own click handlers, so tab 0 taps reach onItemClick directly.
            if (positions == 0) {
                ImageLoader.getInstance().displayImage(inform.get(position).img, viewHold.img, options);
            } else {
                viewHold.img.setImageResource(getDrawable(position));
                // Listeners are set on every bind because they capture this position; a recycled
                // row would otherwise act on the position it held before.
                viewHold.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v1) {
                        // In selection mode a long press toggles the row like a tap. Otherwise
                        // only rows titled user_take or predict_income copy ddusername to the
                        // clipboard. Returning true keeps a normal click from following.
                        if (state) {
                            if (v.delete_select.isChecked()) {
                                isCheck.put(position, false);
                                v.delete_select.setChecked(false);
                            } else {
                                isCheck.put(position, true);
                                v.delete_select.setChecked(true);
                            }
                            adapter.isCheckAll();
                        } else {
                            if (inform.get(position).title.equals(getString(R.string.user_take)) || inform.get(position).title.equals(getString(R.string.predict_income))) {
                                ClipboardUtil.copy(mContext, inform.get(position).ddusername);
                                ToastUtil.showToast(mContext, "会员名已复制");
                            }
                        }
                        return true;
                    }
                });
                viewHold.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row's own listener takes the tap, so outside selection mode it is
                        // forwarded to the ListView to reach onItemClick with the same position.
                        if (!state) {
                            listView.performItemClick(view, position, position);
                            return;
                        }
                        if (v.delete_select.isChecked()) {
                            isCheck.put(position, false);
                            v.delete_select.setChecked(false);
                        } else {
                            isCheck.put(position, true);
                            v.delete_select.setChecked(true);
                        }
                        adapter.isCheckAll();//点击条目时，进行全选监听
                    }
                });
            }
            FadeInBitmapDisplayer.animate(viewHold.img, 700);
            // A CheckBox has already toggled itself when onClick runs, so isChecked() is the new
            // state, and it is copied into the map.
            viewHold.delete_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (v.delete_select.isChecked()) {
                        isCheck.put(position, true);
                        v.delete_select.setChecked(true);
                    } else {
                        isCheck.put(position, false);
                        v.delete_select.setChecked(false);
                    }
                    adapter.isCheckAll();
                }
            });
            //根据position获取当前选项的勾选状态
            if (isCheck.get(position) == null) {
                isCheck.put(position, false);
            }
            if (isCheckBoxShow) {
                viewHold.delete_select.setVisibility(View.VISIBLE);
                viewHold.delete_select.setChecked(isCheck.get(position));
            } else {
                viewHold.delete_select.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * 当某个条目的点击事件事件触发时，对改变该条目在map中的点击状态，遍历判断
         * 当所有条目被选中时改变全选按钮状态
         */
        private void isCheckAll() {
            // Counts true entries for current positions only. The host's check-all box is updated
            // only while its isDeleteNowTab flag is set, and it is checked when every row is
            // selected, for example 3 of 3. With no rows, 0 equals 0, so it is checked.
            int checkNum = 0;// 标记
            for (int i = 0; i < inform.size(); i++) {
                if (isCheck.get(i) != null) {
                    if (isCheck.get(i)) {
                        checkNum++;
                    }
                }
            }
            if (informFragmentActivity.isDeleteNowTab) {
                ActivityCheckAllCb.setChecked(checkNum == inform.size());
            }
        }

        class ViewHold {
            TextView title_text;
            TextView time;
            TextView content;
            ImageView img;
            CheckBox delete_select;
            LinearLayout linearLayout;
        }
    }

    private int getDrawable(int position) {
        // Compares the row title with eight string resources in turn and returns icons 1 to 8; any
        // other title gets icon 9.
        if (inform.get(position).title.equals(getString(R.string.versions_update))) {
            return R.mipmap.img_inform_1;
        }
        if (inform.get(position).title.equals(getString(R.string.system_recover))) {
            return R.mipmap.img_inform_2;
        }
        if (inform.get(position).title.equals(getString(R.string.system_error))) {
            return R.mipmap.img_inform_3;
        }
        if (inform.get(position).title.equals(getString(R.string.withdraw_Introductions))) {
            return R.mipmap.img_inform_4;
        }
        if (inform.get(position).title.equals(getString(R.string.extract_detail))) {
            return R.mipmap.img_inform_5;
        }
        if (inform.get(position).title.equals(getString(R.string.user_take))) {
            return R.mipmap.img_inform_6;
        }
        if (inform.get(position).title.equals(getString(R.string.predict_income))) {
            return R.mipmap.img_inform_7;
        }
        if (inform.get(position).title.equals(getString(R.string.shopping_income))) {
            return R.mipmap.img_inform_8;
        } else {
            return R.mipmap.img_inform_9;
        }
    }

    // ------------------Request--------------------------------------------

    private List<InformInfo.data.items> inform = new ArrayList<>();

    /**
     * Total message count reported by the last successful response.
     */
    private int total = 0;

    /**
     * type 0 is the first load, 1 is load-more and 2 is refresh; each asks for the page after the
     * current one, after a refresh resets the counter.
     */
    private void getData(final int type) {
        Map<String, String> map = new TreeMap<>();
        if (type == 2) {
            page = 0;
        }
        // TreeMap keeps the parameters in key order; each request asks for 10 items.
        map.put("page", String.valueOf(++page));
        map.put("pageSize", "10");
        map.put("type", String.valueOf(nowItem[positions]));
        DataManager.getInstance().getMsgList(map, new IHttpResponseListener<InformInfo>() {
            @Override
            public void onSuccess(InformInfo responseData) {
                // Both indicators are ended with no delay, whichever one started this request.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                // A missing data or items block, or a code other than 200, is handled like an
                // empty page, and the app-wide tao_fanli flag is turned off.
                if (responseData.data == null || responseData.data.items == null || responseData.code !=
                        200) {
                    MainApplication.sInstance.setShowTbFanli(false);
                    isData(0);
                    ToastUtil.showToast(mContext, responseData.msg);
                } else {
                    MainApplication.sInstance.setShowTbFanli((responseData.data.tao_fanli == 1));
                    total = responseData.data.total;
                    // Clearing isPrepared marks this tab as loaded, so lazyLoad will not fetch
                    // again and onVisible updates the edit button.
                    isPrepared = false;
                    // Refresh replaces the rows; the first load and load-more both append.
                    if (type == 2) {
                        inform.clear();
                        inform.addAll(responseData.data.items);
                    } else if (type == 1) {
                        inform.addAll(responseData.data.items);
                    } else {
                        inform.addAll(responseData.data.items);
                    }
                    // isData receives the page size, not the list size, so an empty later page
                    // keeps the rows already shown.
                    isData(responseData.data.items.size());
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                isData(0);
                MainApplication.sInstance.setShowTbFanli(false);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string
                        .connected_error));
            }
        });
    }


    private void deleteData(Boolean isTab) {
        // Trims the trailing comma left by removeData, so "5,9," becomes "5,9"; an empty delId is
        // sent unchanged.
        if (!isTab) {
            if (!TextUtils.isEmpty(delId)) {
                delId = delId.substring(0, delId.length() - 1);
            }
        }
        Map<String, String> map = new TreeMap<>();
        // Deletion goes through the same message-list call with type 4; delId is either the tab
        // key or the msgid list.
        map.put("type", "4");
        map.put("delId", isTab ? deleteNowTab[positions] : delId);
        DataManager.getInstance().getMsgList(map, new IHttpResponseListener<InformInfo>() {
            @Override
            public void onSuccess(InformInfo responseData) {
                if (responseData.data == null || responseData.code != 200) {
                    MainApplication.sInstance.setShowTbFanli(false);
                    ToastUtil.showToast(mContext, responseData.msg);
                } else {
                    // On success the server's del text is shown as the toast, and the rows are
                    // redrawn.
                    MainApplication.sInstance.setShowTbFanli((responseData.data.tao_fanli == 1));
                    ToastUtil.showToast(mContext, responseData.data.del);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                MainApplication.sInstance.setShowTbFanli(false);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string
                        .connected_error));
            }
        });
    }

    /**
     * 商品信息下载，成功后打开商品详情
     */
    public void getPtData(final String pid, final String img) {
        // The progress hud is shown before the request and dismissed in both callbacks.
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("pid", pid);
        DataManager.getInstance().getPtCommodityInfo(map, new IHttpResponseListener<PtGoodsInfo>() {
            @Override
            public void onSuccess(final PtGoodsInfo responseData) {
                hud.dismiss();
                if (responseData.code == 200) {
                    // A null or empty img is passed on as an empty string.
                    PTCommodityDetail.actionStart(mContext, pid, TextUtils.isEmpty(img) ? "" : img,
                            responseData, false);
                } else {
                    ToastUtil.showToast(mContext, responseData.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string
                        .connected_error));
            }
        });
    }


    /**
     * Requests a JD link from the server and opens it through the Kepler web view.
     */
    private void getJDLink(final String url, String id, String coupon, final String fanli) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        IHttpResponseListener listener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo responseData) {
                hud.dismiss();
                if (responseData.code == 200 && responseData.data != null && responseData
                        .data.url != null) {
                    KeplerApiManager.getWebViewService().openAppWebViewPage(mContext, responseData.data.url,
                            mKeplerAttachParameter, mOpenAppAction);
                } else {
                    ToastUtil.showToast(mContext, responseData.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string
                        .connected_error));
            }
        };
        // BigDecimal parses the coupon text, so a null or non-numeric value throws here before any
        // request is made. compareTo ignores scale, so "0.00" counts as zero.
        BigDecimal bigDecimal = new BigDecimal(coupon);
        BigDecimal bigDecimalZero = BigDecimal.ZERO;
        // A nonzero coupon sends the shop id, the coupon and the given url; a zero coupon sends
        // only a mobile product page URL built from id.
        if (bigDecimal.compareTo(bigDecimalZero) != 0) {
            map.put("shopid", id);
            map.put("coupon", coupon);
            map.put("url", url);
        } else {
            map.put("url", String.format("https://item.m.jd.com/product/%s.html", id));
        }
        map.put("fanli_je", fanli);
        DataManager.getInstance().getJDUrl(map, listener);
    }

    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    /**
     * Receives the result of opening a link through Kepler and posts the work to the UI thread,
     * because it starts an activity and shows toasts. Status 3 opens the url in the X5 web view;
     * 4, 2 and -1100 show not-in-whitelist, protocol-error and network-error toasts; any other
     * status is ignored.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int status, final String url) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (status == 3) {
                        X5WebViewActivity.startAction(mContext, url, false);
                    } else if (status == 4) {
                        ToastUtil.showToast("不在白名单");
                    } else if (status == 2) {
                        ToastUtil.showToast("协议错误");
                    } else if (status == -1100) {
                        ToastUtil.showToast("网络异常");
                    }
                }
            });
        }

    };

}
