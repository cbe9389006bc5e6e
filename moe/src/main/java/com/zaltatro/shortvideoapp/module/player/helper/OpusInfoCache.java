/*
 * Holds one process-wide list of works behind static methods; each non-empty update refills the
 * same list object in place.
 */
package com.zaltatro.shortvideoapp.module.player.helper;

import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品列表缓存
 */

public class OpusInfoCache {

    private static List<OpusInfo> opusList = new ArrayList<>();

    /**
     * Null or empty input is ignored, so the previous contents stay.
     */
    public static void setOpusList(List<? extends OpusInfo> opusList) {
        if (opusList != null && opusList.size() > 0) {
            OpusInfoCache.opusList.clear();
            OpusInfoCache.opusList.addAll(opusList);
        }
    }

    /**
     * Returns the live shared list, not a copy, so later updates change what holders see.
     */
    public static List getOpusList() {
        return opusList;
    }

}
