/*
 * Public-field VIP record holding message and name text, star count, mount id, level limit, two
 * integer flags, and lists of power and price entries. It is also marked Serializable.
 */
package com.zaltatro.fanxing.modul.me.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.io.Serializable;
import java.util.List;

public class VipInfo implements Marker, Serializable {

    public String msg;
    public String vipInfo;
    public String name;
    public int starNum;
    public int mountId;
    public int richLevelLimit;
    public int cloaking;
    public int overRoomLimit;
    public List<VipPowerItemEntity> vipPower;
    public List<VipPriceItemEntity> vipPrice;

}
