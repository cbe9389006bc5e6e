package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.effect.base.FilterCommon;

/**
 * Face slimming, on the face points the engine tracks. An engine filter (see BaseFilter).
 */
public class ThinFaceFilter extends BaseFilter {

    public ThinFaceFilter() {
        super(FilterCommon.FILTER_TYPE_THINFACE, new ThinFaceParam());
    }
}
