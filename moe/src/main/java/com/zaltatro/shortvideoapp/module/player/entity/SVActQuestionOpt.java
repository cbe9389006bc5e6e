/*
 * Holds one answer option of a question (its content, option label and chooser count) and parcels
 * it for Android.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SVActQuestionOpt implements Parcelable, Marker {
    public String content;		//选项内容
    public String option;		//选项
    public int people;		//选择人数

    /**
     * Reads content, option and people in the order writeToParcel writes them. This is the only
     * constructor, so outside this package and its subclasses, instances come from CREATOR, which
     * SVActQuestionList uses when rebuilding its options list.
     */
    protected SVActQuestionOpt(Parcel in) {
        this.content = in.readString();
        this.option = in.readString();
        this.people = in.readInt();
    }

    public static final Parcelable.Creator<SVActQuestionOpt> CREATOR = new Parcelable.Creator<SVActQuestionOpt>() {
        @Override
        public SVActQuestionOpt createFromParcel(Parcel in) {
            return new SVActQuestionOpt(in);
        }

        @Override
        public SVActQuestionOpt[] newArray(int size) {
            return new SVActQuestionOpt[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.option);
        dest.writeInt(this.people);
    }
}
