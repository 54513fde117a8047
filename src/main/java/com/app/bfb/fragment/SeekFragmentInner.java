/*
 * Same history and hot-word list as SeekFragment with its own layout, plus a bubble that hides
 * when tapped and a setter that changes the platform code after creation.
 */
package com.app.bfb.fragment;

import android.view.View;
import android.widget.TextView;

import com.app.bfb.R;

/**
 * 多平台搜索页（SeekActivity2）下方的搜索历史与热门搜索，同 SeekFragment；
 * 另有一个提示气泡（点击收起），切换平台时 setForm。
 */
public class SeekFragmentInner extends SeekFragment {
    TextView mTvBubble;

    public interface OnSearchListener extends SeekFragment.OnSearchListener {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.seek_fragment_inner;
    }

    public void setForm(int form) {
        mForm = form;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bubble) {
            mTvBubble.setVisibility(View.GONE);
        } else {
            super.onClick(v);
        }
    }
}
