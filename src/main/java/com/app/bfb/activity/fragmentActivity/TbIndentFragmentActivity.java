/*
 * Shows a five-tab order list whose tab titles carry counts fetched from the server, with one
 * NewTBIndentFragment per tab in a ViewPager. onCreate builds the tab strip, shows the progress
 * HUD and calls getData; only when that request succeeds are the count badges filled in and the
 * pager adapter attached, so the pages exist only after a successful response. Fragments are
 * recorded by position in a map, and later events look up the current page's fragment there: a
 * search result returned to onActivityResult goes to setAntistop, and a month chosen in the
 * year-month picker goes to setDate.
 */
package com.app.bfb.activity.fragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.SeekIndentActivity;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.TBIndentInfo;
import com.app.bfb.fragment.newFragment.NewTBIndentFragment;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.ViewUtil;
import com.app.bfb.view.MyIndentPagerTitleView;
import com.app.bfb.view.NoScrollViewPager;
import com.app.bfb.view.date.DatePicker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import retrofit2.Call;

@NBSInstrumented
public class TbIndentFragmentActivity extends BaseActivity implements View.OnClickListener{
	@BindView(R.id.title_text)
	TextView mTitle_text;
	@BindView(R.id.date)
	ImageButton date;
	@BindView(R.id.magicIndicator)
	MagicIndicator mMagicIndicator;
	@BindView(R.id.page_vp)
	NoScrollViewPager mViewPager;
	private MyPagerAdapter adapter;
	/**
	 * Fragments keyed by their page position as a string ("0" to "4"); onActivityResult and the
	 * date picker look up the current page here.
	 */
	private Map<String,NewTBIndentFragment> newListViewFragment = new HashMap<>();
	/**
	 * Tab titles; their order fixes the page indexes used by getData's count badges and by the
	 * index-4 check that shows the date button.
	 */
	private static final String[] TITLES = { "全部","待结算","已结算","无效","历史"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		ViewUtil.setTransparentForWindow(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indent_fragment_activity);
		ButterKnife.bind(this);
		ViewUtil.setStatusBarTextColor(this,true);
		View statusBarView = ViewUtil.getFakeStateBar(getWindow().getDecorView());;
		if(statusBarView!=null){
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
				statusBarView.setBackgroundColor(getResources().getColor(R.color.white,null));
			}else{
				statusBarView.setBackgroundColor(getResources().getColor(R.color.black));
			}
		}
		init();
		// The HUD stays up until getData's callback dismisses it on success or failure.
		hud.show();
		getData();
		NBSTraceEngine.exitMethod();
	}

	private void init() {
		mTitle_text.setText(R.string.tb_inden);
		initTab();
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				NBSActionInstrumentation.onPageSelectedEnter(position,this);
				// The date button is shown only on the last tab (index 4) and hidden on every
				// other page.
				if (mViewPager.getCurrentItem()==4) {
					date.setVisibility(View.VISIBLE);
				}else{
					date.setVisibility(View.GONE);
				}
				NBSActionInstrumentation.onPageSelectedExit();
			}
		});
	}


	private void initTab() {
		CommonNavigator commonNavigator = new CommonNavigator(this);
		// Adjust mode spreads the titles across the strip's full width.
		commonNavigator.setAdjustMode(true);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {

			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {

				MyIndentPagerTitleView simplePagerTitleView = new MyIndentPagerTitleView(context);
				simplePagerTitleView.setTvTitle(TITLES[index]);
				// A tapped title switches the pager to that tab's index; ViewPagerHelper keeps the
				// indicator in step with swipes.
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v,this);
						mViewPager.setCurrentItem(index);
						NBSActionInstrumentation.onClickEventExit();
					}
				});
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setColors(MainApplication.sInstance.getResources().getColor(R.color.mSignificant_red));
				indicator.setLineHeight(ScreenUtils.dip2px(2));
				return indicator;
			}
		});
		mMagicIndicator.setNavigator(commonNavigator);
		ViewPagerHelper.bind(mMagicIndicator, mViewPager);
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Called only when the FragmentManager has no fragment for this position yet.
			NewTBIndentFragment listViewFragment = NewTBIndentFragment.newInstance(position);
			newListViewFragment.put(String.valueOf(position),listViewFragment);
			return listViewFragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			newListViewFragment.put(String.valueOf(position),(NewTBIndentFragment) item);
			return item;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		// Checks only the result code; onSeek starts the search screen with request code 1, and a
		// result code of 1 carries the search text as the "indent" extra.
		if(resultCode == 1){
			String indent = data.getStringExtra("indent");
			if(indent!=null && newListViewFragment!=null && !newListViewFragment.isEmpty()){
				// The search text goes only to the fragment of the tab that is current when the
				// result arrives.
				newListViewFragment.get(String.valueOf(mViewPager.getCurrentItem())).setAntistop(indent);
			}
		}
	}

	@Override
	@OnClick({R.id.back_btn,R.id.date})
	public void onClick(View view){
		NBSActionInstrumentation.onClickEventEnter(view,this);
		switch (view.getId()){
			case R.id.back_btn:
				finish();
				break;
			case R.id.date:
				onYearMonthPicker();
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	public void onSeek(View view){
		Intent intent = new Intent(this, SeekIndentActivity.class);
		// Tags the search screen with 1 and uses request code 1; the reply is handled in
		// onActivityResult.
		intent.putExtra("TAG",1);
		startActivityForResult(intent,1);
	}

	/**
	 * Opens a bottom year-month picker limited to the range from April 2017 through last month,
	 * with last month preselected.
	 */
	public void onYearMonthPicker() {
		DatePicker picker = new DatePicker(this, 1);
		picker.setGravity(Gravity.BOTTOM|Gravity.FILL_HORIZONTAL);
		picker.setTextColor(getResources().getColor(R.color.mSignificant_text),getResources().getColor(R.color.mUnimportant_text));
		picker.setTextSize(16);
		picker.setDividerColor(getResources().getColor(R.color.mElse_segmentation));
		Calendar calendar = Calendar.getInstance();
		// Moving back one month makes last month the newest choice. Example: run in March of year
		// Y, the formatted endTime is "Y-02", so the range end and the preselected item are year Y
		// and month 2.
		calendar.add(Calendar.MONTH,-1);
		// Locale.CHINA gives ASCII digits, so the year and month parts split at "-" can be parsed
		// with Integer.parseInt.
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
		String endTime = formater.format(calendar.getTime());
		picker.setRangeStart(2017, 4, 1);
		picker.setRangeEnd(Integer.parseInt(endTime.substring(0,endTime.indexOf("-"))), Integer.parseInt(endTime.substring(endTime.indexOf("-")+1)));
		picker.setSelectedItem(Integer.parseInt(endTime.substring(0,endTime.indexOf("-"))), Integer.parseInt(endTime.substring(endTime.indexOf("-")+1)));
		picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
			@Override
			public void onDatePicked(String year, String month) {
				// The choice is passed as "year_month" to the fragment of the page that is current
				// when the user confirms.
				newListViewFragment.get(String.valueOf(mViewPager.getCurrentItem())).setDate(year+"_"+month);
			}
		});
		picker.setAnimationStyle(R.style.ShareAnimBottom);
		picker.setTopHeight(44);
		picker.setCancelTextColor(getResources().getColor(R.color.mUnimportant_text));
		picker.setCancelTextSize(16);
		picker.setSubmitTextColor(getResources().getColor(R.color.mSignificant_red));
		picker.setSubmitTextSize(16);
		picker.setTopLineColor(getResources().getColor(R.color.mElse_segmentation));
		picker.setTopLineHeight(ScreenUtils.dip2px(1));
		picker.show();
	}

	private void getData() {
		Map<String, String> map = new TreeMap<>();
		// A TreeMap keeps the request parameters in key order; "totals" set to "1" is the only
		// parameter sent.
		map.put("totals", "1");
		DataManager.getInstance().getTBIndent(map, new IHttpResponseListener<TBIndentInfo>() {
			@Override
			public void onSuccess(TBIndentInfo data) {
				hud.dismiss();
				// Only code 200 fills the badges and builds the pager; any other code shows the
				// server's message and leaves the pager without an adapter.
				if (data.code == 200) {
					// Each count arrives as a string and is parsed to an int; the title-view
					// indexes 0 to 4 follow the order of TITLES.
					CommonNavigator cn = (CommonNavigator)mMagicIndicator.getNavigator();
					((MyIndentPagerTitleView)cn.getPagerTitleView(0)).setTvNumber(Integer.parseInt(data.data.all));
					((MyIndentPagerTitleView)cn.getPagerTitleView(1)).setTvNumber(Integer.parseInt(data.data.wait));
					((MyIndentPagerTitleView)cn.getPagerTitleView(2)).setTvNumber(Integer.parseInt(data.data.finish));
					((MyIndentPagerTitleView)cn.getPagerTitleView(3)).setTvNumber(Integer.parseInt(data.data.invalid));
					((MyIndentPagerTitleView)cn.getPagerTitleView(4)).setTvNumber(Integer.parseInt(data.data.history));
					adapter = new TbIndentFragmentActivity.MyPagerAdapter(getSupportFragmentManager());
					mViewPager.setAdapter(adapter);
					// With the offscreen limit equal to the tab count, all five fragments stay
					// alive, so every position stays recorded in the map.
					mViewPager.setOffscreenPageLimit(TITLES.length);
				} else {
					ToastUtil.showToast(MainApplication.sInstance, data.msg);
				}
			}

			@Override
			public void onFailed(Call call, Throwable thr) {
				hud.dismiss();
				ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Each lifecycle override reports the event to the NBS agent before or around the call to
		// super.
		NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	public NBSTraceUnit _nbs_trace;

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
