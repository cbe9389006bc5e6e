/*
 * Holds one fan entry for a list: profile, levels, room, follow counts and live state. Stream type
 * and live mode are private fields with defaults, read through getters, and isAllowFullScreen
 * combines them. The PK flag has a getter and setter, while all other data fields are public.
 */
package com.zaltatro.fanxing.core.modul.information.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 类注释Fans model
 *
 */
public class FansInfo implements Marker {
	public String nickName;
	public int userId;
	public String userLogo;
	// 富豪等级
	public int richLevel;
	// 歌星等级
	public int starLevel;
	public int roomId;
	public long addTime;
	/**
	 * 是否互粉 0:否/ 1:是/
	 */
	public int isEach;
	/**
	 * 0:未开播 1:开播 2:暂离可观看
	 */
	public int isLive = 0;
	public String richIcon;
	public String starIcon;
	public int isHasView;
	public int fansCount;
	public int followCount;
	public int followUserId;
    //0:标准画质 1:高清画质 2:超清画质
	public static final int STREAMTYPE_ORDINARY_DEFINITION = 0;//标准画质
	public static final int STREAMTYPE_HIGH_DEFINITION = 1;//高清画质
	public static final int STREAMTYPE_SUPER_DEFINITION = 2;//超清画质
	
    /**默认超清**/
    private int streamType = STREAMTYPE_SUPER_DEFINITION;
    public int getStreamType() {
        return streamType;
    }
    
    //0：单路推流单屏直播，1：单路推流左右分屏直播，2：双路推流大小屏直播
    public static final int LIVEMODE_SINGLE_SCREEN = 0;//单路推流单屏直播
    public static final int LIVEMODE_LEFTRIGHT_SCREEN = 1;//单路推流左右分屏直播
    public static final int LIVEMODE_BIGSMALL_SCREEN = 2;//双路推流大小屏直播
    
    /**默认单屏**/
    private int liveMode = LIVEMODE_SINGLE_SCREEN;
    public int getLiveMode() {
        return liveMode;
    }

    
    /**PK状态**/
    private int isPk;
    public int getIsPk() {
		return isPk;
	}

	public void setIsPk(int isPk) {
		this.isPk = isPk;
	}
    
    /**
     * These match the isLive codes above: 0 offline, 1 live, 2 away but still watchable.
     */
    public static final int LIVE_STATUS_OFFLINE = 0;
    public static final int LIVE_STATUS_LIVE = 1;
    public static final int LIVE_STATUS_PAUSE_LIVE = 2;
    /**
     * 是否支持上下竖屏显示
     */
    public boolean isAllowFullScreen() {
        // True only for super definition (2) in single-screen mode (0), which the defaults give; a
        // streamType of 1 or a liveMode of 1 makes it false.
        return streamType == STREAMTYPE_SUPER_DEFINITION && liveMode == LIVEMODE_SINGLE_SCREEN;
    }
}
