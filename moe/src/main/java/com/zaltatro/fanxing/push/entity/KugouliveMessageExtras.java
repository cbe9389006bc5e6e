/*
 * A plain mutable holder of ten values, each private and read or written only through its own
 * getter and setter with no checks or conversion. Unset int and long fields default to 0 and unset
 * strings to null, so a reader cannot tell an unset field from a real zero.
 */
package com.zaltatro.fanxing.push.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class KugouliveMessageExtras implements Marker {	

	private int type;
    private String title;
    private int concertId;
    private int concertType;
	private int liveType;
    private int statues;
    private String coverImg;
    private String h5Url;
    private String singer;
    /**
     * Held as a long, unlike the int fields, so values beyond the int range fit; this class fixes
     * no unit for it.
     */
    private long startTime;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}    

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getConcertId() {
		return concertId;
	}

	public void setConcertId(int concertId) {
		this.concertId = concertId;
	}

	public int getConcertType() {
		return concertType;
	}

	public void setConcertType(int concertType) {
		this.concertType = concertType;
	}

	public int getLiveType() {
		return liveType;
	}

	public void setLiveType(int liveType) {
		this.liveType = liveType;
	}

	public int getStatues() {
		return statues;
	}

	public void setStatues(int statues) {
		this.statues = statues;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public String getH5Url() {
		return h5Url;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
