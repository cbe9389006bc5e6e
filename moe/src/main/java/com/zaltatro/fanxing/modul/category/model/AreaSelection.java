/*
 * Describes a chosen area as either a city or a province. selectType tells which one was chosen,
 * and the area and city fields carry the ids and names.
 */
package com.zaltatro.fanxing.modul.category.model;

public class AreaSelection {
    public int selectType; // 0 - City; 1 - Province
    public String areaId;
    public String areaName;
    public String cityCode;
    public String cityName;

    /**
     * Leaves selectType at 0, which means a city selection, and leaves areaId and areaName null.
     */
    public AreaSelection(String cityCode, String cityName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

    public AreaSelection(int selectType, String areaId, String areaName, String cityCode, String cityName) {
        this.selectType = selectType;
        this.areaId = areaId;
        this.areaName = areaName;
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

    @Override
    public String toString() {
        // Any selectType other than 0 is printed as SELECT_PROVINCE.
        return "SELECT_TYPE = " + (this.selectType == 0 ? "SELECT_CITY" : "SELECT_PROVINCE")
                + ", areaId = " + this.areaId
                + ", areaName = " + this.areaName
                + ", cityCode = " + this.cityCode
                + ", cityName = " + this.cityName;
    }
}
