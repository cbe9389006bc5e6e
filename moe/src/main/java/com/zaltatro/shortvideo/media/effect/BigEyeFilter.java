package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.effect.base.FilterCommon;

/**
 * Eye enlarging, on the face points the engine tracks. An engine filter (see BaseFilter).
 */
public class BigEyeFilter extends BaseFilter {

    public BigEyeFilter() {
        super(FilterCommon.FILTER_TYPE_BIGEYE, new BigEyeParam());
    }
}
