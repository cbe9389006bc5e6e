/*
 * Groups a video id, share URL and cover bitmap with a flag, shouldRecycleCover, kept alongside
 * the bitmap.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

import android.graphics.Bitmap;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SVCaptureEntity implements Marker {
	public String videoId;
	
	public String shareUrl;
	
	public Bitmap coverBitmap;
	
	public boolean shouldRecycleCover;
}
