/*
 * Holds a sign-in reward (template id, type string, count, detail text, jump url) that can be sent
 * through a Parcel and compared. writeToParcel and the CREATOR's readAward handle the five fields
 * in one fixed order. equals treats any two awards of type "empty", compared case-insensitively,
 * as equal, and otherwise requires the same type and tplId.
 */
package com.zaltatro.fanxing.modul.signin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 签到的奖励
 */
public class Award implements Parcelable,Marker {

    /**
     * Together with type, decides equality for non-empty awards; num, info and url are ignored
     * there.
     */
    public int tplId;
    public String type; // Car/Gift/empty/StarCard/Vip
    /**
     * 当前签到可以获取到的数量
     */
    public int num;
    /**
     * 当前签到可以获取到的奖励详细信息
     */
    public String info;
    public String url; //跳转地址


    /**
     * Known values of type; only TYPE_EMPTY gets special handling in equals.
     */
    public static final String TYPE_CAR = "Car";
    public static final String TYPE_GIFT = "Gift";
    public static final String TYPE_EMPTY = "empty";
    public static final String TYPE_STAR_CARD = "StarCard";
    public static final String TYPE_VIP = "Vip";



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match readAward exactly, or values shift into the wrong fields when
        // read back.
        dest.writeInt(tplId);
        dest.writeString(type);
        dest.writeInt(num);
        dest.writeString(info);
        dest.writeString(url);
    }

    public static final Creator<Award> CREATOR = new Creator() {
        @Override
        public Award createFromParcel(Parcel source) {
            return readAward(source);
        }

        @Override
        public Award[] newArray(int size) {
            return newAwardArray(size);
        }

        // Reads back in write order: int, String, int, String, String.
        public  Award readAward(Parcel source) {
            Award entity = new Award();
            entity.tplId = source.readInt();
            entity.type = source.readString();
            entity.num = source.readInt();
            entity.info = source.readString();
            entity.url = source.readString();
            return entity;
        }
        public Award[] newAwardArray(int size) {
            return new Award[size];
        }
    };

    //如果类型是empty类型，则认为全部相等
    @Override
    public boolean equals(Object o) {
        if(o instanceof Award){
            Award mAward = (Award)o;
            // Example: types "Empty" and "EMPTY" with tplId 1 and 2 are equal; "gift" and "Gift"
            // are not, because this branch uses case-sensitive equals.
            if(type.equalsIgnoreCase(TYPE_EMPTY) && mAward.type.equalsIgnoreCase(TYPE_EMPTY) ){
                return true;
            }
            else if(type.equals(mAward.type) && tplId == mAward.tplId){  //其他类型，如果type和tplId相等则认为是相等的
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "Award{" +
                "tplId=" + tplId +
                ", type='" + type + '\'' +
                ", num=" + num +
                ", info='" + info + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
