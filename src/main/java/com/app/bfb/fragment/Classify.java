/*
 * Hosts a tab bar over a single ClassifyFragment child and forwards each tab selection's form
 * value to it, so the one child reloads its goods for the chosen source instead of fragments being
 * swapped. The child is created with form 100, or reused if the child manager already holds one in
 * the container.
 */
package com.app.bfb.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.util.ViewUtil;
import com.app.bfb.view.TabTitle;

import java.util.Arrays;
import java.util.List;

/**
 * 悬停分类
 */
public class Classify extends BaseFragment {
    /**
     * Resolved from the application instance when the class is first loaded, so that instance must
     * already exist by then.
     */
    private static final String TITLES[] = new String[]{MainApplication.sInstance.getString(R.string.tb), MainApplication.sInstance.getString(R.string.pdd), MainApplication.sInstance.getString(R.string.JD)};

    Unbinder unbinder;
    @BindView(R.id.tab_title)
    TabTitle mTabTitle;

    private List<String> mTitle;

    private int CurrentItem;       //当前页面

    /**
     * Starts at 100, the same form the child is first created with.
     */
    private int mForm = 100; //当前子类ID

    private ClassifyFragment classifyFragment;

    public Classify() {
        mTitle = Arrays.asList(TITLES);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);

        // Reuses a child already attached to the container, as after recreation, instead of adding
        // a second one on top.
        if (getChildFragmentManager().findFragmentById(R.id.fl) instanceof ClassifyFragment) {
            classifyFragment = (ClassifyFragment) getChildFragmentManager().findFragmentById(R.id.fl);
        } else {
            classifyFragment = new ClassifyFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("form", 100);
            classifyFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().add(R.id.fl, classifyFragment).commit();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initView(View view) {
        View fakeStateBar = ViewUtil.getFakeStateBar(view);
        if (fakeStateBar !=null) {
            // 设置背景色
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        // 设置状态栏文字颜色及图标为深色
        ViewUtil.setStatusBarTextColor(getActivity(), true);
        mTabTitle.setOnTabSelectListener(new TabTitle.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position, int form) {
                mForm = form;
                // Form changes go straight to the child, which clears its pages and reloads.
                classifyFragment.setForm(mForm);
            }
        });

    }

    /**
     * The lint warning for the missing super call is suppressed because this override writes
     * nothing to outState and skips the superclass call.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //移除保存的Fragment状态
    }
}
