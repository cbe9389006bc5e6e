/*
 * Row descriptor for the category list: a data type string, the row's index within its section,
 * and a mode number set by the create methods.
 */
package com.zaltatro.fanxing.category.entity;

/**
 * 分类数据集合 实体类
 */
public class CategoryDataEntity implements CategoryEntry {

    public int mode;
    public String dataType;
    public int position;

    public CategoryDataEntity(String dataType, int position, int mode) {
        this.dataType = dataType;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public String getData_type() {
        return dataType;
    }
}
