/*
 * Topic row entry that holds a list of banner entities and always reports the topic data type
 * string used by createBannerDatas.
 */
package com.zaltatro.fanxing.category.entity;

import com.zaltatro.fanxing.core.modul.livehall.entity.BannerIndexEntity;
import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

/**
 * 话题 实体类
 */
public class SVCategoryTopicEntity implements CategoryEntry, Marker {

	public List<BannerIndexEntity> bannerEntities;

	@Override public String getData_type() {
		return "DATA_TYPE_TOPIC";
	}
}
