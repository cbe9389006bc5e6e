package com.zaltatro.fanxing.category.entity;

/** A row of the category page; its data type picks the row's view type. */
public interface CategoryEntry {

    String getData_type();
}
