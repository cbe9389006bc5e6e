/*
 * Holds one banner entry: image, link, type, target room, user and concert ids, small-window
 * interview data, PK flag, stream type and live mode. Most fields are private and read-only
 * through getters; userId, isPk, streamType and liveMode also have setters. isAllowFullScreen
 * reads streamType and liveMode together.
 */
package com.zaltatro.fanxing.core.modul.livehall.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 类注释
 *
 */
public class BannerIndexEntity implements Marker {
	private int focusId;

	private String image;

	private String url;

	private int type;

	private int roomId;

	private long userId;

	private long kugouId;
	
	private long concertId;
	
	private int concertType;
	
	//小窗互动
	private int interviewRoomId;
	/**
	 * Both default to 0 and have getters but no setters in this class.
	 */
	private int status = 0;
	private int isInterviewRoom = 0;

	public int getIsInterviewRoom() {
		return isInterviewRoom;
	}

	public int getStatus() {
		return status;
	}

	public long getUserId() {
		return userId;
	}

	public int getInterviewRoomId() {
		return interviewRoomId;
	}

	public String getImage() {
		return image;
	}
	
	public int getRoomId() {
		return roomId;
	}

	public int getType() {
		return type;
	}

	public int getFocusId() {
		return focusId;
	}

	public String getUrl() {
		return url;
	}

	public long getKugouId() {
		return kugouId;
	}
	
	public long getConcertId() {
		return concertId;
	}
	
	public int getConcertType() {
		return concertType;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
	/**PK状态**/
    private int isPk;
    public int getIsPk() {
		return isPk;
	}

	public void setIsPk(int isPk) {
		this.isPk = isPk;
	}

	//0:标准画质 1:高清画质 2:超清画质
    private int streamType = BannerIndexEntity.STREAMTYPE_SUPER_DEFINITION;
    public static final int STREAMTYPE_ORDINARY_DEFINITION = 0;//标准画质
    public static final int STREAMTYPE_HIGH_DEFINITION = 1;//高清画质
    public static final int STREAMTYPE_SUPER_DEFINITION = 2;//超清画质
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }
    public int getStreamType() {
        return streamType;
    }
    
    //0：单路推流单屏直播，1：单路推流左右分屏直播，2：双路推流大小屏直播
    private int liveMode = BannerIndexEntity.LIVEMODE_SINGLE_SCREEN;
    public static final int LIVEMODE_SINGLE_SCREEN = 0;//单路推流单屏直播
    public static final int LIVEMODE_LEFTRIGHT_SCREEN = 1;//单路推流左右分屏直播
    public static final int LIVEMODE_BIGSMALL_SCREEN = 2;//双路推流大小屏直播
    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }
    public int getLiveMode() {
        return liveMode;
    }
    /**
     * 是否允许全屏
     */
    public boolean isAllowFullScreen() {
        // True only when streamType is 2 and liveMode is 0; after setLiveMode(2) or
        // setStreamType(0) it returns false.
        return streamType == STREAMTYPE_SUPER_DEFINITION && liveMode == LIVEMODE_SINGLE_SCREEN;
    }
}
