/*
 * Describes one body-beauty adjustment as a current value inside a [min, max] range, and converts
 * between that value and a 0–100 slider progress. build creates a parameter for a known id with
 * range -1 to 1 and a starting value of 0, then applies the given slider value. valueOf maps
 * progress linearly into the range, updateValue stores that result, and getProgress maps the
 * stored value back to a progress.
 */
package com.zaltatro.shortvideoapp.module.record.beauty;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SvBeautyBodyParam implements Marker {
    private static final String TAG = "SvBeautyBodyParam";
    public float mCurValue;

    public float mMaxValue;

    public float mMinValue;

    public String mDesc = "";

    public int mId;

    public SvBeautyBodyParam(int id, float value, float min, float max, String desc) {
        mCurValue = value;
        mMaxValue = max;
        mMinValue = min;
        mDesc = desc;
        mId = id;
    }


    /**
     * An id that matches no case, including no_effect, leaves param null, so the method returns
     * null without calling updateValue.
     */
    public static
    @Nullable
    SvBeautyBodyParam build(@Id int id, int uiValue) {
        SvBeautyBodyParam param = null;
        switch (id) {
            case Id.shinning_body:
                param = new SvBeautyBodyParam(id, 0.0f, -1.0f, 1, "瘦肩");
                break;
            case Id.shinning_header:
                param = new SvBeautyBodyParam(id, 0.0f, -1.0f, 1, "瘦腰");
                break;
            case Id.shinning_shoulder:
                param = new SvBeautyBodyParam(id, 0.0f, -1.0f, 1, "瘦腿");
                break;
            case Id.shinning_waist:
                param = new SvBeautyBodyParam(id, 0.0f, -1.0f, 1, "长腿");
                break;
            case Id.fatten_ass:
                param = new SvBeautyBodyParam(id, 0.0f, -1.0f, 1, "瘦身");
                break;
            case Id.shinning_legs:
                param = new SvBeautyBodyParam(id, 0.0f, -1.0f, 1, "丰臀");
                break;
            case Id.longer_legs:
                param = new SvBeautyBodyParam(id, 0.0f, -1.0f, 1, "瘦头");
                break;
        }
        if(param!=null){
            param.updateValue(uiValue);
        }
        return param;
    }


    public void updateValue(int progress) {
        mCurValue = valueOf(progress);
        FanxingLogger.debug(TAG,"updateValue: mCurValue="+mCurValue+",mDesc="+mDesc);
    }

    /**
     * Progress is clamped to 0..100 first. With range -1 to 1, progress 75 gives -1 + 75*2/100 =
     * 0.5, while -5 gives -1.0 and 150 gives 1.0.
     */
    public float valueOf(int progress) {
        float abs = mMaxValue - mMinValue;
        final int mark = 100;
        if (progress < 0) {
            progress = 0;
        } else if (progress > mark) {
            progress = mark;
        }
        float value = mMinValue + progress * abs / mark;
        FanxingLogger.debug(TAG,"updateValue: value="+value +",mDesc="+mDesc);
        return value;
    }

    /**
     * Rounded inverse of valueOf: value 0.5 in range -1 to 1 gives (1.5 / 2) * 100 = 75. No
     * clamping is done, so a value outside the range gives a progress outside 0..100. If min
     * equals max, the division yields NaN or infinity before rounding.
     */
    public int getProgress() {
        float abs = mMaxValue - mMinValue;
        float cur = mCurValue - mMinValue;
        int progress = Math.round(cur / abs * 100);
        FanxingLogger.debug(TAG,"getProgress: "+progress);
        return progress;
    }

    @IntDef({Id.shinning_body, Id.shinning_header, Id.shinning_shoulder, Id.shinning_waist, Id.fatten_ass, Id.shinning_legs, Id.longer_legs, Id.no_effect})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Id {
        int no_effect = -1;
        int shinning_body = 0,
                shinning_header = 1,
                shinning_shoulder = 2,
                shinning_waist = 3,
                fatten_ass = 4,
                shinning_legs = 5,
                longer_legs = 6;
    }
}
