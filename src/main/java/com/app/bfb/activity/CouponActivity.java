/*
 * Shows a paged list of discounted goods for one shopping platform, chosen by the int "form"
 * extra, with a grid of categories as the list header, pull-to-refresh and load-more. getData asks
 * DataManager for a page of goods and, on a refresh, for the category navs, then fills mData,
 * mNavs and mOriginalNavs and notifies the wrapped SeekAdapter. Tapping or sharing an item
 * branches on mForm into separate request chains. Each share chain ends in startShare, which opens
 * ShareCommodityActivity2. A scroll listener fades a copy of the category grid (mCategoryFake)
 * over the list as the real header scrolls away, and shows a back-to-top button further down.
 */
package com.app.bfb.activity;

import android.animation.FloatEvaluator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.adapter.SeekAdapter;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.CommodityInfo;
import com.app.bfb.entites.PTUrlInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.entites.ShareInfo;
import com.app.bfb.entites.TaoCommandInfo;
import com.app.bfb.entites.TaoImgInfo;
import com.app.bfb.listeners.OnItemClickListener;
import com.app.bfb.util.MobEventUtil;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.aes.StorageUserInfo;
import com.app.bfb.view.SpaceItemDecoration;
import com.app.bfb.x5.X5WebViewActivity;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.lcodecore.tkrefreshlayout.footer.EndView;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

@Deprecated
@NBSInstrumented
public class CouponActivity extends BaseActivity {

