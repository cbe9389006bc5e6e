/*
 * Adds a final screen filter to the camera chain. init builds the parent chain and its engine,
 * then the screen filter on that engine. updateParam sends screen-size values to the screen filter
 * and passes all others to the parent. processData draws to the screen only if the parent chain
 * succeeded.
 */
package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.FilterCommon;

/**
 * The editor's filter chain: as the camera's, and the frame is finally drawn to the screen
 * surface (ScreenParam gives its size).
 */
public class EditFilterGroup extends RecordFilterGroup {

    /**
     * This filter is kept out of the group's filter list, so setTextureSize does not set it up
     * again, and it runs after every listed filter.
     */
    private final BaseFilter mScreenFilter = new BaseFilter(FilterCommon.FILTER_TYPE_SCREEN, new ScreenParam());

    @Override
    public void init(int textureWidth, int textureHeight) {
        super.init(textureWidth, textureHeight);
        // This must come after super.init, which creates the mMediaEffectAPI passed here.
        mScreenFilter.init(textureWidth, textureHeight, mMediaEffectAPI);
    }

    @Override
    public boolean updateParam(int filterType, BaseParam baseParam) {
        if (filterType == FilterCommon.FILTER_TYPE_SCREEN) {
            mScreenFilter.updateParam(baseParam);
            return true;
        }
        return super.updateParam(filterType, baseParam);
    }

    @Override
    public boolean processData(MediaData mediaData) {
        if (!super.processData(mediaData)) {
            return false;
        }
        mScreenFilter.processData(mediaData);
        return true;
    }

    @Override
    public void destory() {
        // The screen filter is freed before super.destory releases the engine its handle belongs
        // to.
        mScreenFilter.destroy();
        super.destory();
    }
}
