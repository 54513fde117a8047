/*
 * Shows a category tab strip over a swipe-disabled pager for one goods source chosen by a form
 * value. getData requests the first page of goods for that source; on success the reply's nav list
 * drives the adapter's page count, titles and each page fragment, and on failure a no-data view
 * replaces the pager and strip. setForm clears every created page, switches the form and reloads,
 * reusing the adapter if one exists. Created pages are tracked by position so tab clicks, form
 * switches and refreshes can reach them.
 */
package com.app.bfb.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.dialog.SwitchClassificationPopupWindow;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.fragment.newFragment.NewJqAndPqFragment;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.view.NoScrollViewPager;
import com.app.bfb.view.newFragment.CategoryTabStrip;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

public class ClassifyFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.category_strip)
    CategoryTabStrip categoryStrip;
    @BindView(R.id.page_vp)
    NoScrollViewPager pageVp;
    @BindView(R.id.category_layout)
    RelativeLayout categoryLayout;

    @BindView(R.id.transparent_img)
    ImageView transparent_img;
    @BindView(R.id.seek)
    TextView seek;
    @BindView(R.id.switch_img)
    ImageView switchImg;

    private MyPagerAdapter adapter;
    /**
     * Latest successful reply; null until the first load succeeds, and the adapter, tab clicks and
     * the switch popup all read its nav list.
     */
    private CommodityInfo2 commodityInfo;
    private View mNoData,titleLayout;

    /**
     * Pages created by the adapter, keyed by their position as a string, for example "0" or "1".
     */
    private Map<String, NewJqAndPqFragment> newFragmentHashMap = new HashMap<>();

    private int mForm;

    /**
     * True only when the network type at setup is 1; passed to each page when it is created.
     */
    private boolean mesh;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a "form" int argument, which Classify supplies as 100.
        mForm = getArguments().getInt("form");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.jq_and_pq, container, false);

        unbinder = ButterKnife.bind(this, inflate);

        init(inflate);

        // false marks the first load, which builds the adapter instead of refreshing one.
        getData(false);
        return inflate;
    }

    private void init(View inflate) {
        titleLayout = inflate.findViewById(R.id.title);
        titleLayout.setVisibility(View.GONE);
        categoryLayout.setBackgroundColor(ContextCompat.getColor(MainApplication.sInstance, R.color.white));
        mNoData = inflate.findViewById(R.id.no_data);

        transparent_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_category_right_edge_1_1));
        switchImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_category_right_edge_1_2));

        if (Util.getAPNType(mContext) == 1)      //WIFI状态
            mesh = true;

        // Forms other than 400, 500 and 100 keep the layout's own hint.
        if (mForm == 400)
            seek.setHint(MainApplication.instance.getString(R.string.seek_jd));
        else if (mForm == 500)
            seek.setHint(MainApplication.instance.getString(R.string.seek_pt));
        else if (mForm == 100)
            seek.setHint(MainApplication.instance.getString(R.string.seek_tb));

        categoryStrip.setSelectTextColour(ContextCompat.getColor(mContext, R.color.mSignificant_red));
        categoryStrip.setNormalTextColour(ContextCompat.getColor(mContext, R.color.mSignificant_text));
        categoryStrip.setShowIndicator(true);
        categoryStrip.setSmoothScrollWhenClickTab(false);
        categoryStrip.setSelectBold(true);
        categoryStrip.setIndicator(R.drawable.tab_indicator_red);
        categoryStrip.setIndicatorSize(2);
        categoryStrip.setTextSize(ScreenUtils.sp2px(mContext, 14));
        categoryStrip.setTabClickListener(new CategoryTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Clicking a tab reloads that page only if the adapter has already created it,
                // using the current form and nav list.
                if (newFragmentHashMap.get(String.valueOf(position)) != null) {
                    newFragmentHashMap.get(String.valueOf(position)).refreshData(mForm, commodityInfo.data.nav);
                }
            }
        });
    }

    @OnClick({R.id.backBtn,R.id.seek, R.id.switch_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                mActivity.finish();
                break;
            case R.id.seek:
                break;
            case R.id.switch_img:
                // Ignored until data has loaded, since the popup lists the nav titles.
                if (commodityInfo == null) {
                    break;
                }
                String[] name = new String[commodityInfo.data.nav.size()];
                for (int i = 0; i < commodityInfo.data.nav.size(); i++) {
                    name[i] = commodityInfo.data.nav.get(i).title;
                }
                int[] position = new int[2];
                categoryLayout.getLocationOnScreen(position);
                // The popup height is the screen height minus the strip's top edge; with a
                // 1920-pixel screen and the strip at y 300 it is 1620. Choosing an entry moves the
                // pager to that position.
                new SwitchClassificationPopupWindow(mContext, name, ScreenUtils.getScreenHeight(MainApplication.sInstance) - position[1], new SwitchClassificationPopupWindow.OnCheckListener() {
                    @Override
                    public void onCheck(int position) {
                        pageVp.setCurrentItem(position);
                    }
                }).showAsDropDown(pageVp.getCurrentItem(),titleLayout, 0, 0);
                break;
        }
    }

    public void setForm(int form) {
        // Every created page is emptied and reset first, so goods from the previous form are not
        // shown while the new reply loads.
        for (String num : newFragmentHashMap.keySet()) {
            newFragmentHashMap.get(num).mData.clear();
            newFragmentHashMap.get(num).resetState();
            newFragmentHashMap.get(num).adapter.notifyDataSetChanged();
        }
        // The form is updated before getData so the request's category uses the new value.
        mForm = form;
        getData(true);
    }

    private void getData(final Boolean isRefresh) {
        Map<String, String> params = new TreeMap<>();
        // Always asks for page 1 with 10 items, sorted by sort descending; the category comes from
        // the form.
        params.put("page", "1");
        params.put("limit", "10");
        params.put("category", getCidValue(mForm));
        params.put("orderby", "sort");
        params.put("sortby", "desc");
        DataManager.getInstance().getGoods(params, new IHttpResponseListener<CommodityInfo2>() {
            @Override
            public void onSuccess(CommodityInfo2 info) {
                // The reply can arrive after the view is destroyed and unbound, when pageVp is
                // null; view updates are then skipped.
                if (getView() == null || pageVp == null) {
                    return;
                }
                if (info.code == 200) {
                    disposeData(true);
                    // Stored before any adapter is set, since getCount and getPageTitle read it.
                    commodityInfo = info;
                    if (!isRefresh) {
                        adapter = new MyPagerAdapter(getChildFragmentManager());
                        pageVp.setAdapter(adapter);
                        categoryStrip.setViewPager(pageVp);
                    } else {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            categoryStrip.notifyDataSetChanged();
                            // Jumps to page 0 without animation, then reloads every created
                            // page, all of which setForm emptied.
                            pageVp.setCurrentItem(0, false);
                            for (NewJqAndPqFragment page : newFragmentHashMap.values()) {
                                page.refreshData(mForm, info.data.nav);
                            }
                        } else {
                            // A refresh that arrives before any adapter exists, such as after a
                            // failed first load, builds it as the first load does.
                            adapter = new MyPagerAdapter(getChildFragmentManager());
                            pageVp.setAdapter(adapter);
                            categoryStrip.setViewPager(pageVp);
                        }
                    }

                } else {
                    disposeData(false);
                    ToastUtil.showToast(info.msg);
                }
            }

            @Override
            public void onFailed(Call<CommodityInfo2> call, Throwable e) {
                // The toast shows even when the view is gone; only the view updates are skipped.
                ToastUtil.showToast(MainApplication.sInstance.getString(R.string.connected_error));
                if (getView() == null || pageVp == null) {
                    return;
                }
                disposeData(false);
            }
        });
    }

    /**
     * true shows the pager and category strip and hides the no-data view; false does the reverse.
     */
    private void disposeData(Boolean finished){
        mNoData.setVisibility(finished ? View.GONE: View.VISIBLE);
        pageVp.setVisibility(finished ? View.VISIBLE : View.GONE);
        categoryLayout.setVisibility(finished ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Page count and titles follow commodityInfo's nav list, so replacing commodityInfo and
     * notifying changes the pages.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        private MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return commodityInfo.data.nav.get(position).title;
        }

        @Override
        public int getCount() {
            return commodityInfo.data.nav.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Only pages the pager requests are created and recorded; each keeps the nav list,
            // form and network flag current when it was created.
            NewJqAndPqFragment fragment = NewJqAndPqFragment.newInstance(position, commodityInfo.data.nav, mForm, mesh);
            newFragmentHashMap.put(String.valueOf(position), fragment);
            return fragment;
        }
    }

    /**
     * Maps 400 to "jd", 500 to "pdd" and every other form, including the default 100, to "quan".
     */
    private String getCidValue(int form) {
        switch (form) {
            case 400:     //京东
                return "jd";
            case 500:    //拼多多
                return "pdd";
            default:            //淘宝
                return "quan";
        }
    }
}
