/*
 * Owns a RecordFilterGroup for the recording path. init sizes the group and registers six filter
 * types, the setters forward effect parameters through UpdateParamTools, and processData passes
 * frames to the group only between init and destroy. destroy drops the group, so this manager
 * cannot be initialised again afterwards.
 */
package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.FilterCommon;
import com.zaltatro.shortvideo.media.effect.base.UpdateParamTools;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;

public class RecordFilterGroupManager {
    private final String TAG = RecordFilterGroupManager.class.getSimpleName();

    private RecordFilterGroup mRecordFilterGroup = null;
    private boolean mIsInit = false;

    public RecordFilterGroupManager(){
        mRecordFilterGroup = new RecordFilterGroup();
    }

    /**
     * Sizes are passed on unchecked, and mIsInit becomes true whenever the group exists; init
     * after destroy does nothing because the group is then null.
     */
    public void init(int textureWidth, int textureHeight) {
        if (null != mRecordFilterGroup) {
            mRecordFilterGroup.init(textureWidth, textureHeight);
            // filter type ids, added in processing order
            mRecordFilterGroup.addFilter(FilterCommon.FILTER_TYPE_BEAUTY_FACEU);
            mRecordFilterGroup.addFilter(FilterCommon.FILTER_TYPE_LOOKUP);
            mRecordFilterGroup.addFilter(FilterCommon.FILTER_TYPE_2DSTICKER);
            mRecordFilterGroup.addFilter(FilterCommon.FILTER_TYPE_3DSTICKER);
            mRecordFilterGroup.addFilter(FilterCommon.FILTER_TYPE_BIGEYE);
            mRecordFilterGroup.addFilter(FilterCommon.FILTER_TYPE_THINFACE);
            mIsInit = true;
            MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight);
        }
    }

    public void destroy() {
        // Both conditions must hold, so destroy before init, or a second destroy, is a no-op.
        if(null != mRecordFilterGroup && ( true == mIsInit)) {
            mRecordFilterGroup.destory();
            mRecordFilterGroup = null;
            mIsInit = false;
            MediaEffectLog.i(TAG, "destroy");
        }
    }

    /**
     * The setters do not check mIsInit; once destroy has run they hand a null group to
     * UpdateParamTools.
     */
    public void setBeautyFaceParam(float skinSmoothing, float skinWhite, String filterPic) {
        UpdateParamTools.setBeautyFaceParam(skinSmoothing, skinWhite, filterPic, mRecordFilterGroup);
    }

    public void setBigEyeParam(float bigEyePercent) {
        UpdateParamTools.setBigEyeParam(bigEyePercent, mRecordFilterGroup);
    }

    public void setThinFaceParam(float thinFacePercent) {
        UpdateParamTools.setThinFaceParam(thinFacePercent, mRecordFilterGroup);
    }

    public void filterSwitch(String filterPic1, float percent1, String filterPic2, float percent2, float slidePercent) {
        UpdateParamTools.filterSwitch(filterPic1, percent1, filterPic2, percent2, slidePercent, mRecordFilterGroup);
    }

    public void setSticker2DFilter(String strImgPath1, String strImgPath2) {
        UpdateParamTools.setSticker2DFilter(strImgPath1, strImgPath2, mRecordFilterGroup);
    }

    public void setSticker3DFilter(String strImgPath1, String strImgPath2) {
        UpdateParamTools.setSticker3DFilter(strImgPath1, strImgPath2, mRecordFilterGroup);
    }

    /**
     * Frames arriving before init or after destroy are skipped, leaving mediaData unchanged.
     */
    public void processData(MediaData mediaData) {
        if(null != mRecordFilterGroup && ( true == mIsInit)) {
            mRecordFilterGroup.processData(mediaData);
        }
    }
}
