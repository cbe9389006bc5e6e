/*
 * Defines the contract between a filter presenter and the views that show filters. Each view
 * registers a FilterSelectListener with the presenter, and forwards list taps and pager scroll
 * events to it.
 */
package com.zaltatro.shortvideoapp.module.filter.contract;

import com.zaltatro.fanxing.shortvideo.controller.FilterController;

public interface FilterContract {

  interface FilterSelectListener {

    void onFilterSelected(int filterIndex);
    void onFilterChanged(int filterIndex);
  }

  interface FilterPresenter {

    /**
     * 选择滤镜，更新页面
     */
    void selectFilter(int filterIndex);

    /**
     * 设置滤镜选择监听回调
     */
    void setFilterListener(FilterSelectListener listener);

    /**
     * 检查滤镜是否可用
     */
    boolean isFilterEnabled();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels, int direction);

    void onPageSelected(int i);

    FilterController getFilterController();

    int getCurrentFilterIndex();
  }

}
