/*
 * Holds a status code, a message, one SVComment and paging fields for a single-comment result.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SVCommentDetailResult implements Marker {
	public int status;
	public String msg;
	public String childrenid;
	public SVComment oneComment;
	public int current_page;
}
