/*
 * Search screen that takes a keyword typed by the user, a tapped hot-search tag or a tapped
 * history tag, and routes it to a result screen, web page, store SDK page or another app. onCreate
 * reads the starting form and keyword from the Intent, wires the tab bar and both tag layouts, and
 * loads up to 20 hot tags once. onResume reloads the history tags from DataManager each time the
 * screen comes back. Typed and history searches go through startSeek, which checks registration,
 * logs analytics, saves the word and opens SeekCommodityResultActivity. Hot tags go through
 * hotClick, which branches on each slide's choose code. mForm is shared state: it is set by the
 * Intent, EventSeekForm events and tab selections, and read when a search starts.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.dialog.HintDialog;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.entites.SlidesInfo;
import com.app.bfb.eventbus.EventSeekForm;
import com.app.bfb.util.ClipboardUtil;
import com.app.bfb.util.MobEventUtil;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.ViewUtil;
import com.app.bfb.util.aes.StorageUserInfo;
import com.app.bfb.view.TabTitle;
import com.app.bfb.view.flow.FlowTagLayout;
import com.app.bfb.view.flow.OnTagClickListener;
import com.app.bfb.view.flow.TagAdapter;
import com.app.bfb.x5.X5WebViewActivity;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so seek-form events reach it
 * only between those two calls.
 */
