/*
 * Title bar with a back button, a search icon and a three-tab strip whose selected tab maps to a
 * numeric form code. Clicking a tab updates mCurrentIndex, moves the highlight, sets mForm through
 * switchForm and passes both to the listener. setForm works in the other direction, mapping a form
 * code to a tab index. mForm is also handed to SeekActivity when the search icon is tapped. The
 * strip is not tied to a pager; its highlight moves only through the explicit onPageSelected
 * calls.
 */
package com.app.bfb.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.SeekActivity;
import com.app.bfb.util.ScreenUtils;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TabTitle extends RelativeLayout {

    /**
     * Resolved once when the class loads, through MainApplication.sInstance, so that instance must
     * exist before TabTitle is first used. The array order defines indexes 0 to 2, which
     * switchForm and setForm rely on.
     */
    private static final String[] TITLES = new String[]{
            MainApplication.sInstance.getString(R.string.tb),
            MainApplication.sInstance.getString(R.string.pdd),
            MainApplication.sInstance.getString(R.string.JD)};
    private MagicIndicator mMagicIndicator;
    private int mCurrentIndex;
    /**
     * Starts at 100 to match the default index 0.
     */
    private int mForm = 100;
    private OnTabSelectListener mOnTabSelectListener;
    private FragmentContainerHelper mFragmentContainerHelper;

    public TabTitle(Context context) {
        this(context, null);
    }

    public TabTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TabTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TabTitle);
        // Both flags default to true, so the back and search buttons are shown unless the layout
        // turns them off.
        boolean showBack = a.getBoolean(1, true);
        boolean showSeek = a.getBoolean(3, true);
        a.recycle();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.tab_title, this);
        View back = findViewById(R.id.back_btn);
        // The back button finishes the host, so the view's context must be an Activity or the cast
        // fails.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) getContext()).finish();
            }
        });
        if (!showBack){
            back.setVisibility(GONE);
        }
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        View seek = findViewById(R.id.seek_img);
        seek.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen for whichever form code is current, including one set
                // through setForm.
                SeekActivity.actionStart(getContext(), mForm, "");
            }
        });
        if (!showSeek){
            seek.setVisibility(GONE);
        }
        initTab();
    }

    private void initTab() {
        mMagicIndicator.setBackgroundResource(R.drawable.bg_round_indicator);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MyPagerTitleView pagerTitleView = new MyPagerTitleView(context);
                pagerTitleView.setText(TITLES[index]);
                pagerTitleView.setTextSize(15);
                // Each tab has a fixed width of 66 dp. The starting text size of 15 is replaced by
                // the selected and deselected sizes once the strip applies selection state.
                pagerTitleView.setWidth(ScreenUtils.dip2px(66));
                pagerTitleView.setNormalColor(getResources().getColor(R.color.mSignificant_text));
                pagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the tab that is already selected does nothing and does not
                        // notify the listener.
                        if (mCurrentIndex != index) {
                            mCurrentIndex = index;
                            // No pager drives the strip, so the highlight is moved manually here.
                            mMagicIndicator.onPageSelected(mCurrentIndex);
                            switchForm(mCurrentIndex);
                            if (mOnTabSelectListener!=null){
                                mOnTabSelectListener.onTabSelect(mCurrentIndex,mForm);
                            }
                        }
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float navigatorHeight = ScreenUtils.dip2px(31);
                float borderWidth = ScreenUtils.dip2px(context, 1);
                // The pill fills the strip's height minus a 1 dp border top and bottom. At density
                // 3 that gives 93 − 2 × 3 = 87 px, with a radius of 43.5 px and an offset of 3 px.
                float lineHeight = navigatorHeight - 2 * borderWidth;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(borderWidth);
                indicator.setColors(getResources().getColor(R.color.mSignificant_red));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Maps tab index to form code: 0 → 100, 1 → 500, 2 → 400. Any other index leaves mForm
     * unchanged.
     */
    private void switchForm(int index) {
        switch (index) {
            case 0:
                mForm = 100;
                break;
            case 1:
                mForm = 500;
                break;
            case 2:
                mForm = 400;
                break;
        }
    }

    public class MyPagerTitleView extends SimplePagerTitleView {

        public MyPagerTitleView(Context context) {
            super(context);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            super.onSelected(index, totalCount);
            setTextSize(14);
        }

        //未选中
        @Override
        public void onDeselected(int index, int totalCount) {
            super.onDeselected(index, totalCount);
            setTextSize(13);
        }
    }


    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.mOnTabSelectListener = listener;
    }

    public interface OnTabSelectListener {
        void onTabSelect(int index,int form);
    }

    /**
     * Several codes share a tab: 100 or 200 select tab 0, and 500 or 600 select tab 1. mForm keeps
     * the exact code, so setForm(600) shows tab 1 while searches still use 600. An unknown code
     * leaves the index as it was. The listener is not called.
     */
    public void setForm(int form){
        mForm=form;
        switch (form) {
            case 100:
            case 200:
                mCurrentIndex=0;
                break;
            case 500:
            case 600:
                mCurrentIndex=1;
                break;
            case 400:
                mCurrentIndex=2;
                break;
        }
        mMagicIndicator.onPageSelected(mCurrentIndex);
    }

}
