/*
 * Holds pendant data (an id, icon, type, link and a showQuestion flag) that can be parceled for
 * Android and refreshed in place from another instance.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SVPendantResult implements Parcelable ,Marker{
    public String pendantId;
    public String icon;
    public int type;
    public String link;
    public int showQuestion;


    public SVPendantResult() {
    }

    /**
     * Copies all five fields from info onto this object, so existing references see the new values
     * without being replaced. A null info throws NullPointerException.
     */
    public void update(SVPendantResult info){
        this.pendantId = info.pendantId;
        this.icon = info.icon;
        this.type = info.type;
        this.link = info.link;
        this.showQuestion = info.showQuestion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pendantId);
        dest.writeString(this.icon);
        dest.writeInt(this.type);
        dest.writeString(this.link);
        dest.writeInt(this.showQuestion);
    }

    protected SVPendantResult(Parcel in) {
        this.pendantId = in.readString();
        this.icon = in.readString();
        this.type = in.readInt();
        this.link = in.readString();
        this.showQuestion = in.readInt();
    }

    public static final Parcelable.Creator<SVPendantResult> CREATOR = new Parcelable.Creator<SVPendantResult>() {
        @Override
        public SVPendantResult createFromParcel(Parcel source) {
            return new SVPendantResult(source);
        }

        @Override
        public SVPendantResult[] newArray(int size) {
            return new SVPendantResult[size];
        }
    };
}
