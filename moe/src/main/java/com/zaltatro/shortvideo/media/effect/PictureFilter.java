package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.effect.base.FilterCommon;

/**
 * Picture, colour or blurred video behind the frame. An engine filter (see BaseFilter).
 */
public class PictureFilter extends BaseFilter {

    public PictureFilter() {
        super(FilterCommon.FILTER_TYPE_PICTURE, new PictureParam());
    }
}
