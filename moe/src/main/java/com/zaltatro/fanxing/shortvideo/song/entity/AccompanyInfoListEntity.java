/*
 * Wraps a list of AccompanyInfoEntity with error_code and status ints behind plain accessors.
 * Nothing checks the values, and data stays null until setData runs; getData returns that null as
 * is.
 */
package com.zaltatro.fanxing.shortvideo.song.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class AccompanyInfoListEntity implements Marker {


    private List<AccompanyInfoEntity> data;
    private int error_code;
    private int status;

    public void setData(List<AccompanyInfoEntity> data) {
        this.data = data;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<AccompanyInfoEntity> getData() {
        return data;
    }

    public int getError_code() {
        return error_code;
    }

    public int getStatus() {
        return status;
    }


}
