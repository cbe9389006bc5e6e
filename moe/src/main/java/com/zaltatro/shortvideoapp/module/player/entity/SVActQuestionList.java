/*
 * Holds a question title and its list of SVActQuestionOpt options, and parcels them for Android.
 * It writes the title and then the typed list, and reads them back in that same order.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class SVActQuestionList implements Parcelable, Marker {

    public String title;			//题干
    public List<SVActQuestionOpt> options;

    protected SVActQuestionList(Parcel in) {
        title = in.readString();
        // createTypedArrayList reads what writeTypedList wrote, using SVActQuestionOpt.CREATOR for
        // each element; a list written as null is read back as null.
        options = in.createTypedArrayList(SVActQuestionOpt.CREATOR);
    }

    public static final Creator<SVActQuestionList> CREATOR = new Creator<SVActQuestionList>() {
        @Override
        public SVActQuestionList createFromParcel(Parcel in) {
            return new SVActQuestionList(in);
        }

        @Override
        public SVActQuestionList[] newArray(int size) {
            return new SVActQuestionList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(options);
    }
}
