/*
 * Holds a card rule text and a per-unit price together with three lists: card items, VIP power
 * entries and VIP price entries.
 */
package com.zaltatro.fanxing.modul.me.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

/**
 * 明星卡
 */
public class StarCardInfo implements Marker {

    public String cardRule;
    public int perPrice;

    public List<cardInfoItemEntity> cardInfo;
    public List<VipPowerItemEntity> vipPower;
    public List<VipPriceItemEntity> vipPrice;

    /**
     * Nested record for one card item with a template id, name, count and cost. It is static, so
     * it can be created without a StarCardInfo instance.
     */
    public static class cardInfoItemEntity implements Marker {
        public int tplId;
        public String name;
        public int num;
        public int cost;
    }

}
