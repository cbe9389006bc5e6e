package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.effect.base.FilterCommon;

/**
 * Colour filter by lookup picture, sliding between two. An engine filter (see BaseFilter).
 */
public class LookupFilter extends BaseFilter {

    public LookupFilter() {
        super(FilterCommon.FILTER_TYPE_LOOKUP, new LookupParam());
    }
}
