package com.zaltatro.fanxing.shortvideo.controller;

import com.zaltatro.fanxing.shortvideo.entity.SVFilterDataEntity;

/**
 * Filters are addressed by int position, in the same way as MenuItemProvider items.
 */
public interface FilterController extends MenuItemProvider {

    /***
     * 滤镜开关变化
     */
    boolean toggleFilter(boolean fromUser);


    int getCurrentFilterIndex();

    void resetFilter();

    SVFilterDataEntity getCurrentFilterData();

    /***
     * 获取集合位置
     *
     * @return
     */
    int indexOf(SVFilterDataEntity filterDataEntity);

    /**
     * 滤镜切换
     */
    void switchFilter(int index);


    /***
     * 当前滤镜的效果
     *
     * @param index
     * @return
     */
    float getFilterEffect(int index);


}
