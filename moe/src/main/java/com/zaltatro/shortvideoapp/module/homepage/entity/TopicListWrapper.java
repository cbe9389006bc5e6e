/*
 * Tags any list item object with a view-holder type, and optionally a topic id, so one list can
 * mix videos, banners and a create-topic entry. A caller picks the layout from getViewHoldType and
 * reads getEntity as the matching type.
 */
package com.zaltatro.shortvideoapp.module.homepage.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class TopicListWrapper implements Marker {

	public static final int VIEW_HOLDER_TYPE_VIDEO = 1;
	public static final int VIEW_HOLDER_TYPE_BANNER = 2;
	//item的视图类型：创建话题
	public static final int VIEW_HOLDER_TYPE_CREATE_TOPIC = 3;

	private String mTopicId;
	private Object mEntity;
	//item的视图类型
	private int mViewHoldType;


	public TopicListWrapper(Object entity , String topicId, int viewHoldType) {
		mViewHoldType = viewHoldType;
		mTopicId = topicId;
		mEntity = entity;
	}

	/**
	 * Leaves the topic id null, so getTopicId returns null for items built this way.
	 */
	public TopicListWrapper(Object entity, int viewHoldType) {
		mViewHoldType = viewHoldType;
		mEntity = entity;
	}

	public int getViewHoldType() {
		return mViewHoldType;
	}

	public String getTopicId() {
		return mTopicId;
	}

	public Object getEntity() {
		return mEntity;
	}

}
