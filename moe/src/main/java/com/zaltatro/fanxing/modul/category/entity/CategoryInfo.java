/*
 * Holds three separate lists of CategoryItemInfo entries, one for each kind of category grouping.
 */
package com.zaltatro.fanxing.modul.category.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class CategoryInfo implements Marker {
    public List<CategoryItemInfo> handpickList;   // 精选列表
    public List<CategoryItemInfo> showStyleList;   // 直播形式列表
    public List<CategoryItemInfo> starlevelList;   // 星级列表
}
