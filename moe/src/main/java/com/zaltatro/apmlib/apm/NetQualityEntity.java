/*
 * Pairs a NetQualityEnum kind with an AbsNetQualityData payload for Parcel transport. The enum is
 * written as a Serializable and the payload writes itself right after it into the same parcel. The
 * constructor reads the enum first and then lets AbsNetQualityData.CREATOR consume the rest, so
 * both sides must keep that order.
 */
package com.zaltatro.apmlib.apm;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.apmlib.apm.netquality.AbsNetQualityData;
import com.zaltatro.apmlib.apm.netquality.NetQualityEnum;

public class NetQualityEntity implements Parcelable {
    private NetQualityEnum qualityType;
    private AbsNetQualityData qualityData;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeSerializable(qualityType);
    	// qualityData must be non-null here, or the method call throws NullPointerException.
    	qualityData.writeToParcel(dest, flags);
    }
    
    public NetQualityEntity(Parcel src) {
		qualityType = (NetQualityEnum) src.readSerializable();
		qualityData = AbsNetQualityData.CREATOR.createFromParcel(src);
	}

    public static final Parcelable.Creator<NetQualityEntity> CREATOR = new Parcelable.Creator<NetQualityEntity>() {
        @Override
        public NetQualityEntity createFromParcel(Parcel source) {

            return createEntity(source);
        }

        public NetQualityEntity createEntity(Parcel source) {
			return new NetQualityEntity(source);
		}

        @Override
        public NetQualityEntity[] newArray(int size) {

            return newEntityArray(size);
        }

        public NetQualityEntity[] newEntityArray(int size) {
			return new NetQualityEntity[size];
		}
    };

	
}
