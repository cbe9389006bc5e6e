/*
 * Holds one city's name and its identifiers as public fields; implementing Marker lets it go into
 * Marker-typed lists such as ProvinceInfo's city list.
 */
package com.zaltatro.fanxing.core.location.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class CityInfo implements Marker {
    public String areaId;
    public String cityCode;
    public String cityName;//城市名称
    public String fxCityId;//fx接口定义的城市id
    public String gaodeCode;//gaode定义的城市code

    public CityInfo() {
    }

    /**
     * The second argument is stored in gaodeCode, not cityCode, so after this constructor both
     * cityCode and fxCityId stay null until they are set directly.
     */
    public CityInfo(String areaId, String cityCode, String cityName) {
        this.areaId = areaId;
        this.gaodeCode = cityCode;
        this.cityName = cityName;
    }

    @Override
    public String toString() {
        return "CityInfo{" +
                "areaId='" + areaId + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", fxCityId='" + fxCityId + '\'' +
                ", gaodeCode='" + gaodeCode + '\'' +
                '}';
    }
}
