/*
 * Callback contract for list clicks that passes both the row position and its item.
 */
package com.app.bfb.listeners;

/**
 * 列表项点击回调。
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
