/*
 * Holds one daily sign-in activity as plain public fields: its id, name, type code, order, links,
 * a reminder flag and a per-day gift list. actType takes the values of the FX_*_ACT constants, and
 * each SignActItem's receiveState takes the values of the FX_*_RECEVIER constants at the end of
 * the class. Both classes override toString to print every field.
 */
package com.zaltatro.fanxing.modul.signin.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

/**
 * 每日签到的实体信息
 */
public class NewSignEntity implements Marker {

    public String actId;            // 活动id
    public String actName;          // 活动名称
    /**
     * Compare against FX_H5_ACT, FX_SIGN_ACT and FX_VIP_SIGN_ACT below.
     */
    public int actType;             // 活动类型 0=H5活动，1=签到活动 2=会员日签
    public String showOrder;        // 排序
    public String link;             // h5链接
    public String picture_link;     // 签到图片链接 仅对签到活动
    public int unreadReminders;     // 1=有新的提醒 仅对签到活动
    /**
     * Filled only for sign-in activities; one SignActItem per sign-in day.
     */
    public List<SignActItem> actGiftList; // 签到活动礼物列表 仅对签到活动

    public static final int FX_H5_ACT = 0;                     // H5活动
    public static final int FX_SIGN_ACT = 1;                   // 签到活动
    public static final int FX_VIP_SIGN_ACT = 2;               // 会员日签活动

    /**
     * One day's entry in the sign-in gift list, with normal and claimed icons and a claim state.
     */
    public static class SignActItem implements Marker {
        public int day;                        // 签到索引
        public int secondOrderValue;           // 前端控制显示二级图片的证明
        public String secondOrderName;         // 二级图标名称
        public String pictureLink;             // 二级图标链接
        public String receivedPictureLink;     // 已领取的图标链接
        /**
         * Values 0, 1 and 2 match FX_CAN_NOT_RECEVIER, FX_NOT_RECEVIER and FX_HAS_RECEVIER.
         */
        public int receiveState;               // 领取状态 0=未领取不可领取; 1=未领取可以领取; 2=已领取

        @Override
        public String toString() {
            return "SignActItem{" +
                    "day=" + day +
                    ", secondOrderValue=" + secondOrderValue +
                    ", secondOrderName='" + secondOrderName + '\'' +
                    ", pictureLink='" + pictureLink + '\'' +
                    ", receiveState=" + receiveState +
                    ", receivedPictureLink='" + receivedPictureLink + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "NewSignEntity{" +
                "actId=" + actId +
                ", actName='" + actName + '\'' +
                ", actType=" + actType +
                ", showOrder='" + showOrder + '\'' +
                ", link='" + link + '\'' +
                ", picture_link='" + picture_link + '\'' +
                ", unreadReminders='" + unreadReminders + '\'' +
                ", actGiftList=" + actGiftList +
                '}';
    }


    /**
     * Values for SignActItem.receiveState: 0 cannot claim yet, 1 claimable but not claimed, 2
     * already claimed.
     */
    public static final int FX_CAN_NOT_RECEVIER = 0;          //不能领取
    public static final int FX_NOT_RECEVIER = 1;              //是否领取  没有领取
    public static final int FX_HAS_RECEVIER = 2;              //是否领取  已经领取


}
