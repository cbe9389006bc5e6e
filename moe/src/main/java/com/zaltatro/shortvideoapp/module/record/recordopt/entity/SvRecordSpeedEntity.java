/*
 * Describes one recording speed choice as a slot index, a speed code and a label, and builds the
 * default five-choice list from slowest to fastest.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class SvRecordSpeedEntity {

	public int index;
	public int speedId;
	public String desc;
	
	public static SvRecordSpeedEntity create(int index, int speedId, String desc){
		SvRecordSpeedEntity entity = new SvRecordSpeedEntity();
		entity.index = index;
		entity.speedId = speedId;
		entity.desc = desc;
		return entity;
	}
	
	public static List<SvRecordSpeedEntity> getDefaultList(){
		List<SvRecordSpeedEntity> list = new ArrayList<SvRecordSpeedEntity>();
		// index is the list position while speedId is an SvRecordSpeed code, so the two differ:
		// slot 2 holds SPEED_NORMAL (0) and slot 4 holds SPEED_FOUR_TIMES (1).
		list.add(create(0, 4, "极慢"));
		list.add(create(1, 3, "慢"));
		list.add(create(2, 0, "标准"));
		list.add(create(3, 2, "快"));
		list.add(create(4, 1, "极快"));
		return list;
	}
	
	
	@Retention(RetentionPolicy.SOURCE)
	public @interface SvRecordSpeed{
		public static final int SPEED_FOUR_TIMES = 1;	//四倍
		public static final int SPEED_DOUBLE = 2;		//二倍
		public static final int SPEED_HALF = 3;	//半倍
		public static final int SPEED_QUARTER = 4;		//1/4
		public static final int SPEED_NORMAL = 0;		//标准		
	}

}
