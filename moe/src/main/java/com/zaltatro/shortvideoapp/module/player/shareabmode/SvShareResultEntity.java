/*
 * Share result with repeat and remain counts, plus a static, process-wide remaining-count default
 * of 3.
 */
package com.zaltatro.shortvideoapp.module.player.shareabmode;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SvShareResultEntity implements Marker {

    public int repeat;

    public int remain;

    /**
     * 剩余次数
     */
    public static int sLocalRemainCount = 3;
}
