package com.zaltatro.fanxing.shortvideo.controller;

import com.zaltatro.fanxing.shortvideo.entity.SVFilterDataEntity;

/**
 * Filters are addressed by int position, in the same way as MenuItemProvider items.
 */
public interface FilterController extends MenuItemProvider {

    /***
     * 加载滤镜列表; loadCacheIndex restores the last chosen filter. False when no filter loaded.
     */
    boolean loadFilters(boolean loadCacheIndex);


    int getSelectedIndex();

    /***
     * 保存当前滤镜
     */
    void saveSelected();

    SVFilterDataEntity getSelectedFilter();

    /***
     * 获取集合位置
     *
     * @return
     */
    int indexOf(SVFilterDataEntity filterDataEntity);

    /**
     * 滤镜切换
     */
    void setSelectedIndex(int index);

    String getFilterPath(int index);

    /***
     * 当前滤镜的效果
     *
     * @param index
     * @return
     */
    float getFilterStrength(int index);


}
