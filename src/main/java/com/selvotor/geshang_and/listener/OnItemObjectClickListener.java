/*
 * Callback that gets the clicked object and its index in the list.
 */
package com.selvotor.geshang_and.listener;

/**
 * 列表项 / 选项点击
 */
public interface OnItemObjectClickListener {
    void onItemClick(Object obj, int position);
}
