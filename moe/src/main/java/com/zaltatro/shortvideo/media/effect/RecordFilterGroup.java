package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;

import java.util.ArrayList;

/**
 * The camera's filter chain: the OES camera texture is turned into a plain texture, then each
 * filter of the group runs in the order it was added. The group owns its effect engine.
 */
public class RecordFilterGroup extends FilterGroup {

    @Override
    public void init(int textureWidth, int textureHeight) {
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        mMediaEffectAPI = new MediaEffectAPI();
        addFilter(new OESTextureTransformFilter());
    }

    /** Gives the filters a new frame size; each is set up again for it. */
    public void setTextureSize(int textureWidth, int textureHeight) {
        if (textureWidth == mTextureWidth && textureHeight == mTextureHeight) {
            return;
        }
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        for (BaseFilter filter : mFilterList.values()) {
            if (filter != null && filter.getIsInit()) {
                filter.destroy();
                filter.init(textureWidth, textureHeight, mMediaEffectAPI);
            }
        }
    }

    /** Runs the frame through every filter in order; false when the group is not set up. */
    @Override
    public boolean processData(MediaData mediaData) {
        if (mMediaEffectAPI == null || mediaData == null) {
            return false;
        }
        for (BaseFilter filter : new ArrayList<>(mFilterList.values())) {
            if (filter != null) {
                filter.processData(mediaData);
            }
        }
        return true;
    }

    @Override
    public void destory() {
        for (BaseFilter filter : mFilterList.values()) {
            if (filter != null) {
                filter.destroy();
            }
        }
        mFilterList.clear();
        if (mMediaEffectAPI != null) {
            mMediaEffectAPI.release();
            mMediaEffectAPI = null;
        }
    }
}
