/*
 * Carries the header data that SubjectFaceActivity passes to its adapter: banner and demand text
 * plus a list of SubjectEntity topics.
 */
package com.zaltatro.moe.subject.entity;

import com.zaltatro.moe.base.BaseEntity;

import java.util.ArrayList;

public class FaceEntity implements BaseEntity{

	private String demand_small;

	/**
	 * banner, demand and topics start non-null (an empty string or an empty list) unless a setter
	 * passes null, but demand_small has no initial value and starts null.
	 */
	private String banner = "";

	private String demand = "";

    private ArrayList<SubjectEntity> topics = new ArrayList<>();

	public String getDemand_small() {
		return demand_small;
	}

	public void setDemand_small(String demand_small) {
		this.demand_small = demand_small;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getDemand() {
		return demand;
	}

	public void setDemand(String demand) {
		this.demand = demand;
	}

	public ArrayList<SubjectEntity> getTopics() {
		return topics;
	}

	public void setTopics(ArrayList<SubjectEntity> topics) {
		this.topics = topics;
	}
}
