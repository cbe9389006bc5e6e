package com.zaltatro.shortvideo.common.frame.impl;

import android.support.v7.widget.RecyclerView;

import com.zaltatro.shortvideo.common.frame.Presentable;

/**
 * Presenter that binds RecyclerView items by position and controls load-more.
 */
public interface RecyclerPresenter extends Presentable {

    void onBindItem(RecyclerView recyclerView, int position);

    /**
     * 设置可加载更多
     * @param enable  是否可加载更多
     */
    void setLoadingEnabled(boolean enable);

    boolean isLoadingEnabled();
}