    /**
     * Public trace handle of the NBS instrumentation, which also wraps the click handler and the
     * lifecycle methods below; nothing else in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * The bar pinned at the top; its bottom edge is the line against which header, fake grid and
     * top button visibility are measured while scrolling.
     */
    @BindView(R.id.seek_title)
    RelativeLayout mSeekTitle;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_commodity)
    RecyclerView mRvCommodity;
    /**
     * Not bound by ButterKnife because it lives in mHead, which is inflated separately in initRv;
     * ButterKnife.bind only sees the activity layout.
     */
    RecyclerView mRvCategory;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;
    /**
     * An overlay copy of the category grid drawn above the list; its cells are filled by hand in
     * getData and its alpha is driven by the scroll listener.
     */
    @BindView(R.id.category_fake)
    GridLayout mCategoryFake;

    /**
     * Items per page; a page returning fewer than this marks the list as having no more data.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Last page number requested, 1-based; reset by a refresh and rolled back when a load-more
     * fails.
     */
    private int mPage;
    /**
     * Category cells shown in the header: at most seven real navs plus one blank entry used as the
     * "more" cell at index 7.
     */
    private List<CommodityInfo.data.Nav> mNavs = new ArrayList<>();
    /**
     * Full nav list from the last refresh, handed to CouponCategoryActivity when the "more" cell
     * is tapped.
     */
    private List<CommodityInfo.data.Nav> mOriginalNavs = new ArrayList<>();
    /**
     * Backing list shared with SeekAdapter, so it is changed in place and never replaced.
     */
    private List<CommodityInfo.data.items> mData = new ArrayList<>();
    private View mHead;
    private CouponCategoryActivity.CouponCategoryAdapter mRvCategoryAdapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private boolean mIsLoadMoreNoData;
    /**
     * Platform code from the intent extra, 100 if absent; divided by 100 it becomes the request
     * "type" and share commodityType, e.g. 500 gives 5.
     */
    private int mForm;
    /**
     * Set in onCreate from the network type and passed to SeekAdapter.
     */
    private boolean mesh;
    /**
     * Reused for every Kepler web view call in getJDLink.
     */
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    private LoadingView mLoadingView;
    private EndView mEndView;

    /**
     * Starts this screen for one platform code; the code picks the title, the request type and
     * which link and detail flows run.
     */
    public static void actionStart(Context context, int form) {
        Intent intent = new Intent(context, CouponActivity.class);
        intent.putExtra("form", form);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        //判断是否为wifi
        if (Util.getAPNType(this) == 1) {
            // Read once here; a network change later does not update the adapter.
            mesh = true;
        }
        // Titles: 100 and 200 share one string, 500 another, and every other code, 400 included,
        // falls to the last.
        mForm = getIntent().getIntExtra("form", 100);
        if (mForm == 100 || mForm == 200) {
            mTvTitle.setText(getString(R.string.seek_tb));
        } else if (mForm == 500) {
            mTvTitle.setText(getString(R.string.seek_pt));
        } else {
            mTvTitle.setText(getString(R.string.seek_jd));
        }
        // initRv must run before getData, since the response handler uses mRvCategoryAdapter and
        // mHeaderAndFooterWrapper created there.
        initRefresh();
        initRv();
        // The progress HUD stays up until the first getData response or failure.
        hud.show();
        // Type 2 is a full refresh: page reset, navs rebuilt, list cleared.
        getData(2);
        NBSTraceEngine.exitMethod();
    }

    /**
     * Wires pull-to-refresh and load-more to getData and hides the title bar and fake grid while
     * the refresh header is pulled into view.
     */
    private void initRefresh() {
        mEndView=new EndView(this);
        mLoadingView=new LoadingView(this);
        mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                // Any positive pull percent hides both views; only when the header is fully back
                // at 0 do they reappear.
                if (percent > 0) {
                    mSeekTitle.setVisibility(View.INVISIBLE);
                    mCategoryFake.setVisibility(View.INVISIBLE);
                } else {
                    mSeekTitle.setVisibility(View.VISIBLE);
                    mCategoryFake.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                if (percent > 0) {
                    mSeekTitle.setVisibility(View.INVISIBLE);
                    mCategoryFake.setVisibility(View.INVISIBLE);
                } else {
                    mSeekTitle.setVisibility(View.VISIBLE);
                    mCategoryFake.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
                // After a refresh the list is jumped to the top and the title restored; the fake
                // grid is left to the scroll listener.
                toTop();
                mSeekTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads from page 1.
                getData(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Type 1 appends the next page.
                getData(1);
            }
        });
    }

    /**
     * Builds the goods list: a linear RecyclerView whose adapter is SeekAdapter wrapped so that
     * mHead, holding the category grid, sits at adapter position 0.
     */
    private void initRv() {
        // 初始化商品列表
        mRvCommodity.setLayoutManager(new LinearLayoutManager(this));
        mRvCommodity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Used only as a linear mapping; evaluate(f, 0, 1) returns f itself.
            FloatEvaluator evaluator = new FloatEvaluator();
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) mRvCommodity.getLayoutManager();
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                // The fake grid is always made visible here and hidden only through alpha 0, so it
                // stays laid out and can fade.
                mCategoryFake.setVisibility(View.VISIBLE);
                if (firstVisibleItemPosition <= 0) {
                    // Distance from the title bar's bottom to the header's bottom, i.e. how much
                    // of the real grid is still visible below the title.
                    int buttomOffset = mHead.getBottom() - mSeekTitle.getBottom();
                    if (buttomOffset < 0) {
                        mCategoryFake.setAlpha(0.0f);
                    } else if (buttomOffset < mRvCategory.getBottom()) {
                        // Linear fade: with a category grid bottom of 400 px and an offset of 100
                        // px, alpha is 100/400 = 0.25; at 400 px or more it is fully opaque.
                        Float alpha = evaluator.evaluate((float) buttomOffset / mRvCategory.getBottom(), 0.0f, 1.0f);
                        mCategoryFake.setAlpha(alpha);
                    } else {
                        mCategoryFake.setAlpha(1.0f);
                    }
                } else {
                    // Once the header has scrolled out (first visible position above 0) the fake
                    // copy is fully transparent.
                    mCategoryFake.setAlpha(0.0f);
                }
                // The real header is hidden as soon as its top passes above the list, so it does
                // not show through under the fake grid.
                if (mHead.getTop() < 0) {
                    mHead.setVisibility(View.INVISIBLE);
                } else {
                    mHead.setVisibility(View.VISIBLE);
                }
                // Position 4 counts the header as 0, so it is the fourth goods item; the top
                // button appears once that item reaches the title bar or the list has scrolled
                // past it.
                View viewByPosition = manager.findViewByPosition(4);
                if ((viewByPosition != null && viewByPosition.getTop() <= mSeekTitle.getBottom()) || firstVisibleItemPosition > 4) {
                    mTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mTopBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops with the header gone or pushed above the title bar, the
                // fake grid is forced transparent, covering fling cases the fractional fade can
                // miss.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRvCommodity.getLayoutManager();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    if (first > 0 || mRvCommodity.getLayoutManager().getChildAt(0).getBottom() - mSeekTitle.getBottom() < 0) {
                        mCategoryFake.setAlpha(0.0f);
                    }
                }
            }
        });
        // mData is passed by reference, so later additions in getData reach the adapter after a
        // notify on the wrapper.
        SeekAdapter adapter = new SeekAdapter(mData, this, mForm, MainApplication.getDisplayerStrokeOptions(R.mipmap.img_holder_round_corners_10), mesh);
        adapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener<CommodityInfo.data.items>() {
            @Override
            public void onShare(int position, CommodityInfo.data.items data) {
                // Sharing needs a registered user; otherwise registration opens instead of the
                // share flow.
                if (StorageUserInfo.getRegisterState()) {
                    getShareInfo(data);
                } else {
                    startActivity(new Intent(CouponActivity.this, RegisterFragmentActivity.class));
                }
            }

            @Override
            public void onItemClick(int position, CommodityInfo.data.items data) {
                toCommodityDetail(data);
            }
        });
        // Notifications must go to this wrapper, not the inner adapter, so header offsets stay
        // right.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        // Inflated with the list as parent but not attached, so the header gets the list's layout
        // params without being added twice.
        mHead = LayoutInflater.from(this).inflate(R.layout.head_coupon_category, mRvCommodity, false);
        mRvCategory = mHead.findViewById(R.id.rv_category);
        // Four columns give two rows for the eight cells built in getData.
        mRvCategory.setLayoutManager(new GridLayoutManager(this, 4));
        mRvCategory.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(MainApplication.sInstance, 15)));
        // Shares mNavs, so getData only needs notifyDataSetChanged after rebuilding that list.
        mRvCategoryAdapter = new CouponCategoryActivity.CouponCategoryAdapter(mNavs);
        mRvCategoryAdapter.setOnItemClickListener(new OnItemClickListener<CommodityInfo.data.Nav>() {
            @Override
            public void onItemClick(int position, CommodityInfo.data.Nav data) {
                // Index 7 is the blank "more" entry appended in getData; it opens the full
                // category list with every nav instead of searching one category.
                if (position == 7) {
                    CouponCategoryActivity.actionStart(CouponActivity.this, mForm, (ArrayList) mOriginalNavs);
                } else {
                    SeekCommodityResultActivity.actionStart(CouponActivity.this, mForm, data.catid, data.title, false);
                }
            }
        });
        mRvCategory.setAdapter(mRvCategoryAdapter);
        mHeaderAndFooterWrapper.addHeaderView(mHead);
        mRvCommodity.setAdapter(mHeaderAndFooterWrapper);
    }

    /**
     * Handles back, title and top-button taps; the title opens the single-platform search for the
     * current form.
     */
    @OnClick({R.id.back_btn, R.id.tv_title, R.id.top_btn})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.top_btn:
                toTop();
                break;
            case R.id.tv_title:
                SeekSinglePlatformActivity.actionStart(this, mForm);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * stopScroll first so an ongoing fling does not carry the list away again after the jump.
     */
    private void toTop() {
        mRvCommodity.stopScroll();
        LinearLayoutManager manager = (LinearLayoutManager) mRvCommodity.getLayoutManager();
        // Position 0 is the header, so this shows the category grid at the top edge.
        manager.scrollToPositionWithOffset(0, 0);
        mTopBtn.setVisibility(View.INVISIBLE);
    }



    /**
     * Loads one page of goods: type 2 refreshes from page 1, any other value appends the next
     * page. The same type picks which refresh animation to finish and whether the category grid is
     * rebuilt.
     */
    private void getData(final int type) {
        // Reset to 0 so the pre-increment below requests page 1; e.g. refresh sends page 1, then
        // load-more sends 2, 3 and so on.
        if (type == 2) {
            mPage = 0;
        }
        Map<String, String> map = new TreeMap<>();
        // Integer division maps the platform code to the request type, e.g. 400 becomes "4".
        map.put("type", String.valueOf(mForm / 100));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        map.put("page", String.valueOf(++mPage));
        DataManager.getInstance().getCommodityList(map, new IHttpResponseListener<CommodityInfo>() {
            @Override
            public void onSuccess(final CommodityInfo commodityInfo) {
                // Every response, success or not, closes the HUD and the running refresh or
                // load-more animation first.
                hud.dismiss();
                if (type == 2) {
                    mRefreshLayout.finishRefresh(0);
                } else {
                    mRefreshLayout.finishLoadMore(0);
                }
                if (commodityInfo.code == 200) {
                    // The show-rebate flag is set from if_see on success and cleared on every
                    // error path.
                    MainApplication.sInstance.setShowTbFanli(commodityInfo.data.if_see == 1);
                    if (type == 2) {
                        // On a refresh the full nav list is kept for the "more" screen while the
                        // header shows a short version.
                        mOriginalNavs.clear();
                        mOriginalNavs.addAll(commodityInfo.data.nav);
                        mNavs.clear();
                        // Takes at most the first seven navs; e.g. 12 navs give 7 here plus the
                        // blank eighth entry, 3 navs give 3 plus the blank one.
                        for (int i = 0; i < commodityInfo.data.nav.size(); i++) {
                            if (i < 7) {
                                mNavs.add(commodityInfo.data.nav.get(i));
                            }
                        }
                        // Blank placeholder that becomes the "more" cell; its index equals the
                        // number of real navs kept.
                        mNavs.add(new CommodityInfo.data.Nav());
                        mRvCategoryAdapter.notifyDataSetChanged();
                        // 由于fake的分类数据没有走
                        // 所以都要单独来一遍
                        for (int i = 0; i < mCategoryFake.getChildCount(); i++) {
                            // Each fake grid child is expected to be a ViewGroup holding an
                            // ImageView then a TextView, in that order.
                            ImageView imageView = (ImageView) ((ViewGroup) mCategoryFake.getChildAt(i)).getChildAt(0);
                            TextView textView = (TextView) ((ViewGroup) mCategoryFake.getChildAt(i)).getChildAt(1);
                            // Cell 7 of the fake grid is always the "more" cell; cells below
                            // mNavs.size() - 1 take the matching real nav, and other cells are
                            // left as they were.
                            if (i == 7) {
                                imageView.setImageResource(R.mipmap.ic_category_more);
                                textView.setText(R.string.more);
                            } else if (i < mNavs.size() - 1) {
                                ImageLoader.getInstance().displayImage(mNavs.get(i).img,imageView);
                                textView.setText(mNavs.get(i).title);
                            }
                        }
                    }
                    if (type == 2) {
                        // The list is cleared and notified before the new items are added, so a
                        // refresh never shows old and new pages together.
                        mData.clear();
                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                    }
                    mData.addAll(commodityInfo.data.items);
                    mHeaderAndFooterWrapper.notifyDataSetChanged();
                    // Decides from this page's item count whether load-more stays enabled.
                    setLoadMore(commodityInfo.data.items.size());
                } else {
                    // A failed load-more steps the page back so the next attempt asks for the same
                    // page; a refresh keeps page 1.
                    if (type != 2) {
                        mPage--;
                    }
                    MainApplication.sInstance.setShowTbFanli(false);
                    ToastUtil.showToast(MainApplication.sInstance, commodityInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                if (type == 2) {
                    mRefreshLayout.finishRefresh(0);
                } else {
                    mRefreshLayout.finishLoadMore(0);
                    // Same rollback as a non-200 reply: the failed page is requested again on the
                    // next load-more.
                    mPage--;
                }
                MainApplication.sInstance.setShowTbFanli(false);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * A short page, e.g. 6 items with a page size of 10, disables further load-more; a full page
     * of 10 keeps it on. An empty page also counts as short.
     */
    private void setLoadMore(int size) {
        if (size < PAGE_SIZE) {
            mIsLoadMoreNoData = true;
            mRefreshLayout.setNoMoreData(true);
        } else {
            mIsLoadMoreNoData = false;
            mRefreshLayout.setNoMoreData(false);
        }
    }

    /**
     * Share flow by platform: 400 asks for a link, 500 posts a statistic and then asks for a link,
     * and every other code takes the tag "2" link path.
     */
    private void getShareInfo(CommodityInfo.data.items data) {
        switch (mForm) {
            case 400:
                getShareJDLink(data);
                break;
            case 500:
                MobEventUtil.postStatics("1");
                getPDDShareLink(data);
                break;
            default:
                getTBShareLink(data, "2");
                break;
        }
    }

    /**
     * Item tap by platform: 400 needs registration and opens a link in the Kepler web view, 500
     * loads goods details first, and every other code opens CommodityDetail straight from the list
     * data without a request.
     */
    private void toCommodityDetail(CommodityInfo.data.items data) {
        switch (mForm) {
            case 400:
                if (StorageUserInfo.getRegisterState()) {
                    getJDLink(data);
                } else {
                    startActivity(new Intent(this, RegisterFragmentActivity.class));
                }
                break;
            case 500:
                getPDDCommodityData(data);
                break;
            default:
                CommodityDetail.actionStart(this, data.img, data.title, data.discount_price, String.valueOf(data.sell),
                        data.price_jian, data.data_id, data.nick, data.fanli_je, false);
                break;
        }
    }

    /**
     * Two chained requests: first a share command carrying the goods data and tag, then the share
     * images for the same id. A reply of -10004 or -10005 repeats the whole chain with tag "4".
     * Any other failure shows a toast.
     */
    private void getTBShareLink(final CommodityInfo.data.items data, final String tag) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("shopid", data.data_id);
        map.put("price", String.valueOf(data.discount_price));
        map.put("sale", String.valueOf(data.sell));
        map.put("coupon", String.valueOf(data.price_jian));
        map.put("shopTitle", data.nick);
        map.put("fanli_je", data.fanli_je);
        map.put("title", data.title);
        map.put("img", data.img);
        map.put("tag", tag);
        DataManager.getInstance().getAuth_Command_ShareLink(map, new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(final TaoCommandInfo taoCommandInfo) {
                hud.dismiss();
                if (taoCommandInfo.code == 200) {
                    // A separate map for the image request, which takes only the goods id under
                    // "pid".
                    Map<String, String> map = new TreeMap<>();
                    map.put("pid", data.data_id);
                    DataManager.getInstance().getTaoImgInfo(map, new IHttpResponseListener<TaoImgInfo>() {
                        @Override
                        public void onSuccess(TaoImgInfo taoImgInfo) {
                            hud.dismiss();
                            if (taoImgInfo.code == 200) {
                                // Copies the returned image list so ShareInfo owns its own
                                // ArrayList.
                                ArrayList<String> sharePics = new ArrayList<>(taoImgInfo.data.img);
                                // Commodity type 1 is fixed on this path, whatever mForm is.
                                startShare(sharePics, data.img, data.title, data.discount_price, data.price_jian,
                                        String.valueOf(data.fanli_je), taoCommandInfo.data.url, String.valueOf(1), null);
                            } else {
                                ToastUtil.showToast(MainApplication.sInstance, taoImgInfo.msg);
                            }
                        }

                        @Override
                        public void onFailed(Call call, Throwable t) {
                            hud.dismiss();
                            ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                        }
                    });
                } else if (taoCommandInfo.code == -10004 || taoCommandInfo.code == -10005) {
                    // Retries only with tag "4". The retry call passes the same tag, so a second
                    // such reply repeats the call once more with "4" again.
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
     * Asks the server for a link to open in the Kepler web view; mOpenAppAction then reports the
     * outcome.
     */
    private void getJDLink(CommodityInfo.data.items data) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        // Built first so both request shapes below share one handler; it needs a non-null url
        // besides code 200.
        IHttpResponseListener listener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(final TaoCommandInfo urlInfo) {
                hud.dismiss();
                if (urlInfo.code == 200 && urlInfo.data.url != null) {
                    KeplerApiManager.getWebViewService().openAppWebViewPage(CouponActivity.this, urlInfo.data.url, mKeplerAttachParameter, mOpenAppAction);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, urlInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        };
        // Compared with BigDecimal so that any non-zero coupon, e.g. 5.0, sends the coupon fields
        // and lq_url, while exactly 0 sends only a product page URL built from the goods id.
        if (new BigDecimal(data.price_jian).compareTo(BigDecimal.ZERO) != 0) {
            map.put("shopid", data.data_id);
            map.put("coupon", String.valueOf(data.price_jian));
            map.put("url", data.lq_url);
        } else {
            String url = String.format("https://item.m.jd.com/product/%s.html", data.data_id);
            map.put("url", url);
        }

        // fanli_je is sent in both cases.
        map.put("fanli_je", data.fanli_je);
        DataManager.getInstance().getJDUrl(map, listener);
    }

    /**
     * Same request shapes as getJDLink, but a valid url starts the share screen instead of opening
     * a page.
     */
    private void getShareJDLink(final CommodityInfo.data.items data) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        IHttpResponseListener listener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(final TaoCommandInfo jdCommandInfo) {
                hud.dismiss();
                // Also checks data for null before reading its url.
                if (jdCommandInfo.code == 200 && jdCommandInfo.data != null && jdCommandInfo.data.url != null) {
                    // Only the item's own image is shared on this path; no image request is made.
                    ArrayList<String> sharePics = new ArrayList<>();
                    sharePics.add(data.img);
                    startShare(sharePics, data.img, data.title, data.discount_price, data.price_jian,
                            String.valueOf(data.fanli_je), jdCommandInfo.data.url, String.valueOf(mForm / 100), null);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, jdCommandInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        };
        // Same coupon split as in getJDLink: the coupon link when the coupon is non-zero,
        // otherwise the product page URL.
        if (new BigDecimal(data.price_jian).compareTo(BigDecimal.ZERO) != 0) {
            map.put("shopid", data.data_id);
            map.put("coupon", String.valueOf(data.price_jian));
            map.put("url", data.lq_url);
        } else {
            String url = String.format("https://item.m.jd.com/product/%s.html", data.data_id);
            map.put("url", url);
        }
        map.put("fanli_je", data.fanli_je);
        DataManager.getInstance().getJDUrl(map, listener);
    }

    /**
     * Loads the full goods details by id and opens PTCommodityDetail with them, keeping the list
     * image and id; errors only toast.
     */
    public void getPDDCommodityData(final CommodityInfo.data.items data) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("pid", data.data_id);
        DataManager.getInstance().getPtCommodityInfo(map, new IHttpResponseListener<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo goodsInfo) {
                hud.dismiss();
                if (goodsInfo.code == 200) {
                    PTCommodityDetail.actionStart(CouponActivity.this, data.data_id, data.img, goodsInfo, false);
                } else {
                    ToastUtil.showToast(CouponActivity.this, goodsInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(CouponActivity.this, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Two chained requests: a share link, then goods details for the share images. The HUD stays
     * up across both and is closed in the inner callbacks or on a non-200 first reply.
     */
    private void getPDDShareLink(final CommodityInfo.data.items data) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("shopid", data.data_id);
        // A null rebate is sent as an empty string instead of being left out.
        map.put("fanli_je", data.fanli_je != null ? data.fanli_je : "");
        DataManager.getInstance().getPtShareLink(map, new IHttpResponseListener<PTUrlInfo>() {
            @Override
            public void onSuccess(final PTUrlInfo ptUrlInfo) {
                if (ptUrlInfo.code == 200) {
                    Map<String, String> map = new TreeMap<>();
                    map.put("pid", data.data_id);
                    // The nested request runs only after a 200 link reply, so short_url is read
                    // from a reply already checked.
                    DataManager.getInstance().getPtCommodityInfo(map, new IHttpResponseListener<PtGoodsInfo>() {
                        @Override
                        public void onSuccess(PtGoodsInfo goodsInfo) {
                            hud.dismiss();
                            if (goodsInfo.code == 200) {
                                // Share images come from the details reply, not from the list
                                // item.
                                ArrayList<String> sharePics = new ArrayList<>(goodsInfo.data.images);
                                // Only this path passes the goods id to ShareInfo; the other share
                                // paths pass null.
                                startShare(sharePics, data.img, data.title, data.discount_price, data.price_jian,
                                        String.valueOf(data.fanli_je), ptUrlInfo.data.short_url, String.valueOf(mForm / 100), data.data_id);
                            } else {
                                ToastUtil.showToast(MainApplication.sInstance, goodsInfo.msg);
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

    /**
     * Packs the share fields into a ShareInfo and opens ShareCommodityActivity2. commodityType
     * must be an integer string, e.g. "5", or parseInt throws.
     */
    private void startShare(ArrayList<String> sharePics, String img, String title, double pPrice, double cPrice, String fanli_je, String url, String commodityType, String shopId) {
        ShareInfo share = new ShareInfo();
        share.pics = sharePics;
        share.poster_img = img;
        share.title = title;
        share.price = pPrice;
        share.coupon = cPrice;
        share.fanli = fanli_je;
        share.url = url;
        share.shopId = shopId;
        share.commodityType = Integer.parseInt(commodityType);
        ShareCommodityActivity2.startAction(this, share);
    }

    /**
     * Status callback for the Kepler web view call in getJDLink. Status 3 opens the URL in the X5
     * web view, 4, 2 and -1100 show fixed toasts, and any other status does nothing.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int status, final String url) {
            // All status handling is posted to the UI thread, since it starts an activity or shows
            // a toast.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (status == 3) {
                        X5WebViewActivity.startAction(CouponActivity.this, url, false);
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

    /**
     * This and the lifecycle overrides below only report the event to the NBS instrumentation
     * before or around the super call.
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

    /**
     * Restart is measured in two steps, begin before super and end after it.
     */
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

    /**
     * Start and stop are reported to the application state monitor by class name.
     */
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
