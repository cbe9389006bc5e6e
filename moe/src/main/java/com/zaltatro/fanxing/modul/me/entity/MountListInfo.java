/*
 * Public-field record for one mount item: id and name, monthly price, rich speed percent and rich
 * level limit, status, free days, several image URLs and a swfUrl.
 */
package com.zaltatro.fanxing.modul.me.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class MountListInfo implements Marker {

    public int mountId;
    public String mountName;
    public int pricePerMonth;
    public int richSpeedPercent;
    public int richLevelLimit;
    public int status;
    public int freeDays;
    public String icon;
    public String roomImage;
    public String shopImage;
    public String consumeImage;
    public String swfUrl;
}