@NBSInstrumented
public class SeekActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tab_title)
    TabTitle mTabTitle;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.flowTagLayout_hot)
    FlowTagLayout mFlowTagLayoutHot;
    @BindView(R.id.flowTagLayout_history)
    FlowTagLayout mFlowTagLayoutHistory;
    @BindView(R.id.ll_seek_hot)
    LinearLayout llSeekHot;
    @BindView(R.id.ll_seek_history)
    LinearLayout mLlSeekHistory;
    private int TAG = 1;
    /**
     * Current search form, starting at 100. A 200 arriving from an Intent or event is folded into
     * 100, while tab selections are stored as given.
     */
    private int mForm = 100;
    /**
     * In-memory copy of the stored history words, rebuilt in full by getHistoryData rather than
     * appended to.
     */
    private List<String> mListHistory = new ArrayList<>();
    /**
     * Hot words, filled only by getHotData(-1) from onCreate and capped at 20 entries.
     */
    private List<String> mListHot = new ArrayList<>();
    private TagAdapter mAdapterHot;
    private TagAdapter mAdapterHistory;
    /**
     * Resolved from the application instance when the class loads, so MainApplication.sInstance
     * must already be set the first time SeekActivity is touched.
     */
    private static final String[] TITLES = {MainApplication.sInstance.getString(R.string.tb),
            MainApplication.sInstance.getString(R.string.pdd),
            MainApplication.sInstance.getString(R.string.JD)};
    private int mCurrentIndex;
    /**
     * Preset keyword from the Intent or an event; it is written into the search box only when
     * non-empty.
     */
    private String mSeek;
    private HintDialog mHintDialog;
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    /**
     * Last successful hot-search response. Hot tag clicks index its slides list by position, which
     * lines up with the tags because they were added in slide order from index 0.
     */
    private SlidesInfo mSlidesInfo;

    /**
     * The keys "form" and "SEEK" written here are the ones initIntent reads back, so both places
     * must change together.
     */
    public static void actionStart(Context context, int form, String seek) {
        Intent starter = new Intent(context, SeekActivity.class);
        starter.putExtra("form", form);
        starter.putExtra("SEEK", seek);
        context.startActivity(starter);
    }


    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before any setup and exits at the end of onCreate, so the trace covers
        // the whole method.
        NBSTraceEngine.startTracing(getClass().getName());

        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_activity);
        //设置contentview
        ButterKnife.bind(this);
        // Registered after binding, so onReceiveSeekForm always finds mEtSearch and mTabTitle set
        // when an event arrives.
        EventBus.getDefault().register(this);
        ViewUtil.setStatusBarTextColor(this, true);
        View fakeStateBar = ViewUtil.getFakeStateBar(getWindow().getDecorView());
        if (fakeStateBar != null) {
            // From API 23 the bar is painted white with the theme-aware getColor; below that it is
            // painted black with the older single-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        // initIntent must run before initTab and initView because both of those read mForm and
        // mSeek.
        initIntent(getIntent());
        initTab();
        initView();
        // -1 selects the initial mode: fill the hot tags without showing the progress view and
        // without opening any page.
        getHotData(-1);
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());

        super.onResume();
        // History reloads on every resume so words saved elsewhere show up. getHistoryData clears
        // first, so repeated resumes never duplicate tags.
        getHistoryData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate, an empty incoming keyword leaves the current text in the box, and the
        // hot tags are not reloaded.
        initIntent(intent);
        if (!TextUtils.isEmpty(mSeek)) {
            mEtSearch.setText(mSeek);
            mEtSearch.setSelection(mEtSearch.length());
        }
        mTabTitle.setForm(mForm);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSeekForm(EventSeekForm eventSeekForm) {
        // Same normalisation as initIntent, so forms from events and from Intents are treated
        // alike. Delivery on the main thread is required because this updates views.
        mForm = eventSeekForm.mForm;
        if (mForm == 200) {
            mForm = 100;
        }
        mSeek = eventSeekForm.mSeekWord;
        if (!TextUtils.isEmpty(mSeek)) {
            mEtSearch.setText(mSeek);
            mEtSearch.setSelection(mEtSearch.length());
        }
        mTabTitle.setForm(mForm);
    }

    @Override
    @OnClick({R.id.tv_search})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the search button starts a search; any other view routed here passes through the
        // tracing calls and nothing else.
        if (v.getId() == R.id.tv_search) {
            // The analytics event is logged even when the word is empty or the user is
            // unregistered, because startSeek makes those checks afterwards.
            HashMap<String, String> map = new HashMap<>();
            map.put("Source", "Home");
            MobEventUtil.MobEvent("Manual-Search", map);
            // Trimming turns input made only of spaces into an empty word, which startSeek rejects
            // with a toast.
            startSeek(mEtSearch.getText().toString().trim());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @OnClick(R.id.ll_clear_history)
    public void onClearHistory() {
        // The dialog is built once and reused on later taps; its listener works on this activity's
        // fields.
        if (mHintDialog == null) {
            mHintDialog = new HintDialog(this, 2, getString(R.string.if_clear_history), new HintDialog.OperateListener() {
                @Override
                public void onConfirm() {
                    mHintDialog.dismiss();
                    // deleteData wipes the stored records and clears both the list and the
                    // adapter, and then the whole history section is hidden.
                    deleteData();
                    mAdapterHistory.notifyDataSetChanged();
                    mLlSeekHistory.setVisibility(View.GONE);
                }

                @Override
                public void onCancel() {
                    mHintDialog.dismiss();
                }
            }).setConfirmText(R.string.ok);
        }
        mHintDialog.show();
    }

    private void initIntent(Intent intent) {
        // Defaults to 100 when the extra is missing.
        mForm = intent.getIntExtra("form", 100);
        if (mForm == 200) {
            mForm = 100;
        }
        mSeek = intent.getStringExtra("SEEK");
    }

    private void initTab() {
        mTabTitle.setForm(mForm);
        mTabTitle.setOnTabSelectListener(new TabTitle.OnTabSelectListener() {
            @Override
            public void onTabSelect(int index, int form) {
                // Only the form is kept and the index is ignored; the next search uses the
                // selected tab's form.
                mForm = form;
            }
        });
    }

    private void initView() {
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN of Enter makes one key press search once instead of
                // on both down and up. Returning false lets the EditText keep its own key
                // handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard through the focused view's window token before the search
                    // screen opens.
                    imm.hideSoftInputFromWindow(
                            SeekActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    startSeek(mEtSearch.getText().toString().trim());
                }
                return false;
            }
        });

        if (!TextUtils.isEmpty(mSeek)) {
            mEtSearch.setText(mSeek);
            mEtSearch.setSelection(mEtSearch.length());
        }
        mAdapterHot = new TagAdapter(this);
        mFlowTagLayoutHot.setAdapter(mAdapterHot);
        // Hot tags are limited to four rows of the flow layout.
        mFlowTagLayoutHot.setMaxLine(4);
        mFlowTagLayoutHot.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // The position maps straight into the slides list, because the hot adapter was
                // filled from slides 0 to 19 in order.
                SlidesInfo.data.slides slides = mSlidesInfo.data.slides.get(position);
                hotClick(position, slides);

            }

        });
        mAdapterHistory = new TagAdapter(this);
        mFlowTagLayoutHistory.setAdapter(mAdapterHistory);
        mFlowTagLayoutHistory.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // Builds a fresh item view for this position and reads the search word from its
                // tag.
                View v = parent.getAdapter().getView(position, null, null);
                String seekWord = (String) v.getTag();

                mEtSearch.setText(seekWord);
                mEtSearch.setSelection(mEtSearch.length());
                // Going through startSeek means saveHistory finds the word already stored and does
                // not insert it a second time.
                startSeek(seekWord);
                HashMap<String, String> map = new HashMap<>();
                map.put("Source", "Home");
                // The index is logged 1-based: the first tag, at position 0, logs "1".
                map.put("Index", String.valueOf(position + 1));
                MobEventUtil.MobEvent("Hlstory-Search", map);
            }
        });

    }

    /**
     * Runs in two modes. -1 fills the hot tags silently; any other position shows the progress
     * view, refetches the list, and opens that slide's URL from the fresh response.
     */
    private void getHotData(final int position) {
        if (position != -1) {
            hud.show();
        }
        DataManager.getInstance().getHotSearchList(new IHttpResponseListener<SlidesInfo>() {
            @Override
            public void onSuccess(SlidesInfo slidesInfo) {
                // Dismissed in both modes, including -1, where it was never shown.
                hud.dismiss();
                if (slidesInfo.code == 200) {
                    mSlidesInfo = slidesInfo;
                    if (position == -1) {
                        // Takes at most the first 20 slides. With 35 slides the loop stops after i
                        // = 19, giving 20 tags; with 5 slides all 5 are added.
                        for (int i = 0; i < slidesInfo.data.slides.size() && i < 20; i++) {
                            mListHot.add(slidesInfo.data.slides.get(i).search);

                        }
                        mAdapterHot.onlyAddAll(mListHot);
                    } else {
                        // The position came from the earlier list and is applied to the fresh
                        // response.
                        X5WebViewActivity.startAction(SeekActivity.this, mSlidesInfo.data.slides.get(position).url);
                    }
                } else {
                    // Any code other than 200 shows the server message and leaves mSlidesInfo
                    // unchanged.
                    ToastUtil.showToast(MainApplication.sInstance, slidesInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                // On failure the progress view is closed and no message is shown, unlike in
                // getPtData.
                hud.dismiss();

            }
        });
    }

    private void getHistoryData() {
        // Clearing first makes the list and the tags mirror storage exactly.
        clearAllData();
        mListHistory.addAll(DataManager.getInstance().getSeekRecordList());
        // With no stored words the whole history section is hidden, not just left empty.
        if (mListHistory.isEmpty()) {
            mLlSeekHistory.setVisibility(View.GONE);
        } else {
            mLlSeekHistory.setVisibility(View.VISIBLE);
            mAdapterHistory.onlyAddAll(mListHistory);
            mAdapterHistory.notifyDataSetChanged();
        }

    }

    /**
     * Pager title that shows 15 when selected and 13 when deselected, bold in both states. The
     * super calls run first so the base class handles the state change before the size and
     * typeface are set.
     */
    public class MyPagerTitleView extends SimplePagerTitleView {

        public MyPagerTitleView(Context context) {
            super(context);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            super.onSelected(index, totalCount);
            setTextSize(15  );
            setTypeface(Typeface.DEFAULT_BOLD);

        }

        @Override
        public void onDeselected(int index, int totalCount) {
            super.onDeselected(index, totalCount);
            setTextSize(13);
            setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Resets both the backing list and the adapter, then refreshes the layout so no old tags
     * remain.
     */
    private void clearAllData() {
        mListHistory.clear();
        mAdapterHistory.clear();
        mAdapterHistory.notifyDataSetChanged();
    }


    /**
     * Storage is emptied first, then the in-memory list and the adapter.
     */
    private void deleteData() {
        DataManager.getInstance().deleteAllSeekRecord();
        clearAllData();
    }

    private void startSeek(String word) {
        if (StorageUserInfo.getRegisterState()) {
            if (TextUtils.isEmpty(word)) {
                ToastUtil.showToast("请先输入搜索词");
            } else if (mForm == 100) {
                if (!word.contains("http://") && !word.contains("https://")) {
                    MobEventUtil.MobEvent("Search-All", "Goods-Type", "TaoBao");
                    // The word is saved before the result screen opens, and saveHistory reloads
                    // the history tags, so the new word is already listed on return.
                    saveHistory(word);
                    SeekCommodityResultActivity.actionStart(SeekActivity.this, mForm, word, false);
                } else {
                    ToastUtil.showToast(this, "请正确输入商品标题");
                }
            } else if (mForm == 400) {
                MobEventUtil.MobEvent("Search-All", "Goods-Type", "JD");
                saveHistory(word);
                SeekCommodityResultActivity.actionStart(SeekActivity.this, mForm, word, false);
            } else if (mForm == 500) {
                MobEventUtil.MobEvent("Search-All", "Goods-Type", "PinDuoDuo");
                saveHistory(word);
                // Only form 500 also posts the extra statistic "2".
                MobEventUtil.postStatics("2");
                SeekCommodityResultActivity.actionStart(SeekActivity.this, mForm, word, false);
            }
        } else {
            startActivity(new Intent(this, RegisterFragmentActivity.class));
        }
    }

    /**
     * Every click logs Hot-Search with a 1-based index. Every code except "4" also logs a
     * Search-All "Other" event, because code "4" goes through startSeek, which logs its own
     * Search-All event.
     */
    private void hotClick(int position, SlidesInfo.data.slides slides) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Source", "Home");
        map.put("Index", String.valueOf(position + 1));
        MobEventUtil.MobEvent("Hot-Search", map);
        if (!slides.choose.equals("4")) {
            MobEventUtil.MobEvent("Search-All", "Goods-Type", "Other");
        }
        // Codes 1 to 5, 7, 8 and 11 require registration and otherwise open the registration
        // screen. Codes 6, 9 and 12 open their screens without that check, and any unlisted code
        // does nothing.
        switch (slides.choose) {
            case "1":
                if (StorageUserInfo.getRegisterState()) {
                    X5WebViewActivity.startAction(SeekActivity.this, slides.url);
                } else {
                    startActivity(new Intent(this, RegisterFragmentActivity.class));
                }
                break;
            case "2":
                if (StorageUserInfo.getRegisterState()) {


                    // When tkljump is 1, the slide URL opens through the trade SDK if the package
                    // is installed, and in the web view if it is not. Otherwise the slide's kl
                    // text is copied and the package is launched, or a toast is shown when the
                    // package is missing.
                    if (mSlidesInfo.data.tkljump == 1) {

                        if (Util.isAppInstalled(MainApplication.sInstance, "com.taobao.taobao")) {
                            Map<String, String> exParams = new HashMap<>();
                            exParams.put("isv_code", "appisvcode");
                            // Both SDK pages in this method send the same fixed isv_code extra,
                            // and their callbacks only log the outcome.
                            AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
                            AlibcTrade.show(this, new AlibcPage(slides.url), showParams,
                                    null, exParams, new AlibcTradeCallback() {
                                        @Override
                                        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                            Logger.i(alibcTradeResult.resultType.name());
                                        }

                                        @Override
                                        public void onFailure(int i, String s) {
                                            Logger.i("AlibcTrade.show onFailure:code=" + i + ",msg=" + s);
                                        }

                                    });
                        } else {
                            X5WebViewActivity.startAction(SeekActivity.this, slides.url);

                        }
                    } else {
                        if (Util.isAppInstalled(MainApplication.sInstance, "com.taobao.taobao")) {

                            ClipboardUtil.copy(this, slides.kl);
                            ClipboardUtil.openPackage(this, "com.taobao.taobao");
                        } else {
                            ToastUtil.showToast("请安装淘宝，如已经安装请进入设置-应用管理-爱客宝，打开读取已安装应用列表。");
                        }
                    }
                } else {
                    startActivity(new Intent(this, RegisterFragmentActivity.class));
                }
                break;
            case "3":
                if (StorageUserInfo.getRegisterState()) {
                    // The outcome of opening the page is reported through mOpenAppAction.
                    KeplerApiManager.getWebViewService().openAppWebViewPage(SeekActivity.this, slides.url, mKeplerAttachParameter, mOpenAppAction);
                } else {
                    startActivity(new Intent(this, RegisterFragmentActivity.class));
                }
                break;
            case "4":
                if (StorageUserInfo.getRegisterState()) {
                    startSeek(slides.search);
                } else {
                    startActivity(new Intent(this, RegisterFragmentActivity.class));
                }

                break;
            case "5":
                if (StorageUserInfo.getRegisterState()) {
                    Map<String, String> exParams = new HashMap<>();
                    exParams.put("isv_code", "appisvcode");
                    AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
                    AlibcTrade.show(SeekActivity.this, new AlibcShopPage(slides.shopid),
                            showParams, null, exParams, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                    Logger.i(alibcTradeResult.resultType.name());
                                }

                                @Override
                                public void onFailure(int code, String s) {
                                    Logger.i("AlibcTrade.show onFailure:code=" + code + ",msg=" + s);
                                }
                            });
                } else {
                    startActivity(new Intent(this, RegisterFragmentActivity.class));
                }
                break;
            case "6":
                // Falls back to img when shareimg is empty.
                String shareimg = TextUtils.isEmpty(slides.shareimg) ? slides.img : slides.shareimg;
                CommodityDetail.actionStart(this, shareimg, slides.title, slides.price, slides.sale,
                        slides.coupon, slides.shopid, slides.nick, slides.fanli_je, false);
                break;
            case "7":
            case "8":
            case "11":
                if (StorageUserInfo.getRegisterState()) {

                // Re-dispatches on the same code after the single registration check shared by 7,
                // 8 and 11.
                switch (slides.choose) {
                    case "7":
                    case "8":
                        // Codes 7 and 8 refetch the hot list and open this slide's URL in the web
                        // view.
                        getHotData(position);
                        break;

                    case "11":
                            // android_package holds "<package name>,<app display name>"
                            String[] s = slides.android_package.split(",");

                            // s[0] is the package that is checked and launched; s[1] only names it
                            // in the toast. When the package is installed, the slide title is
                            // copied to the clipboard before the app opens.
                            if (Util.isAppInstalled(this, s[0])
                                    ) {

                                ClipboardUtil.copy(this, slides.title);
                                ClipboardUtil.openPackage(this, s[0]);
                            } else {

                                ToastUtil.showToast(MainApplication.sInstance, "请安装" + s[1] + "，如已经安装请进入设置-应用管理-爱客宝，打开读取已安装应用列表。");
                            }
                        break;
                }
                } else {
                    startActivity(new Intent(this, RegisterFragmentActivity.class));
                }
                break;
            case "9":

                // Code 9 fetches details by the slide's shop id before opening the detail screen.
                getPtData(slides.shopid, slides.img);
                break;
            case "12":
                PromotionShopActivity.actionStart(this, slides.list_id, slides.title);
                break;
        }
    }


    /**
     * Sends pid in a TreeMap, which keeps keys sorted. On code 200 it opens PTCommodityDetail with
     * the pid, the image (null becomes an empty string) and the response. Other codes show the
     * server message, and a network failure shows the connection-error string.
     */
    public void getPtData(String pid, String img) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("pid", pid);
        DataManager.getInstance().getPtCommodityInfo(map, new IHttpResponseListener<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo ptInfo) {
                hud.dismiss();
                if (ptInfo.code == 200) {
                    PTCommodityDetail.actionStart(SeekActivity.this, pid, TextUtils.isEmpty(img) ? "" : img, ptInfo, false);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, ptInfo.msg);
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
     * Status is moved onto the UI thread before any activity or toast starts, whichever thread the
     * Kepler SDK calls from.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int type, final String s) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Type 3 opens the returned string in the web view. Types 4, 2 and -1100 each
                    // show their own toast, and every other type is ignored.
                    if (type == 3) {
                        X5WebViewActivity.startAction(SeekActivity.this, s, false);
                    } else if (type == 4) {
                        ToastUtil.showToast("不在白名单");
                    } else if (type == 2) {
                        ToastUtil.showToast("协议错误");
                    } else if (type == -1100) {
                        ToastUtil.showToast("网络异常");
                    }
                }

            });


        }
    };

    /**
     * Skips empty words and words already stored. After an insert it reloads the history tags so
     * the new word appears at once.
     */
    private void saveHistory(String seek) {
        if (!seek.equals("") && !hasData(seek)) {
            insertData(seek);
            getHistoryData();
        }
    }

    private boolean hasData(String tempName) {
        // single quotes are doubled for the record lookup
        String sql = tempName.replace("'", "''");
        // The escaped form is used only for this lookup, while insertData stores the raw word: for
        // a'b the lookup uses a''b and the record holds a'b.
        return DataManager.getInstance().hasSeekRecord(sql);
    }

    private void insertData(String seek) {
        // Doubling quotes never turns a non-empty string into an empty one, so this check passes
        // for every non-empty word.
        if (!TextUtils.isEmpty(seek.replace("'", "''"))) {
            DataManager.getInstance().insertSeekRecord(seek);
        }
    }
    /**
     * Each of these lifecycle overrides reports to the tracing agent and then calls super.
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
        // Begin and end wrap super.onRestart so the recorded span covers the restart itself.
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
