/*
 * Holds status and error fields, two message strings and an addid integer.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SVCommentResult implements Marker {
	public String msg;
	public int status;
	public int addid;
	public int err_code;
	public String message;
}
