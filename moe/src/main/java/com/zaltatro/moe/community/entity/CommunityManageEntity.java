/*
 * Carries a type code and a user between Android components as a Parcelable. The user travels
 * inside the parcel through Java serialization.
 */
package com.zaltatro.moe.community.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.moe.user.MoeUserEntity;

public class CommunityManageEntity implements Parcelable {
    /**
     * Stays 0 when the entity is built with the no-argument constructor.
     */
    public int type = 0;
    public MoeUserEntity user;

    public CommunityManageEntity() {
    }

    /**
     * Reads in the same order writeToParcel writes: the int first, then the serializable user.
     * Changing one order without the other breaks unparceling.
     */
    protected CommunityManageEntity(Parcel in) {
        type = in.readInt();
        user = (MoeUserEntity) in.readSerializable();
    }

    public static final Creator<CommunityManageEntity> CREATOR = new Creator<CommunityManageEntity>() {
        @Override
        public CommunityManageEntity createFromParcel(Parcel in) {
            return new CommunityManageEntity(in);
        }

        @Override
        public CommunityManageEntity[] newArray(int size) {
            return new CommunityManageEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeSerializable(user);
    }
}
