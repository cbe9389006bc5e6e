/*
 * Adds parcel support and copying to the split-screen parameter node from the media effect API,
 * carrying its part count, anchor point and scale. The copy constructor and update copy those four
 * fields from another node. The parcel constructor and writeToParcel move the same four fields in
 * one fixed order: the count as an int, then x, y and scale as floats.
 */
package com.zaltatro.shortvideoapp.module.videoedit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;

public class SvSplitScreenParamNode extends SplitScreenParamNode implements Parcelable, Marker {
    public static final Creator<SvSplitScreenParamNode> CREATOR = new Creator<SvSplitScreenParamNode>() {
        @Override
        public SvSplitScreenParamNode createFromParcel(Parcel in) {
            return new SvSplitScreenParamNode(in);
        }

        @Override
        public SvSplitScreenParamNode[] newArray(int size) {
            return new SvSplitScreenParamNode[size];
        }
    };

    public SvSplitScreenParamNode() {
    }

    public SvSplitScreenParamNode(SvSplitScreenParamNode param) {
        update(param);
    }

    /**
     * A null source leaves every field as it was, so the copy constructor given null keeps
     * whatever values the superclass constructor set.
     */
    public void update(SvSplitScreenParamNode param) {
        if (param != null) {
            this.partCount = param.partCount;
            this.anchorPointX = param.anchorPointX;
            this.anchorPointY = param.anchorPointY;
            this.scale = param.scale;
        }
    }

    protected SvSplitScreenParamNode(Parcel in) {
        this.partCount = in.readInt();
        this.anchorPointX = in.readFloat();
        this.anchorPointY = in.readFloat();
        this.scale = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.partCount);
        dest.writeFloat(this.anchorPointX);
        dest.writeFloat(this.anchorPointY);
        dest.writeFloat(this.scale);
    }
}
