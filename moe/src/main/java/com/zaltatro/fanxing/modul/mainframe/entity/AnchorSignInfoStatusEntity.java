/*
 * Public-field data holder for an anchor's signing status: whether info was written, the clan id,
 * type and name, and the settlement way, plus named int constants.
 */
package com.zaltatro.fanxing.modul.mainframe.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class AnchorSignInfoStatusEntity implements Marker {

    /** 私人公会默认的结算方式 **/
    public static final int PRIVATE_SETTLMENT_WAY = 1;

    public static final int TYPE_HAS_COMMIT = 1;

    /**
     * clanId 为0代表为个人
     */
    public static final int CLAN_ID_PERSONAL = 0;

    public int hasWriteInfo;
    public int clanId;
    public int clanType;
    public String clanName;

    public int settlementWay;

}
