/*
 * Abstract base for classify entities. It supplies only shared live-type string keys and numeric
 * ids, with no fields or methods.
 */
package com.zaltatro.fanxing.modul.mainframe.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 分类实体
 *
 */
public abstract class BaseClassifyEntity implements Marker {

    public static final String LIVE_TYPE_KEY_KUGOULIVE = "kugoulive";
    public static final String LIVE_TYPE_KEY_SINGER = "singer";
    public static final String LIVE_TYPE_KEY_CITYWIDE = "cityWide";
    public static final String LIVE_TYPE_KEY_NEARBY = "nearby";
    public static final String LIVE_TYPE_KEY_NOVA = "nova";
    public static final String LIVE_TYPE_KEY_CONFERENCE = "guilds";
    public static final String LIVE_TYPE_KEY_GENERAL = "general";
    public static final String LIVE_TYPE_KEY_MOBILEPHONE = "mobilePhone";
    /**
     * Numeric ids form a separate set from the string keys above. Nothing here maps a key to an
     * id, so key "nova" and id 3 are not linked by this code.
     */
    public static final int LIVE_TYPE_ID_NOVA = 3;
    public static final int LIVE_TYPE_ID_SINGER = 8;
    public static final int LIVE_TYPE_ID_GOODVOICE = 19;
    public static final int LIVE_TYPE_ID_GODDESS = 20;
    public static final int LIVE_TYPE_ID_MENGOD = 21;
}
