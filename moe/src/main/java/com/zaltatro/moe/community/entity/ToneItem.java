/*
 * Describes one selectable tone option: its name, its speed and pitch kept as strings, an int
 * drawable value, and flags for playing and selection.
 */
package com.zaltatro.moe.community.entity;

public class ToneItem {
	private String toneName;//道具名称
	private String toneSpeed;//速度
	private String tonePitch;//音调
	private int imgDrawable;
	private boolean bPlay;
	private boolean bSel;
	
	
	public boolean isbPlay() {
		return bPlay;
	}

	/**
	 * Returns this, unlike the other setters, so it can be chained.
	 */
	public ToneItem setbPlay(boolean bPlay) {
		this.bPlay = bPlay;
		return this;
	}

	public String getToneName() {
		return toneName;
	}

	public void setToneName(String toneName) {
		this.toneName = toneName;
	}

	public String getToneSpeed() {
		return toneSpeed;
	}

	public void setToneSpeed(String toneSpeed) {
		this.toneSpeed = toneSpeed;
	}

	public String getTonePitch() {
		return tonePitch;
	}

	public void setTonePitch(String tonePitch) {
		this.tonePitch = tonePitch;
	}

	public int getImgDrawable() {
		return imgDrawable;
	}

	public void setImgDrawable(int imgDrawable) {
		this.imgDrawable = imgDrawable;
	}

	/**
	 * Getter and setter names are built around IsSel, not the field name bSel.
	 */
	public boolean getIsSel() {
		return bSel;
	}

	public void setIsSel(boolean bSel) {
		this.bSel = bSel;
	}
	
}
