/*
 * Makes the transition parameter node from the media effect API parcelable, carrying its start
 * time, end time and filter type. The parcel constructor reads them in the order writeToParcel
 * writes them: start and end as floats, then the type as an int.
 */
package com.zaltatro.shortvideoapp.module.videoedit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;

public class SvTranslateParam extends TranslateParamNode implements Parcelable, Marker {
    public static final Creator<SvTranslateParam> CREATOR = new Creator<SvTranslateParam>() {
        @Override
        public SvTranslateParam createFromParcel(Parcel in) {
            return new SvTranslateParam(in);
        }

        @Override
        public SvTranslateParam[] newArray(int size) {
            return new SvTranslateParam[size];
        }
    };

    public SvTranslateParam() {
    }

    /**
     * Any field added to the round trip must be read here at the same position it is written in
     * writeToParcel, or every later value shifts.
     */
    protected SvTranslateParam(Parcel in) {
        this.startTime = in.readFloat();
        this.endTime = in.readFloat();
        this.filterType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.startTime);
        dest.writeFloat(this.endTime);
        dest.writeInt(this.filterType);
    }
}
