/*
 * Shows the shop-return categories as swipeable pages with a tab strip. onCreate wires the title
 * bar, then mallIndex fetches the category list. shopReturnInfo is stored and the pager adapter
 * and tab strip are attached only after a 200 reply, so both the adapter and the switch popup read
 * their titles from that stored reply. Each page is a NewShopReturnFragment kept in
 * newGridViewFragmentHashMap by position, and onActivityResult uses that map to pass a search
 * keyword from NativeSeekActivity to the visible page.
 */
package com.app.bfb.activity.fragmentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.NativeSeekActivity;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.dialog.SwitchClassificationPopupWindow;
import com.app.bfb.entites.ShopReturnInfo;
import com.app.bfb.fragment.newFragment.NewShopReturnFragment;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.view.newFragment.CategoryTabStrip;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

@NBSInstrumented
public class ShopReturnFragmentActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private ViewPager pager;
    private CategoryTabStrip tabs;
    private View allTitle;
    private SwitchClassificationPopupWindow mSwitchClassificationPopupWindow;

    private ShopReturnInfo shopReturnInfo;
    /**
     * Maps a page position, as a string, to its fragment. Entries are overwritten each time the
     * adapter creates or restores a page and are never removed here.
     */
    private Map<String, NewShopReturnFragment> newGridViewFragmentHashMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_tab_trip);
        init();
        mallIndex();
        NBSTraceEngine.exitMethod();
    }

    private void init() {
        allTitle = findViewById(R.id.all_title);
        findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.seek_img).setVisibility(View.VISIBLE);
        tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
        pager = (ViewPager) findViewById(R.id.page_vp);
        findViewById(R.id.screen_layout).setVisibility(View.GONE);
        findViewById(R.id.switch_img).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.shop_return);
        ((ImageButton) findViewById(R.id.seek_img)).setOnClickListener(this);
        ImageButton backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        allTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.switch_img:
                // The switch button does nothing until mallIndex has stored a reply, since the
                // popup titles come from it.
                if (shopReturnInfo == null) {
                    break;
                }
                // The popup is built once from the nav titles, with a height equal to the screen
                // height minus the title bar's bottom edge. Later taps reuse it and pass only the
                // current page index. Picking an entry moves the pager to that position.
                if (mSwitchClassificationPopupWindow == null) {
                    String[] title = new String[shopReturnInfo.data.nav.size()];
                    for (int i = 0; i < shopReturnInfo.data.nav.size(); i++) {
                        title[i] = shopReturnInfo.data.nav.get(i).title;
                    }
                    mSwitchClassificationPopupWindow = new SwitchClassificationPopupWindow(ShopReturnFragmentActivity.this, title, ScreenUtils.getScreenHeight(ShopReturnFragmentActivity.this) - allTitle.getBottom(), new SwitchClassificationPopupWindow.OnCheckListener() {
                        @Override
                        public void onCheck(int position) {
                            pager.setCurrentItem(position);
                        }
                    });
                }
                mSwitchClassificationPopupWindow.showAsDropDown(pager.getCurrentItem(), allTitle, 0, 0);
                break;
            case R.id.seek_img:
                // Opens search with TAG 1000 and request code 1000. The keyword comes back through
                // onActivityResult when the result code is 1000.
                Intent intent = new Intent(this, NativeSeekActivity.class);
                intent.putExtra("TAG", 1000);
                startActivityForResult(intent, 1000);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Called once from onCreate with an empty parameter map. A failed request or a non-200 code
     * leaves shopReturnInfo null and the pager without an adapter, so no pages appear and the
     * switch button stays inert.
     */
    private void mallIndex() {
        hud.show();
        TreeMap<String, String> params = new TreeMap<>();
        DataManager.getInstance().getMallList(params, new IHttpResponseListener<ShopReturnInfo>() {
            @Override
            public void onSuccess(ShopReturnInfo data) {
                hud.dismiss();
                if (data.code == 200) {
                    shopReturnInfo = data;
                    // The adapter is created only here, after shopReturnInfo is set, because
                    // getCount and getPageTitle read it directly. The strip is bound only once the
                    // adapter is in place.
                    adapter = new MyPagerAdapter(getSupportFragmentManager());
                    pager.setAdapter(adapter);
                    tabs.setViewPager(pager);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, data.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable error) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    private MyPagerAdapter adapter;

    /**
     * One page per nav entry. As a state adapter it may destroy pages away from the current one
     * and later rebuild them from saved state.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return shopReturnInfo.data.nav.get(position).title;
        }

        @Override
        public int getCount() {
            return shopReturnInfo.data.nav.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Runs when no fragment exists yet for the position. Each page receives its index and
            // the whole reply.
            NewShopReturnFragment newFragment = NewShopReturnFragment.newInstance(position, shopReturnInfo);
            newGridViewFragmentHashMap.put(String.valueOf(position), newFragment);
            return newFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Overridden as well because a fragment restored from saved state comes back through
            // instantiateItem without calling getItem. The map is therefore refreshed with
            // whatever instance the superclass returns.
            Object item = super.instantiateItem(container, position);
            newGridViewFragmentHashMap.put(String.valueOf(position), (NewShopReturnFragment) item);
            return item;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty map means no page was ever created, which shows the unknown-error toast
        // whatever the result code. Otherwise only result code 1000 passes the userSeek keyword to
        // the current page's fragment through setCrux.
        if (newGridViewFragmentHashMap.size() != 0) {
            if (resultCode == 1000) {
                NewShopReturnFragment newGridViewFragment = newGridViewFragmentHashMap.get(String.valueOf(pager.getCurrentItem()));
                newGridViewFragment.setCrux(data.getStringExtra("userSeek"));
            }
        } else {
            ToastUtil.showToast(this, "未知错误");
        }
    }

    /**
     * The remaining lifecycle overrides only report events to the tracing agent around the
     * superclass call.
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
