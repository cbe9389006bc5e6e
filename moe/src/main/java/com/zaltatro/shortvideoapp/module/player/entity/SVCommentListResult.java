/*
 * Holds a page of SVComment entries with status, message, total count, page count and current page
 * fields.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class SVCommentListResult implements Marker {
	public List<SVComment> list;
	public String msg;
	public String childrenid;
	public int status;
	public int count;
	public int maxPage;
	public int current_page;
}
