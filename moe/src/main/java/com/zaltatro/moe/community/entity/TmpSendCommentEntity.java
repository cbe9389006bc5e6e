/*
 * Holds temporary state while a comment is being sent: a busy flag, a position, a first visible
 * position with a top offset, and a list of replies waiting for deletion.
 */
package com.zaltatro.moe.community.entity;

import java.util.ArrayList;

public class TmpSendCommentEntity {
	/**
	 * Public, so it can be read or written directly as well as through isSendComent and
	 * setSendComent.
	 */
	public boolean isSendComent = false;// 是否正在发布评论，闲置则将此项设为false
	public int position;
	private int firstVisiblePosition;
	private int top;
	/**
	 * Starts empty rather than null; getWillDelList returns this same list, not a copy.
	 */
	public ArrayList<CmyReplyEntity> willDelList = new ArrayList<>();

	public int getFirstVisiblePosition() {
		return firstVisiblePosition;
	}

	public void setFirstVisiblePosition(int firstVisiblePosition) {
		this.firstVisiblePosition = firstVisiblePosition;
	}

	public int getTop() {
		return top;
	}

	public ArrayList<CmyReplyEntity> getWillDelList() {
		return willDelList;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public boolean isSendComent() {
		return isSendComent;
	}

	public void setSendComent(boolean isSendComent) {
		this.isSendComent = isSendComent;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public TmpSendCommentEntity() {
	}
	
	
}
