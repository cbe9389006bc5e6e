package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.effect.base.FilterCommon;

/**
 * 2D sticker on the tracked face. An engine filter (see BaseFilter).
 */
public class Sticker2DFilter extends BaseFilter {

    public Sticker2DFilter() {
        super(FilterCommon.FILTER_TYPE_2DSTICKER, new Sticker2DParam());
    }
}
