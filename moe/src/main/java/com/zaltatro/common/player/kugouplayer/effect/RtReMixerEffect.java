/*
 * Real-time remixer effect: it sends URL strings, a BPM and per-track or sample-track volumes to
 * native code, and reads BPM values back. String parameters are packed as length-prefixed UTF-8
 * records in native byte order. Numeric parameters go as fixed-size int or float fields. The
 * getters need a reply of at least three ints and return the third. Enabling first loads the
 * native library for this type.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class RtReMixerEffect extends AudioEffect {
	public static final int P_SET_PACK_INFO = 0;
	public static final int P_SET_TRACK_INFO = 1;
	public static final int P_SET_BPM = 2;
	public static final int P_SET_TRACK_VOLUME = 3;
	public static final int P_SET_SAMPLE_TRACKS_VOLUME = 4;
	public static final int P_CLEAN_SET_TRACK_VOLUME = 5;

	/**
	 * The get keys reuse 0 and 1 because they pass through getParameter, a different native call
	 * from the set keys above.
	 */
	public static final int P_GET_BPM = 0;
	public static final int P_GET_TRACK_BPM = 1;
	
	protected static final Charset PATH_CHARSET = Charset.forName("UTF-8");

	public RtReMixerEffect() {
		super(EFFECT_RTREMIXER);
	}

	public int setPackInfo(String metaUrl, String packageUrl, String[] trackUrls) {
		// A null or empty meta or package URL returns -101 with no native call; the track list may
		// be null or empty.
		if (TextUtils.isEmpty(metaUrl) || TextUtils.isEmpty(packageUrl)) {
			return -101;
		}
		
		int length = 0;
		byte[] metaUrlBytes = metaUrl.getBytes(PATH_CHARSET);
		byte[] packageUrlBytes = packageUrl.getBytes(PATH_CHARSET);
		// Eight bytes cover the two 4-byte length prefixes, and each track adds its bytes plus its
		// own 4-byte prefix. For example, meta "ab", package "xyz" and one track "t" give 8 + 2 +
		// 3 + 1 + 4 = 18 bytes.
		length += 8;
		length += metaUrlBytes.length;
		length += packageUrlBytes.length;
		List<byte[]> trackUrlArrs = new ArrayList<byte[]>();
		if(trackUrls != null && trackUrls.length > 0){		
			for(String trackUrl : trackUrls){
				// A null element in trackUrls throws here, since only the array itself is checked.
				byte[] trackUrlBytes = trackUrl.getBytes(PATH_CHARSET);
				trackUrlArrs.add(trackUrlBytes);
				length += trackUrlBytes.length;
				length += 4;
			}
		}
		ByteBuffer converter = ByteBuffer.allocate(length);
		converter.order(ByteOrder.nativeOrder());
		converter.putInt(metaUrlBytes.length);
		converter.put(metaUrlBytes);
		converter.putInt(packageUrlBytes.length);
		converter.put(packageUrlBytes);
		for(byte[] trackUrlBytes : trackUrlArrs){
			converter.putInt(trackUrlBytes.length);
			converter.put(trackUrlBytes);
		}
		byte[] paramsBytes = converter.array();
		
		return setParameter(P_SET_PACK_INFO, paramsBytes);
	}

	public int setTrackInfo(String bdFileUrl, String chFileUrl, String ftFileUrl, String segFileUrl) {
		// All four URLs are required; a null or empty one returns -101.
		if (TextUtils.isEmpty(bdFileUrl) || TextUtils.isEmpty(chFileUrl) || TextUtils.isEmpty(ftFileUrl)
				|| TextUtils.isEmpty(segFileUrl)) {
			return -101;
		}
		String[] urls = {bdFileUrl, chFileUrl, ftFileUrl, segFileUrl};
		int length = 0;
		List<byte[]> urlsArrs = new ArrayList<byte[]>();
		for(String url : urls){
			byte[] urlBytes = url.getBytes(PATH_CHARSET);
			urlsArrs.add(urlBytes);
			length += urlBytes.length;
			length += 4;
		}
		ByteBuffer converter = ByteBuffer.allocate(length);
		converter.order(ByteOrder.nativeOrder());
		for(byte[] urlBytes : urlsArrs){
			converter.putInt(urlBytes.length);
			converter.put(urlBytes);
		}
		byte[] paramsBytes = converter.array();
		
		return setParameter(P_SET_TRACK_INFO, paramsBytes);
	}

	public int setBPM(int bpm) {
		return setParameter(P_SET_BPM, bpm);
	}

	public int setRtReMixerVolume(int musicIndex, float db) {
		// Eight bytes: the int track index, then the float gain in dB.
		ByteBuffer converter = ByteBuffer.allocate(8);
		converter.order(ByteOrder.nativeOrder());
		converter.putInt(musicIndex);
		converter.putFloat(db);
		byte[] paramsBytes = converter.array();
		
		return setParameter(P_SET_TRACK_VOLUME, paramsBytes);
	}

	public int setSampleTracksVolume(float db) {
		ByteBuffer converter = ByteBuffer.allocate(4);
		converter.order(ByteOrder.nativeOrder());
		converter.putFloat(db);
		byte[] paramsBytes = converter.array();
		
		return setParameter(P_SET_SAMPLE_TRACKS_VOLUME, paramsBytes);
	}

	public int cleanSetVolume() {
		return setParameter(P_CLEAN_SET_TRACK_VOLUME, 0);
	}

	public int getBPM() {
		byte[] value = getParameter(P_GET_BPM, 0);
		// A null reply, or one shorter than 12 bytes, returns 0; otherwise the first two ints are
		// skipped and the third is returned.
		if (value == null || value.length < 12) {
			return 0;
		}
		ByteBuffer bb = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
		bb.getInt();
		bb.getInt();
		return bb.getInt();
	}

	public int getTrackBPM() {
		byte[] value = getParameter(P_GET_TRACK_BPM, 0);
		if (value == null || value.length < 12) {
			return 0;
		}
		ByteBuffer bb = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
		bb.getInt();
		bb.getInt();
		return bb.getInt();
	}

	@Override
	public int setEnabled(boolean enabled) {
		if(enabled){
			EffectInstanceCreator.loadLibrary(EFFECT_RTREMIXER);
		}		
		return super.setEnabled(enabled);
	}
}
