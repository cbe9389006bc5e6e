/*
 * Holds one face-beauty setting: a SenseAr parameter type, a current value within [min, max], a
 * label and an id. updateValue and getProgress convert between the value and a 0–100 slider
 * position using the same linear mapping as the body parameter. Parcelable support lets the
 * setting pass through a Parcel, with its fields written and read in a fixed order.
 */
package com.zaltatro.shortvideoapp.module.record.beauty;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.sensetime.sensear.SenseArMaterialRender.SenseArParamType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SvBeautyParam implements Parcelable,Marker {
    private static final String TAG = "SvBeautyParam";
    public SenseArParamType mType = SenseArParamType.ST_AR_BEAUTIFY_REDDEN_STRENGTH;
    public float mCurValue;

    public float mMaxValue;

    public float mMinValue;



    public String mDesc = "";

    @Id
    public int mId;

    public SvBeautyParam() {
    }

    public SvBeautyParam(@Id int id, float value, float min, float max, String desc, SenseArParamType type) {
        mId = id;
        mCurValue = value;
        mMaxValue = max;
        mMinValue = min;
        mDesc = desc;
        mType = type;
    }

    /**
     * Progress is clamped to 0..100 first. With range 0 to 1, progress 40 stores 0.4 and progress
     * 120 stores 1.0.
     */
    public void updateValue(int progress) {
        float abs = mMaxValue - mMinValue;
        final int mark = 100;
        if (progress < 0) {
            progress = 0;
        } else if (progress > mark) {
            progress = mark;
        }
        mCurValue = mMinValue + progress * abs / mark;
        FanxingLogger.debug(TAG,"updateValue: mCurValue="+mCurValue+",mDesc="+mDesc);
    }

    public int getProgress() {
        float abs = mMaxValue - mMinValue;
        float cur = mCurValue - mMinValue;
        int progress = Math.round(cur / abs * 100);
         FanxingLogger.debug(TAG,"getProgress: "+progress);
        return progress;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is stored by its ordinal, with -1 for null, so the writer and the reader must
        // share the same SenseArParamType constant order.
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
        dest.writeFloat(this.mCurValue);
        dest.writeFloat(this.mMaxValue);
        dest.writeFloat(this.mMinValue);
        // Write order must match the read order in SvBeautyParam(Parcel).
        dest.writeString(this.mDesc);
        dest.writeInt(this.mId);
    }

    protected SvBeautyParam(Parcel in) {
        int tmpMType = in.readInt();
        // -1 restores null, and an ordinal outside values() would throw
        // ArrayIndexOutOfBoundsException.
        this.mType = tmpMType == -1 ? null : SenseArParamType.values()[tmpMType];
        this.mCurValue = in.readFloat();
        this.mMaxValue = in.readFloat();
        this.mMinValue = in.readFloat();
        this.mDesc = in.readString();
        this.mId = in.readInt();
    }

    /**
     * Android's Parcelable unmarshalling looks up this static CREATOR field to rebuild single
     * instances and arrays.
     */
    public static final Creator<SvBeautyParam> CREATOR = new Creator<SvBeautyParam>() {
        @Override
        public SvBeautyParam createFromParcel(Parcel source) {
            return new SvBeautyParam(source);
        }

        @Override
        public SvBeautyParam[] newArray(int size) {
            return new SvBeautyParam[size];
        }
    };

    /**
     * With source retention, the allowed ids 0 to 4 are checked only by lint and not at runtime,
     * so any int can still be stored in mId.
     */
    @IntDef({Id.sv_beauty_ruddy_rb, Id.sv_beauty_whitening_rb, Id.sv_beauty_derm_rb, Id.sv_beauty_bigeyes_rb, Id.sv_beauty_thiningface_rb})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Id {
        int sv_beauty_ruddy_rb = 0, sv_beauty_whitening_rb = 1, sv_beauty_derm_rb = 2, sv_beauty_bigeyes_rb = 3, sv_beauty_thiningface_rb = 4;
    }
}
