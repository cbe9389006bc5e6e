package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.effect.base.FilterCommon;

/**
 * 3D sticker on the tracked face. An engine filter (see BaseFilter).
 */
public class Sticker3DFilter extends BaseFilter {

    public Sticker3DFilter() {
        super(FilterCommon.FILTER_TYPE_3DSTICKER, new Sticker3DParam());
    }
}
