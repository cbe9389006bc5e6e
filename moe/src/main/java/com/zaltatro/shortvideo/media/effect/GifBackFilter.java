package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.effect.base.FilterCommon;

/**
 * Per-clip background picture or colour. An engine filter (see BaseFilter).
 */
public class GifBackFilter extends BaseFilter {

    public GifBackFilter() {
        super(FilterCommon.FILTER_TYPE_GIFBACK, new GifBackParam());
    }
}
