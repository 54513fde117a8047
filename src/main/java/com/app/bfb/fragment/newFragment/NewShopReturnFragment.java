/*
 * Shows one tab of a mall grid: each fragment instance is built by newInstance with a tab position
 * and a serialized ShopReturnInfo, and keeps its own copy of that info in mShopReturnInfo under
 * the position key. Tab "0" shows the info it was given straight away, while other tabs fetch
 * their list through Request(0) the first time lazyLoad finds the view prepared and visible.
 * Pull-to-refresh and setCrux reload the same list through Request(2). A tap on a tile sends
 * unregistered users to registration, or opens a mall page or coupon screen by the tile's type and
 * ID.
 */
package com.app.bfb.fragment.newFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.CouponActivity;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.MallIndexSkipInfo;
import com.app.bfb.entites.ShopReturnInfo;
import com.app.bfb.util.BeanUtil;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.aes.StorageUserInfo;
import com.app.bfb.x5.X5WebViewActivity;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

public class NewShopReturnFragment extends LazyFragment {

    private static final String ARG_POSITION = "position";
    private GridView mGridView;
    /**
     * Tab position kept as a string, and used both as the map key and, parsed to an int, as the
     * index into data.nav.
     */
    private String positions;
    private ConstraintLayout mNoData;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds at most the one entry keyed by positions; every read in this class goes through
     * get(positions), so the entry must exist once the map is not empty.
     */
    public Map<String, ShopReturnInfo> mShopReturnInfo = new HashMap<>();
    private static final String SHOP_RETURN_BEAN = "shopReturnBean";
    private DisplayImageOptions options;
    private Adapter adapter;
    /**
     * Set when the view is built and cleared after the first Request(0) succeeds, so later
     * lazyLoad calls do not fetch again.
     */
    private boolean isPrepared;
    private Handler mHandler;
    /**
     * Search text sent as "q"; the refresh listener resets it to "" so a pull-down drops any
     * earlier search.
     */
    private String userSeek = "";
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();

    public NewShopReturnFragment() {


    }

    @Override
    protected void lazyLoad() {
        Util.LogUtil.i("lazyLoad" + positions);
        // isVisible comes from LazyFragment, so this runs both from onCreateView and when the tab
        // becomes visible, and fetches only when both hold.
        if (!isPrepared || !isVisible) {
            return;
        }
        // Tab "0" already has its adapter attached in init with the bundled info, so it skips the
        // first fetch.
        if (!positions.equals("0")) {
            Request(0);
        }
    }

    public void setCrux(String crux) {
        this.userSeek = crux;
        // Runs a type 2 request, which swaps the existing list in place and calls
        // notifyDataSetChanged instead of attaching a new adapter.
        Request(2);
    }


