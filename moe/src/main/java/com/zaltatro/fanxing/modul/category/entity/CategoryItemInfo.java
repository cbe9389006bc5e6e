/*
 * One category entry with public id, name and url fields. The key value and group key are private
 * and reached only through plain setters and getters, with no checks or defaults.
 */
package com.zaltatro.fanxing.modul.category.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 精选分类分类
 */
public class CategoryItemInfo implements Marker {
    public int id;
    public String name;
    public String url;
    private String keyValue;
    private String groupKey;

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public String getKeyValue() {
        return this.keyValue;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public String getGroupKey() {
        return groupKey;
    }
}
