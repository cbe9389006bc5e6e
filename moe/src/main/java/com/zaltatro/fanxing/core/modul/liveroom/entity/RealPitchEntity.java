/*
 * Holds one pitch record as sixteen private fields, among them APPID, songid, hash, position,
 * offset, delay, accuracy, scoreGrade, sentenceScore, sign, roomId and streamName. Each field has
 * a plain getter and setter with no checks, so any value, including a null string, is stored as
 * given. toString prints them all in a fixed order.
 */
package com.zaltatro.fanxing.core.modul.liveroom.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class RealPitchEntity implements Marker {
	/**
	 * The upper-case name carries into the accessors getAPPID and setAPPID.
	 */
	private String APPID;
	private int accuracy;
	private int delay;
	private String hash;
	private int intime;
	private int isSupport;
	private int offset;
	private int pitchDisp;
	private int position;
	/**
	 * roomId is a String here, while the other room ids in this module are int.
	 */
	private String roomId;
	private String scoreGrade;
	private int sentenceScore;
	private String sign;
	private int songid;
	private String streamName;
	private int version;

	/**
	 * Prints fields in an order different from their declaration, starting with version, and wraps
	 * string fields in single quotes; an unset APPID prints as APPID='null' and unset ints print
	 * as 0.
	 */
	@Override
	public String toString() {
		return "RealPitchEntity{version=" + version + ", APPID='" + APPID + "', songid=" + songid + ", hash='" + hash
				+ "', position=" + position + ", offset=" + offset + ", delay=" + delay + ", intime=" + intime
				+ ", accuracy=" + accuracy + ", isSupport=" + isSupport + ", pitchDisp=" + pitchDisp + ", sign='" + sign
				+ "', scoreGrade='" + scoreGrade + "', sentenceScore=" + sentenceScore + ", roomId='" + roomId
				+ "', streamName='" + streamName + "'}";
	}

	/**
	 * The accessors below map one to one onto the fields and can be called in any order.
	 */
	public int getSongid() {
		return songid;
	}

	public void setSongid(int songid) {
		this.songid = songid;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getStreamName() {
		return streamName;
	}

	public void setStreamName(String streamName) {
		this.streamName = streamName;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getIntime() {
		return intime;
	}

	public void setIntime(int intime) {
		this.intime = intime;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public int getIsSupport() {
		return isSupport;
	}

	public void setIsSupport(int isSupport) {
		this.isSupport = isSupport;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public String getAPPID() {
		return APPID;
	}

	public void setAPPID(String APPID) {
		this.APPID = APPID;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public int getPitchDisp() {
		return pitchDisp;
	}

	public void setPitchDisp(int pitchDisp) {
		this.pitchDisp = pitchDisp;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getScoreGrade() {
		return scoreGrade;
	}

	public void setScoreGrade(String scoreGrade) {
		this.scoreGrade = scoreGrade;
	}

	public int getSentenceScore() {
		return sentenceScore;
	}

	public void setSentenceScore(int sentenceScore) {
		this.sentenceScore = sentenceScore;
	}
}
