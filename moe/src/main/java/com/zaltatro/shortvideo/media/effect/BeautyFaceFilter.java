package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.effect.base.FilterCommon;

/**
 * Skin smoothing and whitening. An engine filter (see BaseFilter).
 */
public class BeautyFaceFilter extends BaseFilter {

    public BeautyFaceFilter() {
        super(FilterCommon.FILTER_TYPE_BEAUTY_FACEU, new BeautyFaceParam());
    }
}
