/*
 * Two-level tabs: getData fetches every section once and adds a top tab for each, and each
 * selection calls showTab, which swaps a fresh adapter into the ViewPager. The lower TabLayout is
 * bound to the pager, while the upper one reaches it only through its listener. mTabInfo is
 * written by the reply and read by each showTab call, so nothing can be shown before the request
 * succeeds.
 */
package com.app.bfb.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.CommunityTabDataInfo;
import com.app.bfb.util.ToastUtil;

import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * 发现页：上排为栏目（getCommunityData 的 data[].tabname），下排为所选栏目的分类（nav[].typename），
 * 每个分类一页 CommunityItemFragment（参数 position 栏目下标、index 分类下标、tabInfo 全部栏目）。
 * 没有分类的栏目（如爆款 tabid 1）只有一页，分类排隐藏。
 */
public class CommunityFragment extends BaseFragment {
    /**
     * 每页条数，CommunityItemFragment 取数据时用
     */
    public static String pagSize = "10";
    private TabLayout mTabLayout;
    private TabLayout mSubTabLayout;
    private ViewPager mViewPager;
    /**
     * Null until a reply with code 200 arrives.
     */
    private CommunityTabDataInfo mTabInfo;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_fragment, container, false);
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mSubTabLayout = (TabLayout) view.findViewById(R.id.sub_tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPage);
        // Bound once; when showTab installs a new adapter, the lower tabs refill from its page
        // titles.
        mSubTabLayout.setupWithViewPager(mViewPager);
        // Reselecting the section already shown does nothing, so only a change of section rebuilds
        // the pager.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        getData();
        return view;
    }

    //栏目与分类
    private void getData() {
        hud.show();
        DataManager.getInstance().getCommunityData(new TreeMap<String, String>(), new IHttpResponseListener<CommunityTabDataInfo>() {
            @Override
            public void onSuccess(CommunityTabDataInfo info) {
                // Dismissed before the view check so the dialog closes even after the view is
                // gone.
                hud.dismiss();
                if (getView() == null) {
                    return;//页面已销毁
                }
                // Any other code adds no tabs, so showTab is not reached from this reply.
                if (info.code == 200) {
                    mTabInfo = info;
                    // 加入第一个栏目时 TabLayout 选中它，由 onTabSelected 建页
                    for (CommunityTabDataInfo.DataBean tab : info.data) {
                        mTabLayout.addTab(mTabLayout.newTab().setText(tab.tabname));
                    }
                } else {
                    ToastUtil.showToast(mContext, MainApplication.sInstance.getString(R.string.no_data));
                }
            }

            @Override
            public void onFailed(Call<CommunityTabDataInfo> call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    private void showTab(final int position) {
        final CommunityTabDataInfo.DataBean tab = mTabInfo.data.get(position);
        final List<CommunityTabDataInfo.DataBean.nav> nav = tab.nav;
        // Example: nav null or empty gives 1, and four entries give 4; count is never 0.
        final int count = nav == null || nav.isEmpty() ? 1 : nav.size();
        // The child fragment manager keeps earlier pages and finds them again by getItemId.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int index) {
                CommunityItemFragment fragment = new CommunityItemFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putInt("index", index);
                // Each page gets the whole reply and picks its own section and category by the two
                // indexes.
                bundle.putSerializable("tabInfo", mTabInfo);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return count;
            }

            // 各栏目的页各自缓存，换栏目时不拿别的栏目的页
            @Override
            public long getItemId(int index) {
                // Example: section 2, page 3 gives 2003; ids stay apart while a section has fewer
                // than 1000 pages.
                return position * 1000 + index;
            }

            @Override
            public CharSequence getPageTitle(int index) {
                // With no nav, the single page is titled with the section name.
                return nav == null || nav.isEmpty() ? tab.tabname : nav.get(index).typename;
            }
        });
        // A nav list of exactly one entry also gives count 1, so its row is hidden too.
        mSubTabLayout.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
    }
}
