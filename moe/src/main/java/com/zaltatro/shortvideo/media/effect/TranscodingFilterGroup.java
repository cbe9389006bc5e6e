package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.FilterCommon;

/**
 * The export's filter chain: frames come as a texture or as YUV, run through the filters at the
 * input size, and are read back (ReadPixelsParam gives the output size) into the MediaData's arrays.
 */
public class TranscodingFilterGroup extends RecordFilterGroup {

    private final BaseFilter mYuvFilter = new BaseFilter(FilterCommon.FILTER_TYPE_YUVDATATORGBTEXTURE, new ScreenParam());
    private final BaseFilter mReadPixelsFilter = new BaseFilter(FilterCommon.FILTER_TYPE_READPIXELS, new ReadPixelsParam());

    public void init(int inputWidth, int inputHeight, int outputWidth, int outputHeight) {
        super.init(inputWidth, inputHeight);
        mYuvFilter.init(inputWidth, inputHeight, mMediaEffectAPI);
        ScreenParam size = new ScreenParam();
        size.mSurfaceWidth = inputWidth;
        size.mSurfaceHeight = inputHeight;
        mYuvFilter.updateParam(size);
        mReadPixelsFilter.init(outputWidth, outputHeight, mMediaEffectAPI);
    }

    @Override
    public boolean updateParam(int filterType, BaseParam baseParam) {
        if (filterType == FilterCommon.FILTER_TYPE_READPIXELS) {
            mReadPixelsFilter.updateParam(baseParam);
            return true;
        }
        return super.updateParam(filterType, baseParam);
    }

    public boolean processTextureData(MediaData mediaData) {
        if (!processData(mediaData)) {
            return false;
        }
        mReadPixelsFilter.processData(mediaData);
        return true;
    }

    /** The YUV frame is first turned into a texture by the engine. */
    public boolean processYuvData(MediaData mediaData) {
        if (mediaData == null) {
            return false;
        }
        mYuvFilter.processData(mediaData);
        return processTextureData(mediaData);
    }

    @Override
    public void destory() {
        mYuvFilter.destroy();
        mReadPixelsFilter.destroy();
        super.destory();
    }
}
