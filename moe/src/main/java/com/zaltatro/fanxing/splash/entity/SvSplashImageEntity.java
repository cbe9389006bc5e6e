/*
 * Short-video splash entry with public fields. It carries an id, small and large image links, a
 * time window, a jump type and a JSON jump description, and can be sent through a Parcel. The img
 * and img_x fields start as empty strings rather than null. After unparcelling they hold whatever
 * was written, which may be null.
 */
package com.zaltatro.fanxing.splash.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SvSplashImageEntity implements Parcelable, Marker {

    public long action_id;//活动ID
    public String img = ""; //小图链接
    public String img_x = ""; //大图链接
    public long start; //开始时间[时间戳]
    public long end; //结束时间[时间戳]
    public int action_type; //跳转类型
    public String jumpJson;//跳转去处信息（Json）
    public String localFilePath;//存储到手机上文件路径

    /**
     * There is no public constructor, so outside this package and its subclasses new instances
     * come only through CREATOR. The read order must match writeToParcel, and localFilePath comes
     * before jumpJson in both.
     */
    protected SvSplashImageEntity(Parcel in) {
        action_id = in.readLong();
        img = in.readString();
        img_x =  in.readString();
        start = in.readLong();
        end = in.readLong();
        action_type = in.readInt();
        localFilePath = in.readString();
        jumpJson = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(action_id);
        dest.writeString(img);
        dest.writeString(img_x);
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeInt(action_type);
        dest.writeString(localFilePath);
        dest.writeString(jumpJson);
    }

    public static final Creator<SvSplashImageEntity> CREATOR = new Creator<SvSplashImageEntity>() {
        @Override
        public SvSplashImageEntity createFromParcel(Parcel in) {
            return new SvSplashImageEntity(in);
        }

        @Override
        public SvSplashImageEntity[] newArray(int size) {
            return new SvSplashImageEntity[size];
        }
    };
}