    public static NewShopReturnFragment newInstance(int position, ShopReturnInfo info) {

        NewShopReturnFragment fragment = new NewShopReturnFragment();
        Bundle args = new Bundle();
        args.putString(ARG_POSITION, String.valueOf(position));
        args.putSerializable(SHOP_RETURN_BEAN, info);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        positions = getArguments().getString(ARG_POSITION);
        // The bundled info is cloned before storing, so later clear and addAll calls on this tab's
        // list work on the copy kept in the map.
        mShopReturnInfo.put(positions, BeanUtil.cloneTo((ShopReturnInfo) getArguments().getSerializable(SHOP_RETURN_BEAN)));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.grid_view, null);
        isPrepared = true;
        init(view);
        initRefresh();
        // Called here as well as from the visibility path, because isPrepared only becomes true
        // now.
        lazyLoad();
        return view;
    }


    private void init(View view) {
        mHandler = new Handler();
        mGridView = (GridView) view.findViewById(R.id.gridView);
        mNoData = (ConstraintLayout) view.findViewById(R.id.no_data);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        options = MainApplication.getSimpleOptions(R.mipmap.img_holder_square);
        adapter = new Adapter();
        // Only tab "0" attaches the adapter now; the other tabs attach it in Request once type 0
        // data has arrived.
        if (positions.equals("0")) {
            mGridView.setAdapter(adapter);
        }
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                if (StorageUserInfo.getRegisterState()) {
                    // The first match wins: a type "0" tile opens its mall page, and otherwise IDs
                    // "1314" and "1516" open CouponActivity with 400 and 500; any other tile does
                    // nothing.
                    if (mShopReturnInfo.get(positions).data.malls.get(postion).type.equals("0")) {
                        mallIndexSkip(postion);
                    } else if (mShopReturnInfo.get(positions).data.malls.get(postion).ID.equals("1314")) {
                        CouponActivity.actionStart(mContext, 400);
                    } else if (mShopReturnInfo.get(positions).data.malls.get(postion).ID.equals("1516")) {
                        CouponActivity.actionStart(mContext, 500);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, RegisterFragmentActivity.class);
                    mActivity.startActivity(intent);
                }

            }
        });
    }


    /**
     * Pull-to-refresh setup
     */
    private void initRefresh() {
        // Only pull-down refresh is used; the list has no paging.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                userSeek = "";
                Request(2);
            }
        });


    }


    /**
     * get mall index
     *
     * @param type refresh type
     */

    private void Request(final int type) {
        Map<String, String> map = new TreeMap<>();
        map.put("q", userSeek == null ? "" : userSeek);
        // The category ID is read from the stored nav list at the index given by the tab position,
        // so tab 3 sends nav.get(3).ID as "cid"; an empty map sends "".
        map.put("cid", mShopReturnInfo.isEmpty() ? "" : mShopReturnInfo.get(positions).data.nav.get(Integer.parseInt(positions)).ID);
        DataManager.getInstance().getMallList(map, new IHttpResponseListener<ShopReturnInfo>() {
            @Override
            public void onSuccess(ShopReturnInfo info) {
                if (info.code == 200) {
                    // A total of "0" wins over the request type: the list is emptied and the
                    // refresh layout's content is switched to the no-data view.
                    if (info.data.total != null && info.data.total.equals("0")) {
                        mGridView.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                        mShopReturnInfo.get(positions).data.malls.clear();
                        refreshLayout.setRefreshContent(mNoData);
                        refreshLayout.finishRefresh(0);
                    } else if (type == 0) {
                        mGridView.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                        // For the first load the map entry is replaced by a clone of the response,
                        // then its malls list is refilled from the response before the adapter is
                        // attached.
                        mShopReturnInfo.put(positions, (ShopReturnInfo) BeanUtil.cloneTo(info));
                        mShopReturnInfo.get(positions).data.malls.clear();
                        mShopReturnInfo.get(positions).data.malls.addAll(info.data.malls);
                        mGridView.setAdapter(adapter);
                        isPrepared = false;
                    } else if (type == 2) {
                        mGridView.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                        // The refresh content is set back to the grid, since an earlier empty
                        // result may have switched it to the no-data view.
                        refreshLayout.setRefreshContent(mGridView);
                        mShopReturnInfo.get(positions).data.malls.clear();
                        mShopReturnInfo.get(positions).data.malls.addAll(info.data.malls);
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh(0);
                    }
                } else {
                    // A non-200 code shows the server message, ends any refresh and leaves the list as it was.
                    refreshLayout.finishRefresh(0);
                    ToastUtil.showToast(MainApplication.sInstance, info.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                refreshLayout.finishRefresh(0);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));

            }
        });
    }


    /**
     * Skip to the mall home page
     *
     * @param position
     */
    private void mallIndexSkip(final int position) {
        // The progress dialog is shown here and dismissed in both callbacks, so it never stays up
        // after the request ends.
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("id", mShopReturnInfo.get(positions).data.malls.get(position).ID);
        DataManager.getInstance().getMallJumpUrl(map, new IHttpResponseListener<MallIndexSkipInfo>() {
            @Override
            public void onSuccess(MallIndexSkipInfo info) {
                hud.dismiss();
                if (info.code == 200) {
                    // Tiles with ID "1314" open the jump URL through the Kepler web view service,
                    // which reports back through mOpenAppAction; every other mall opens in
                    // X5WebViewActivity.
                    if (mShopReturnInfo.get(positions).data.malls.get(position).ID.equals("1314")) {
                        KeplerApiManager.getWebViewService().openAppWebViewPage(mContext, info.data.jump, mKeplerAttachParameter, mOpenAppAction);

                    } else {
                        X5WebViewActivity.startAction(mContext, info.data.jump);
                    }

                } else {
                    ToastUtil.showToast(mContext, info.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }


    /**
     * Receives the status of the Kepler open-page call made in mallIndexSkip, together with the
     * URL it tried.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int s, final String url) {
            // Handle the JD app open status on the UI thread
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Status 3 falls back to opening the URL in X5WebViewActivity; statuses 4, 2
                    // and -1100 show a toast, and any other status is ignored.
                    if (s == 3) {
                        X5WebViewActivity.startAction(mContext, url);
                    } else if (s == 4) {
                        ToastUtil.showToast("不在白名单");
                    } else if (s == 2) {
                        ToastUtil.showToast("协议错误");
                    } else if (s == -1100) {
                        ToastUtil.showToast("网络异常");
                    }
                }
            });
        }
    };

    /**
     * Grid adapter reading straight from the malls list of this tab's entry, so changes to that
     * list show after notifyDataSetChanged or after the adapter is set.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 while the map is empty, so the grid draws nothing before any data is
            // stored.
            return mShopReturnInfo == null || mShopReturnInfo.isEmpty() ? 0 : mShopReturnInfo.get(positions).data.malls.size();
        }

        @Override
        public Object getItem(int i) {
            // With an empty map this returns the boxed Integer 0 instead of a mall entry.
            return mShopReturnInfo == null || mShopReturnInfo.isEmpty() ? 0 : mShopReturnInfo.get(positions).data.malls.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Rows reuse convertView and the ViewHold stored in its tag, so findViewById only runs
            // when a new row is inflated.
            ViewHold viewHold = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.grid_view_style, null);
                viewHold = new ViewHold();
                viewHold.text = (TextView) convertView.findViewById(R.id.text);
                viewHold.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            viewHold.text.setText(mShopReturnInfo.get(positions).data.malls.get(i).title);
            // The placeholder image from options shows while the image is loading.
            ImageLoader.getInstance().displayImage(mShopReturnInfo.get(positions).data.malls.get(i).img, viewHold.img, options);

            return convertView;
        }

        class ViewHold {
            private TextView text;
            private ImageView img;
        }
    }


}
