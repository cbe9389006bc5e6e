/*
 * Share-reward VIP result that can travel in a Parcel. writeToParcel writes the eight fields in
 * declaration order, booleans as a 1 or 0 byte, and the Parcel constructor reads them back in the
 * same order, treating any nonzero byte as true.
 */
package com.zaltatro.shortvideoapp.module.player.shareabmode;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SvShareVipEntity implements Parcelable, Marker {
    public boolean bind_mobile;

    public boolean bind_mobile_ok;

    public String prize = "";

    public long prize_id;

    public boolean success;

    public String vip_code = "";

    public String reson = "";

    public long award_id;

    public SvShareVipEntity() {
    }

    /**
     * Must mirror writeToParcel field for field; reordering or adding a field in only one of them
     * shifts every later read.
     */
    protected SvShareVipEntity(Parcel in) {
        this.bind_mobile = in.readByte() != 0;
        this.bind_mobile_ok = in.readByte() != 0;
        this.prize = in.readString();
        this.prize_id = in.readLong();
        this.success = in.readByte() != 0;
        this.vip_code = in.readString();
        this.reson = in.readString();
        this.award_id = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.bind_mobile ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bind_mobile_ok ? (byte) 1 : (byte) 0);
        // A field set to null is written as null and read back as null, not as the empty default.
        dest.writeString(this.prize);
        dest.writeLong(this.prize_id);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.vip_code);
        dest.writeString(this.reson);
        dest.writeLong(this.award_id);
    }

    public static final Parcelable.Creator<SvShareVipEntity> CREATOR = new Creator<SvShareVipEntity>() {
        @Override
        public SvShareVipEntity createFromParcel(Parcel in) {
            return new SvShareVipEntity(in);
        }

        @Override
        public SvShareVipEntity[] newArray(int size) {
            return new SvShareVipEntity[size];
        }
    };
}
