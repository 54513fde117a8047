/*
 * On each attach, the context and host activity are stored and a fresh progress HUD is built for
 * that activity. Subclasses can therefore use all three from onAttach onward, and after a
 * re-attach they refer to the new host.
 */
package com.app.bfb.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Fragment 基类：依附到 Activity 时保存 mActivity、mContext 并创建加载框 hud。
 */
public abstract class BaseFragment extends Fragment {
    protected KProgressHUD hud;
    protected Activity mActivity;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
        hud = KProgressHUD.create(mActivity);
    }
}
