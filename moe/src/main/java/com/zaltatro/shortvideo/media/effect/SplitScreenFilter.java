package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.effect.base.FilterCommon;

/**
 * Split-screen effect. An engine filter (see BaseFilter).
 */
public class SplitScreenFilter extends BaseFilter {

    public SplitScreenFilter() {
        super(FilterCommon.FILTER_TYPE_SPLIT_SCREEN, new SplitScreenParam());
    }
}
