/*
 * Holds one page of user entries, with a count and a flag for whether more pages exist. Each entry
 * can be written to and restored from a Parcel, and entries are identified by their kugou_id
 * alone.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class SVMineFansFollowListEntity implements Marker {

    public int count;
    public boolean hasNext;
    public List<SVMineFansFollowEntity> list;

    public static class SVMineFansFollowEntity implements Parcelable,Marker {
        public String img;
        public long kugou_id; // 酷狗id
        public long user_id; // 秀场id
        public String nick_name; // 昵称
        public long time; // 时间
        public String sign; // 个人签名
        public int isFollow;
        public int status;
        public String letter; //用户昵称开头文字

        /**
         * Reads fields in the order writeToParcel writes them: string, two longs, string, long,
         * string, two ints, string.
         */
        protected SVMineFansFollowEntity( Parcel in ){
            img = in.readString();
            kugou_id = in.readLong();
            user_id = in.readLong();
            nick_name = in.readString();
            time = in.readLong();
            sign = in.readString();
            isFollow = in.readInt();
            status = in.readInt();
            letter = in.readString();
        }

        public  SVMineFansFollowEntity(){

        }

        /**
         * Entries with the same kugou_id are equal even when every other field differs, so list
         * contains and remove calls treat them as one user; hashCode hashes the same field to stay
         * consistent with this.
         */
        @Override
        public boolean equals( Object o ){
            if( o instanceof SVMineFansFollowEntity){
                return kugou_id == ((SVMineFansFollowEntity)o).kugou_id;
            }
            return false;
        }

        @Override
        public int hashCode(){
            // Long.hashCode folds the high and low 32 bits together, so for example an id of 5
            // hashes to 5.
            return Long.valueOf( kugou_id ).hashCode();
        }

        @Override
        public int describeContents(){
            return 0;
        }

        /**
         * The order here must mirror the Parcel constructor; adding a field means adding it at the
         * same position in both.
         */
        @Override
        public void writeToParcel( Parcel dest, int flags ){
            dest.writeString( img );
            dest.writeLong( kugou_id );
            dest.writeLong( user_id );
            dest.writeString( nick_name );
            dest.writeLong( time );
            dest.writeString( sign );
            dest.writeInt( isFollow );
            dest.writeInt( status );
            dest.writeString( letter );
        }

        public static final Creator<SVMineFansFollowEntity> CREATOR = new Creator<SVMineFansFollowEntity>() {
            @Override
            public SVMineFansFollowEntity createFromParcel( Parcel in ){
                return new SVMineFansFollowEntity( in );
            }

            @Override
            public SVMineFansFollowEntity[] newArray( int size ){
                return new SVMineFansFollowEntity[size];
            }
        };
    }

}
