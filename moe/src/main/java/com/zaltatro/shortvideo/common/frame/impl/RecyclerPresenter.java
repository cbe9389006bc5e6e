package com.zaltatro.shortvideo.common.frame.impl;

import android.support.v7.widget.RecyclerView;

import com.zaltatro.shortvideo.common.frame.Presentable;

/**
 * Presenter that hears the list's scroll state and controls load-more.
 */
public interface RecyclerPresenter extends Presentable {

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    /**
     * 设置可加载更多
     * @param enable  是否可加载更多
     */
    void setLoadingEnabled(boolean enable);

    boolean isLoadingEnabled();
}
