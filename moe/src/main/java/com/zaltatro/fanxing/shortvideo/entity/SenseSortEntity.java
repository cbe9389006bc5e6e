package com.zaltatro.fanxing.shortvideo.entity;

/**
 * Where a local prop goes in the prop list: the prop's material id (type) and the position it is
 * inserted at (index). Read by Gson from the configured sort list.
 */
public class SenseSortEntity {
    private String type;
    private int index;

    public String getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
