/*
 * Callback for a click on a FlowTagLayout tag, giving the clicked view and its adapter position.
 */
package com.app.bfb.view.flow;

import android.view.View;

/**
 * 标签点击回调
 */
public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
