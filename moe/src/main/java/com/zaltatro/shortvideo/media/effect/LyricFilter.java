package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.effect.base.FilterCommon;

/**
 * Lyric picture drawn over the video. An engine filter (see BaseFilter).
 */
public class LyricFilter extends BaseFilter {

    public LyricFilter() {
        super(FilterCommon.FILTER_TYPE_LYRIC, new LyricParam());
    }
}
