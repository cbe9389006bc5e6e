/*
 * Profile summary record whose counters are kept as strings defaulting to "0" and whose text
 * fields default to "". It can be written to a Parcel, and update copies another instance into
 * this one by writing that instance to a temporary Parcel and reading it back through updateFrom.
 * Because of this, the read order in updateFrom and the write order in writeToParcel must stay in
 * step for every field. isSingerStatus checks star_status against the STAR_STATUS constants.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SVMineHomeEntity implements Parcelable, Marker {
    public String comments = "0";
    public String fans = "0";
    public String favorite = "0";
    public String follows = "0";
    public String img = "";
    public String likes = "0";
    public String location = "";
    public String nick_name = "";
    public String opus = "0";
    public String sex = "";
    public String sign = "";
    public int star_status = 0;
    public int kugou_status;
    public int tme_status;
    public int super_status;

    public long user_id;
    public long kugou_id;
    public int focus_status;
    public int attach;


    public SVMineHomeEntity() {

    }

    /**
     * Delegates to updateFrom so Parcel restoring and update share one read sequence.
     */
    protected SVMineHomeEntity( Parcel in ){
        updateFrom(in);
    }

    public static final Parcelable.Creator<SVMineHomeEntity> CREATOR = new Parcelable.Creator<SVMineHomeEntity>() {
        @Override
        public SVMineHomeEntity createFromParcel( Parcel source ){
            return new SVMineHomeEntity( source );
        }

        @Override
        public SVMineHomeEntity[] newArray( int size ){
            return new SVMineHomeEntity[size];
        }
    };

    /**
     * True only when star_status is 1; 0 and any other value give false.
     */
    public boolean isSingerStatus(){
        return star_status == STAR_STATUS.STAR;
    }

    /**
     * Annotation type used here only to hold int constants; OTHER matches the field's default of
     * 0.
     */
    public @interface STAR_STATUS {
        int OTHER = 0;
        int STAR = 1;
    }

    @Override
    public int describeContents(){
        return 0;
    }

    /**
     * kugou_id is written between img and likes, and user_id after sign, not grouped with the
     * other ids; updateFrom reads in this exact order.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags ){
        dest.writeString( comments );
        dest.writeString( fans );
        dest.writeString( favorite );
        dest.writeString( follows );
        dest.writeString( img );
        dest.writeLong( kugou_id );
        dest.writeString( likes );
        dest.writeString( location );
        dest.writeString( nick_name );
        dest.writeString( opus );
        dest.writeString( sex );
        dest.writeString( sign );
        dest.writeLong(user_id);
        dest.writeInt( star_status );
        dest.writeInt( focus_status );
        dest.writeInt( attach );
        dest.writeInt( kugou_status );
        dest.writeInt( tme_status );
        dest.writeInt( super_status );

    }

    /**
     * Overwrites every parceled field, so any field left out of writeToParcel would also be left
     * out of update.
     */
    private void updateFrom( Parcel in ){
        comments = in.readString();
        fans = in.readString();
        favorite = in.readString();
        follows = in.readString();
        img = in.readString();
        kugou_id = in.readLong();
        likes = in.readString();
        location = in.readString();
        nick_name = in.readString();
        opus = in.readString();
        sex = in.readString();
        sign = in.readString();
        user_id = in.readLong();
        star_status = in.readInt();
        focus_status = in.readInt();
        attach = in.readInt();
        kugou_status = in.readInt();
        tme_status = in.readInt();
        super_status = in.readInt();
    }

    /**
     * Copies every parceled field from entity into this object; a null argument leaves this object
     * unchanged.
     */
    public void update( SVMineHomeEntity entity ){
        if( entity != null ){
            // The position is reset to 0 before writing and again before reading, so updateFrom
            // starts at the first value written; the flags value 1 is not read by writeToParcel.
            Parcel p = Parcel.obtain();
            p.setDataPosition( 0 );
            entity.writeToParcel( p, 1 );
            p.setDataPosition( 0 );
            updateFrom( p );
            // Returns the pooled Parcel; it must not be used after this.
            p.recycle();
        }
    }
}
