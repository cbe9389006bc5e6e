package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.effect.base.FilterCommon;

/**
 * Moving-picture effect on the background picture. An engine filter (see BaseFilter).
 */
public class UnityPictureDynamicFilter extends BaseFilter {

    public UnityPictureDynamicFilter() {
        super(FilterCommon.FILTER_TYPE_UNITY_PICTURE_DYNAMIC, new UnityPictureDynamicParam());
    }
}
