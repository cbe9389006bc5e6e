/*
 * Holds one clip's moving-picture state on top of the inherited type, speed and duration; it can
 * be copied from another node and sent through a Parcel and rebuilt by CREATOR.
 */
package com.zaltatro.shortvideoapp.module.videoedit.dynamicpic;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;

/**
 * The moving-picture effect of one clip as the editor keeps it: whether the clip is a picture,
 * whether it takes the default effect, and whether the effect is on.
 */
public class SvPictureDynamicParamNode extends PictureDynamicParamNode implements Parcelable {
    public boolean isImage;
    public boolean isDefault;
    public boolean dynamicEnabled;

    public SvPictureDynamicParamNode() {
        // -1 marks no effect kind or speed chosen; DynamicPicManager.setDynamic turns a negative
        // type into 0 when switching a picture's effect on.
        type = -1;
        speed = -1;
    }

    public SvPictureDynamicParamNode(SvPictureDynamicParamNode source) {
        // The default constructor runs first, so a null source still leaves type and speed at -1.
        this();
        update(source);
    }

    /** Takes every value of the source; a null source changes nothing. */
    public void update(SvPictureDynamicParamNode source) {
        if (source != null) {
            type = source.type;
            speed = source.speed;
            duration = source.duration;
            isImage = source.isImage;
            isDefault = source.isDefault;
            dynamicEnabled = source.dynamicEnabled;
        }
    }

    protected SvPictureDynamicParamNode(Parcel in) {
        // Reads must follow writeToParcel's order exactly, three ints then three bytes; changing
        // one side alone shifts every later value.
        type = in.readInt();
        speed = in.readInt();
        duration = in.readInt();
        isImage = in.readByte() != 0;
        isDefault = in.readByte() != 0;
        dynamicEnabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(speed);
        dest.writeInt(duration);
        // Each boolean goes out as one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (isImage ? 1 : 0));
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeByte((byte) (dynamicEnabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SvPictureDynamicParamNode> CREATOR = new Creator<SvPictureDynamicParamNode>() {
        @Override
        public SvPictureDynamicParamNode createFromParcel(Parcel in) {
            return new SvPictureDynamicParamNode(in);
        }

        @Override
        public SvPictureDynamicParamNode[] newArray(int size) {
            return new SvPictureDynamicParamNode[size];
        }
    };
}
