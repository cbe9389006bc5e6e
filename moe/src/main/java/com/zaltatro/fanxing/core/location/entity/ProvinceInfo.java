/*
 * Holds a province's id and name plus a list of Marker entries for its cities.
 */
package com.zaltatro.fanxing.core.location.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class ProvinceInfo implements Marker {
    public String areaId;
    public String areaName;//省名称
    public List<Marker> cityInfoList;//省包含城市列表

    @Override
    public String toString() {
        // The list prints through its own toString, which shows each entry's toString, and a null
        // list prints as null.
        return "areaId = " + areaId + ", areaName = " + areaName + ", cityList = " + cityInfoList;
    }
}
