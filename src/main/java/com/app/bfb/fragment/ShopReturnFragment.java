/*
 * Shows a mall screen as vertical tabs over a ViewPager, with one NewShopReturnFragment page per
 * nav entry of the fetched mall list. Once the view is created it requests the list; a 200
 * response builds the adapter and shows the tabs, and a failed request hides them behind a no-data
 * placeholder. The search button opens NativeSeekActivity, and the keyword it returns goes to the
 * page currently shown, found through the map the adapter fills. Showing the fragment again
 * retries the request while no response has been stored.
 */
package com.app.bfb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.NativeSeekActivity;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.ShopReturnInfo;
import com.app.bfb.fragment.newFragment.NewShopReturnFragment;
import com.app.bfb.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import q.rorbin.verticaltablayout.VerticalTabLayout;

import retrofit2.Call;

@NBSInstrumented
public class ShopReturnFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null until a request returns code 200. The adapter reads nav from it, and onHiddenChanged
     * uses null to decide whether to fetch again.
     */
    private ShopReturnInfo mShopReturnInfo;
    private VerticalTabLayout tabLayout;
    private ViewPager viewPager;
    private ConstraintLayout mNoData;
    /**
     * Keyed by pager position as a string. Filled by MyPagerAdapter.instantiateItem, so it holds
     * just the pages the adapter has created or restored.
     */
    private Map<String, NewShopReturnFragment> newGridViewFragmentHashMap = new HashMap<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_return, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        mNoData = view.findViewById(R.id.no_data);
        ImageButton imageButton = view.findViewById(R.id.seek_img);
        // The search button shares a title layout and is turned on for this screen.
        imageButton.setVisibility(View.VISIBLE);
        TextView textView = view.findViewById(R.id.title_text);
        textView.setText(R.string.shop_return);
        // The back button goes through this class's onClick, which finishes the host activity.
        view.findViewById(R.id.back_btn).setOnClickListener(this);
        //搜索
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(mActivity, NativeSeekActivity.class);
                // The search screen receives TAG 1000. onActivityResult then checks the result
                // code for 1000, not the request code.
                intent.putExtra("TAG", 1000);
                startActivityForResult(intent, 1000);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The list is requested each time the view is created, so a recreated view fetches again.
        mallIndex();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A failed request or a non-200 code leaves mShopReturnInfo null, so showing the fragment
        // again retries the request.
        if (!hidden && mShopReturnInfo == null){
            mallIndex();
        }
    }

    /**
     * 请求当前数据
     */
    private void mallIndex(){
        // The progress dialog is dismissed in both callbacks.
        hud.show();
        // The request sends an empty parameter map.
        TreeMap<String, String> param = new TreeMap<>();
        DataManager.getInstance().getMallList(param, new IHttpResponseListener<ShopReturnInfo>() {
            @Override
            public void onSuccess(ShopReturnInfo response) {
                hud.dismiss();
                // A non-200 code only shows the message, and the views keep whatever visibility
                // they had before.
                if (response.code == 200){
                    mShopReturnInfo = response;
                    // A fresh adapter is built on each success. It uses the child fragment manager
                    // so the pages are nested in this fragment.
                    MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager());
                    viewPager.setAdapter(mAdapter);
                    // The tabs take their titles from the adapter's getPageTitle.
                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    mNoData.setVisibility(View.GONE);
                }else {
                    ToastUtil.showToast(MainApplication.sInstance, response.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                mNoData.setVisibility(View.VISIBLE);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If no page has been instantiated yet, any result, including a cancelled search, shows an
        // error toast instead.
        if (newGridViewFragmentHashMap.size() != 0){
            if (resultCode == 1000) {
                // The map key is the current position as a string; for example, viewing the third
                // tab looks up "2".
                NewShopReturnFragment fragment = newGridViewFragmentHashMap.get(String.valueOf(viewPager.getCurrentItem()));
                // The search text comes back in the "userSeek" extra and is handed to that page.
                fragment.setCrux(data.getStringExtra("userSeek"));
            }
        }else {
            ToastUtil.showToast(MainApplication.sInstance, "未知错误");
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back_btn:
                mActivity.finish();
                break;
            case R.id.seek_img:
                Intent intent = new Intent(mActivity, NativeSeekActivity.class);
                intent.putExtra("TAG", 1000);
                startActivityForResult(intent,1000);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Page count and titles come from mShopReturnInfo.data.nav, so the adapter may only be created
     * after that field is set. The state adapter destroys off-screen pages and keeps their saved
     * state.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mShopReturnInfo.data.nav.get(position).title;
        }

        @Override
        public int getCount() {
            return mShopReturnInfo.data.nav.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives its position and the whole response, from which it picks its own
            // nav entry.
            NewShopReturnFragment fragment = NewShopReturnFragment.newInstance(position, mShopReturnInfo);
            newGridViewFragmentHashMap.put(String.valueOf(position), fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either a page restored from saved state or one newly made by getItem.
            // Recording the result here also covers restored pages that getItem never created.
            Object item = super.instantiateItem(container, position);
            newGridViewFragmentHashMap.put(String.valueOf(position), (NewShopReturnFragment) item);
            return item;
        }
    }
}
