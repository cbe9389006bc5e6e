/*
 * Wraps a page of splash entries together with a total count. The list is stored as given, and
 * total is set on its own, with no check that it equals the list size.
 */
package com.zaltatro.fanxing.splash.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class SplashPageEntity implements Marker {

    private List<SplashImageEntity> list;
    private int total;


    public SplashPageEntity(int total, List<SplashImageEntity> list) {
        this.total = total;
        this.list = list;
    }

    public SplashPageEntity() {}

    public List<SplashImageEntity> getList() {
        return list;
    }

    public void setList(List<SplashImageEntity> list) {
        this.list = list;
    }


    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
