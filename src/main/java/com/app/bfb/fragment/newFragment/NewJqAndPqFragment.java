/*
 * Shows one category's goods as a paged, pull-to-refresh list, and lets the user open or share
 * each item. The category is chosen by the arguments given to newInstance: nav[position] supplies
 * the cid and form supplies the code. The list loads lazily once the view exists and the fragment
 * is visible. Each load goes through getData, which shares the page counter toPage and the list
 * mData with the adapter; refresh (type 2) restarts at page 1 and load-more (type 1) moves one
 * page forward. Item taps and share taps branch on the item's laiyuan value, and every share path
 * ends in startShare, with the hud shown before each request and dismissed in its callbacks.
 */
package com.app.bfb.fragment.newFragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.ShareCommodityActivity2;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.adapter.JqAndPqAdapter;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.entites.PTUrlInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.entites.ShareInfo;
import com.app.bfb.entites.TaoCommandInfo;
import com.app.bfb.entites.TaoImgInfo;
import com.app.bfb.util.MobEventUtil;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.aes.StorageUserInfo;
import com.app.bfb.x5.X5WebViewActivity;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.lcodecore.tkrefreshlayout.footer.EndView;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

public class NewJqAndPqFragment extends LazyFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; the two methods must use the
     * same keys.
     */
    private static final String ARG_POSITION = "position";
    private static final String NAV = "nav";
    private static final String FORM = "form";
    private static final String MESH = "mesh";
    /**
     * Index into nav whose catid is sent as the "cid" of every page request.
     */
    private int position;
    /**
     * Drives getCode for the request "code" and, divided by 100, the share type on the item share
     * path that uses getShareJDLink.
     */
    private int form;
    private Boolean mesh;
    private List<CommodityInfo2.Data.Nav> nav;
    private static final int PAGE_SIZE = 10;
    /**
     * Number of the last page requested; getData pre-increments it, so 0 means the next request
     * asks for page 1.
     */
    private int toPage = 0;
    public JqAndPqAdapter adapter;
    /**
     * Set true once the view is built and set false after the first successful load; lazyLoad
     * needs it true, while setForm fetches only when it is false.
     */
    public boolean isPrepared;
    /**
     * Backing list shared with the adapter; it is changed only in getData's success path, paired
     * with notify calls.
     */
    public List<CommodityInfo2.Data.items> mData = new ArrayList<>();

    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    RecyclerView mRecyclerView;
    SmartRefreshLayout refreshLayout;
    ImageView mTopBtn;
    private View mNoData;
    private EndView mEndView;
    private LoadingView mLoadingView;
    private boolean mIsLoadMoreNoData;
    private View view;


    @Override
    protected void lazyLoad() {
        // Both flags must hold, so a fragment that becomes visible before its view exists does not
        // request data yet; isVisible is inherited.
        if (isPrepared && isVisible) {
            hud.show();
            // Resetting to 0 makes getData(0) request page 1, but type 0 neither clears mData nor
            // rolls the page back on failure.
            toPage = 0;
            getData(0);
        }
    }

    public static NewJqAndPqFragment newInstance(int position, List<CommodityInfo2.Data.Nav> nav, int form, boolean mesh) {
        NewJqAndPqFragment fragment = new NewJqAndPqFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putInt(FORM, form);
        args.putBoolean(MESH, mesh);
        // The cast needs a list that is really Serializable, such as an ArrayList; any other List
        // type throws ClassCastException here.
        args.putSerializable(NAV, (Serializable) nav);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Swaps the category source and code, then reloads from page 1 and clears the old rows once
     * the response arrives.
     */
    public void refreshData(int form, List<CommodityInfo2.Data.Nav> nav) {
        this.nav = nav;
        this.form = form;
        hud.show();
        getData(2);
    }

    public void setForm(int form) {
        this.form = form;
        // Fetches only while isPrepared is false and nothing has been loaded, so it does not
        // reload a list that already holds data.
        if (!isPrepared) {
            if (mData.isEmpty()) {
                hud.show();
                getData(2);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment came from newInstance; without arguments getArguments returns null
        // and these reads fail.
        position = getArguments().getInt(ARG_POSITION);
        form = getArguments().getInt(FORM);
        mesh = getArguments().getBoolean(MESH);
        nav = (List<CommodityInfo2.Data.Nav>) getArguments().getSerializable(NAV);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Reuses the view built earlier, so a rebuilt view keeps its list and scroll state; it is
        // detached from its old parent because a view can have only one parent.
        if (null != view) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // Only on the first build: inflate, wire the listeners, then try the first load.
            view = inflater.inflate(R.layout.refresh_recycler_layout, container, false);
            isPrepared = true;
            init(view);
            lazyLoad();
        }
        return view;
    }

    private void init(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mTopBtn = (ImageView) view.findViewById(R.id.top_btn);
        // Inflated against the root layout but not attached; showEmpty swaps it in as the refresh
        // content when mData is empty.
        mNoData = LayoutInflater.from(mContext).inflate(R.layout.layout_no_commodity, (ViewGroup) view, false);
        mEndView = new EndView(mContext);
        mLoadingView = new LoadingView(mContext);
        int holderRes = R.mipmap.img_holder_square;
        adapter = new JqAndPqAdapter(mData, mContext, MainApplication.getImageLoaderOptionsWithoutDisplayer(holderRes), mesh);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap above every row except the first, so the rows are separated
                // without a gap at the top.
                if (parent.getChildLayoutPosition(view) > 0)
                    outRect.set(0, ScreenUtils.dip2px(1.0F), 0, 0);
            }
        });

        adapter.setOnItemOperateListener(new JqAndPqAdapter.OnItemOperateListener<CommodityInfo2.Data.items>() {

            @Override
            public void onShare(int position, CommodityInfo2.Data.items data) {
                // Sharing needs a registered user; anyone else is sent to registration instead of
                // receiving a link.
                if (StorageUserInfo.getRegisterState()) {
                    getShareInfo(data);
                } else {
                    startActivity(new Intent(mContext, RegisterFragmentActivity.class));
                }
            }

            @Override
            public void onItemClick(int position, CommodityInfo2.Data.items data) {
                toCommodityDetail(data);
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The back-to-top button appears once the fifth row (index 5) or a later one is
                // the first visible row, and it hides again above that.
                if (firstVisibleItemPosition >= 5) {
                    mTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mTopBtn.setVisibility(View.INVISIBLE);
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down reloads from page 1 and replaces the list, while load-more appends
                // the next page.
                getData(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(1);
            }
        });
        mTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is wrapped in instrumentation enter and exit calls so it is recorded;
                // toTop runs between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toTop();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void toTop() {
        // Stops any fling first, otherwise the running scroll would carry on after the jump to the
        // top.
        mRecyclerView.stopScroll();
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
        mTopBtn.setVisibility(View.INVISIBLE);
    }

    private void getData(int type) {
        // A TreeMap sends the parameters in sorted key order.
        Map<String, String> map = new TreeMap<>();
        // Refresh restarts the count: toPage becomes 0 and the pre-increment below asks for page
        // 1; after page 2, a load-more asks for page 3.
        if (type == 2) toPage = 0;
        map.put("page", String.valueOf(++toPage));
        map.put("limit", String.valueOf(PAGE_SIZE));
        map.put("code", getCode(form));
        map.put("cid", nav.get(position).catid);
        map.put("orderby", "sort");
        map.put("sortby", "desc");
        DataManager.getInstance().getGoods(map, new IHttpResponseListener<CommodityInfo2>() {
            @Override
            public void onSuccess(CommodityInfo2 result) {
                hud.dismiss();
                // Both spinners are stopped, because the same callback serves refresh, load-more
                // and the initial load.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (result.code == 200) {
                    // A global flag is taken from the response's if_see field (1 means true) and
                    // is forced to false on any error.
                    MainApplication.sInstance.setShowTbFanli(result.data.if_see == 1);
                    isPrepared = false;
                    // On refresh, the list is cleared and notified before the new items are added,
                    // so the insert range below starts at position 0.
                    if (type == 2) {
                        toTop();
                        mData.clear();
                        adapter.notifyDataSetChanged();
                    }
                    mData.addAll(result.data.items);
                    // Offset assumes every earlier page held exactly PAGE_SIZE items: page 3
                    // starts at (3 - 1) * 10 = 20.
                    adapter.notifyItemRangeInserted((toPage - 1) * PAGE_SIZE, result.data.items.size());
                    // A short page disables load-more; showEmpty then picks the no-data view or
                    // the list.
                    setLoadMore(result.data.items.size());
                    showEmpty();
                } else {
                    // Only load-more undoes the page step, so a failed page 3 leaves toPage at 2
                    // and the next attempt asks for page 3 again.
                    if (type == 1) {
                        toPage--;
                    }
                    MainApplication.sInstance.setShowTbFanli(false);
                    ToastUtil.showToast(result.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                if (type == 1) {
                    toPage--;
                }
                hud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                MainApplication.sInstance.setShowTbFanli(false);
                ToastUtil.showToast(MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    private void getShareInfo(CommodityInfo2.Data.items data) {
        // laiyuan 2 and 3 get their own link requests, and any other value uses the share path
        // with tag "2".
        switch (data.laiyuan) {
            case 2:
                getShareJDLink(data);
                break;
            case 3:
                // Posts a statistics event before the request for laiyuan 3.
                MobEventUtil.postStatics("1");
                getPDDShareLink(data);
                break;
            default:
                getTBShareLink(data, "2");
                break;
        }
    }


    /**
     * Shows the list again and clears the no-more-data state, so load-more works after an earlier
     * short page.
     */
    public void resetState() {
        refreshLayout.setRefreshContent(mRecyclerView);
        mIsLoadMoreNoData = false;
        refreshLayout.setNoMoreData(false);
    }

    /**
     * 获取京东推广链接并打开
     */
    private void getJDLink(CommodityInfo2.Data.items data) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        IHttpResponseListener listener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo result) {
                hud.dismiss();
                if (result.code == 200 && result.data.url != null) {
                    // Opens the returned link through the Kepler web view service, which reports
                    // its status to mOpenAppAction.
                    KeplerApiManager.getWebViewService()
                            .openAppWebViewPage(mContext, result.data.url, mKeplerAttachParameter, mOpenAppAction);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, result.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        };
        // compareTo ignores scale, so "0.00" counts as zero and takes the product-URL branch,
        // while "5.00" sends shopid, coupon and lq_url; a quan_price that is not numeric throws
        // NumberFormatException.
        if (new BigDecimal(data.quan_price).compareTo(BigDecimal.ZERO) != 0) {
            map.put("shopid", data.data_id);
            map.put("coupon", String.valueOf(data.quan_price));
            map.put("url", data.lq_url);
        } else {
            map.put("url", String.format("https://item.m.jd.com/product/%s.html", data.data_id));
        }
        map.put("fanli_je", data.fanli_je);
        DataManager.getInstance().getJDUrl(map, listener);
    }

    /**
     * 获取拼多多商品信息并打开详情
     */
    public void getPDDCommodityData(CommodityInfo2.Data.items data) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("pid", data.data_id);
        DataManager.getInstance().getPtCommodityInfo(map, new IHttpResponseListener<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo result) {
                hud.dismiss();
                if (result.code == 200) {
                    // The detail screen gets the fetched goods info together with the item's id
                    // and image.
                    PTCommodityDetail.actionStart(mContext, data.data_id, data.img, result, false);
                } else {
                    ToastUtil.showToast(mContext, result.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(mContext, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });

    }

    private void toCommodityDetail(CommodityInfo2.Data.items data) {
        // Routing matches getShareInfo: laiyuan 2 opens its detail directly, laiyuan 3 first
        // fetches goods info, and every other value goes to CommodityDetail.
        switch (data.laiyuan) {
            case 2:
                JDCommodityDetail.actionStart(mContext, data, false);
                break;
            case 3:
                getPDDCommodityData(data);
                break;
            default:
                // price and quan_price are parsed as doubles here, so a non-numeric string throws
                // before the screen opens.
                CommodityDetail.actionStart(mContext, data.img, data.title,
                        Double.parseDouble(data.price), String.valueOf(data.sell),
                        Double.parseDouble(data.quan_price), data.data_id, data.nick, data.fanli_je, false);
                break;
        }
    }

    private void setLoadMore(int size) {
        // Fewer than PAGE_SIZE items means the last page; for example, 7 items ends load-more. A
        // full page of 10 keeps it on, even if the next page turns out empty.
        if (size < PAGE_SIZE) {
            mIsLoadMoreNoData = true;
            refreshLayout.setNoMoreData(true);
        } else {
            mIsLoadMoreNoData = false;
            refreshLayout.setNoMoreData(false);
        }
    }

    private void showEmpty() {
        if (mData.isEmpty()) {
            // The refresh layout's content is swapped, not hidden, so resetState or a later
            // non-empty load must put the RecyclerView back.
            refreshLayout.setRefreshContent(mNoData);
        } else {
            refreshLayout.setRefreshContent(mRecyclerView);
        }
    }

    private void getPDDShareLink(CommodityInfo2.Data.items data) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("shopid", data.data_id);
        // A null rebate amount is sent as an empty string rather than left out.
        map.put("fanli_je", data.fanli_je != null ? data.fanli_je : "");
        DataManager.getInstance().getPtShareLink(map, new IHttpResponseListener<PTUrlInfo>() {
            @Override
            public void onSuccess(PTUrlInfo ptUrlInfo) {
                // Two requests run in a chain: the short link first, then goods info for the share
                // images. The hud stays up between them and is dismissed in the inner callbacks or
                // on a failure of the first request.
                if (ptUrlInfo.code == 200) {
                    Map<String, String> pidMap = new TreeMap<>();
                    pidMap.put("pid", data.data_id);
                    DataManager.getInstance().getPtCommodityInfo(pidMap, new IHttpResponseListener<PtGoodsInfo>() {
                        @Override
                        public void onSuccess(PtGoodsInfo result) {
                            hud.dismiss();
                            if (result.code == 200) {
                                ArrayList<String> picsList = new ArrayList<>(result.data.images);
                                // Share type 5, with the item id passed as shopId, which the other
                                // share paths leave null.
                                startShare(picsList, data.img, data.title, data.price, data.quan_price,
                                        String.valueOf(data.fanli_je), ptUrlInfo.data.short_url,
                                        String.valueOf(5), data.data_id);
                            } else {
                                ToastUtil.showToast(MainApplication.sInstance, result.msg);
                            }
                        }

                        @Override
                        public void onFailed(Call call, Throwable t) {
                            hud.dismiss();
                            ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                        }
                    });
                } else {
                    hud.dismiss();
                    ToastUtil.showToast(MainApplication.sInstance, ptUrlInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    private void getShareJDLink(CommodityInfo2.Data.items data) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        IHttpResponseListener listener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo result) {
                hud.dismiss();
                // Unlike getJDLink, a null data body is also checked before the URL is read.
                if (result.code == 200 && result.data != null && result.data.url != null) {
                    // Only the item's own image is shared; the other paths fetch a list of images.
                    ArrayList<String> picsList = new ArrayList<>();
                    picsList.add(data.img);
                    startShare(picsList, data.img, data.title, data.price, data.quan_price,
                            String.valueOf(data.fanli_je), result.data.url, String.valueOf(form / 100), null);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, result.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        };
        // Builds the same parameters as getJDLink: coupon fields when quan_price is not zero,
        // otherwise a product-page URL built from data_id.
        if (new BigDecimal(data.quan_price).compareTo(BigDecimal.ZERO) != 0) {
            map.put("shopid", data.data_id);
            map.put("coupon", String.valueOf(data.quan_price));
            map.put("url", data.lq_url);
        } else {
            map.put("url", String.format("https://item.m.jd.com/product/%s.html", data.data_id));
        }
        map.put("fanli_je", data.fanli_je);
        DataManager.getInstance().getJDUrl(map, listener);
    }

    private void getTBShareLink(CommodityInfo2.Data.items data, String tag) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("shopid", data.data_id);
        map.put("price", data.price);
        map.put("sale", String.valueOf(data.sell));
        map.put("coupon", data.quan_price);
        map.put("shopTitle", data.nick);
        map.put("fanli_je", data.fanli_je);
        map.put("title", data.title);
        map.put("img", data.img);
        map.put("tag", tag);
        DataManager.getInstance().getAuth_Command_ShareLink(map, new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo taoCommandInfo) {
                // The hud is dismissed before the image request, so no progress indicator shows
                // while it runs; the inner callbacks dismiss it again.
                hud.dismiss();
                if (taoCommandInfo.code == 200) {
                    Map<String, String> pidMap = new TreeMap<>();
                    pidMap.put("pid", data.data_id);
                    DataManager.getInstance().getTaoImgInfo(pidMap, new IHttpResponseListener<TaoImgInfo>() {
                        @Override
                        public void onSuccess(TaoImgInfo result) {
                            hud.dismiss();
                            if (result.code == 200) {
                                // The share images come from the second response, while the link
                                // comes from the first one, taken from taoCommandInfo.data.url.
                                ArrayList<String> picsList = new ArrayList<>(result.data.img);
                                startShare(picsList, data.img, data.title, data.price, data.quan_price,
                                        String.valueOf(data.fanli_je), taoCommandInfo.data.url,
                                        String.valueOf(1), null);
                            } else {
                                ToastUtil.showToast(MainApplication.sInstance, result.msg);
                            }
                        }

                        @Override
                        public void onFailed(Call call, Throwable t) {
                            hud.dismiss();
                            ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                        }
                    });
                } else if (taoCommandInfo.code == -10004 || taoCommandInfo.code == -10005) {
                    // retry with tag "4" for these result codes
                    getTBShareLink(data, "4");
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, taoCommandInfo.msg);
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
     * copy_content becomes the share URL, and type must be an integer string ("1", "5" or form/100
     * from the callers) because it is parsed with Integer.parseInt.
     */
    private void startShare(ArrayList<String> pics, String img, String title, String price, String quanPrice,
                            String fanli, String copy_content, String type, String shopId) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.pics = pics;
        shareInfo.poster_img = img;
        shareInfo.title = title;
        // price and quanPrice must be numeric strings, or parseDouble throws before the share
        // screen starts.
        shareInfo.price = Double.parseDouble(price);
        shareInfo.coupon = Double.parseDouble(quanPrice);
        shareInfo.fanli = fanli;
        shareInfo.url = copy_content;
        shareInfo.shopId = shopId;
        shareInfo.commodityType = Integer.parseInt(type);
        ShareCommodityActivity2.startAction(mContext, shareInfo);
    }

    private String getCidValue(int form) {
        String cid;
        // Maps form to a string key; 500 and 600 both give "pdd", while getCode maps 600 to "jiu".
        switch (form) {
            case 200:
                cid = "jiu";
                break;
            case 400:
                cid = "jd";
                break;
            case 500:
            case 600:
                cid = "pdd";
                break;
            default:
                cid = "quan";
                break;
        }
        return cid;
    }

    private String getCode(int form) {
        String cid;
        // Supplies the "code" request parameter: 200 and 600 give "jiu", 400 gives "jd", 500 gives
        // "pdd", and any other form gives "quan".
        switch (form) {
            case 200:
            case 600:
                cid = "jiu";
                break;
            case 400:
                cid = "jd";
                break;
            case 500:
                cid = "pdd";
                break;
            default:
                cid = "quan";
                break;
        }
        return cid;
    }

    /**
     * Status callback for pages opened through KeplerApiManager in getJDLink.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int i, final String s) {
            // The work is posted to the UI thread, so starting an activity and showing toasts are
            // safe from whatever thread the callback runs on.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Status 3 opens the returned string s in the X5 web view; statuses 4, 2 and
                    // -1100 each show a fixed toast, and any other status does nothing.
                    if (i == 3) {
                        X5WebViewActivity.startAction(mContext, s, false);
                    } else if (i == 4) {
                        ToastUtil.showToast("不在白名单");
                    } else if (i == 2) {
                        ToastUtil.showToast("协议错误");
                    } else if (i == -1100) {
                        ToastUtil.showToast("网络异常");
                    }
                }
            });
        }
    };
}
