package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.effect.base.FilterCommon;

/**
 * Time effects over spans of the video. An engine filter (see BaseFilter).
 */
public class UnityTimeEffectFilter extends BaseFilter {

    public UnityTimeEffectFilter() {
        super(FilterCommon.FILTER_TYPE_UNITY_TIMEEFFECT, new UnityTimeEffectParam());
    }
}
