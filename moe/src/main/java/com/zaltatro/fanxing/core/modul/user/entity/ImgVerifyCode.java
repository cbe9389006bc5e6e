/*
 * Bundles an image verification challenge (its key, the bitmap and the URL, all fixed at
 * construction) with a ticket that starts null and is attached later through setTicket.
 */
package com.zaltatro.fanxing.core.modul.user.entity;

import android.graphics.Bitmap;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class ImgVerifyCode implements Marker {
	public final String mVerifyKey;
	public final Bitmap mVerifyCode;
	public final String mUrl;
	private String mTicket;

	public ImgVerifyCode(String verifyKey, Bitmap verifyCode, String url) {
		mVerifyKey = verifyKey;
		mVerifyCode = verifyCode;
		mUrl = url;
	}

	public void setTicket(String ticket) {
		mTicket = ticket;
	}

	public String getTicket() {
		return mTicket;
	}
}
