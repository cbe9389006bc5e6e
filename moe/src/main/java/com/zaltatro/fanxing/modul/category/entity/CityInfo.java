package com.zaltatro.fanxing.modul.category.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class CityInfo implements Marker {

    public String cityCode;
    public String cityName;
    public String indexLetter;

    @Override
    public String toString() {
        // Example: code "c1", letter "A" and name "N" print as "c1 : A : N". Null fields print as
        // "null".
        return cityCode + " : " + indexLetter + " : " + cityName;
    }
}
