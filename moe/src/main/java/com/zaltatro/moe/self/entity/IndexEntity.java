package com.zaltatro.moe.self.entity;

import com.zaltatro.moe.plan.entity.PlanEntity;
import com.zaltatro.moe.widget.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's index (index/index/), read by Gson from the reply's "data": the banners, the icon
 * row, the weekly capsule, the search box's rotating topics, the picture search row and the plans.
 */
public class IndexEntity {
    private ArrayList<Banner> banner;
    private ArrayList<Banner> icon_banner;
    private CapsuleEntity capsule;
    private ArrayList<Topic> search_topics;
    private ArrayList<HomeListSearchEntity> homeListSearchEntities;
    private List<PlanEntity> plans;

    /** A topic the search box shows as its hint. */
    public static class Topic {
        private String name;

        public String getName() {
            return name;
        }
    }

    public ArrayList<Banner> getBanner() {
        return banner;
    }

    public ArrayList<Banner> getIcon_banner() {
        return icon_banner;
    }

    public CapsuleEntity getCapsule() {
        return capsule;
    }

    public ArrayList<Topic> getSearch_topics() {
        return search_topics;
    }

    public ArrayList<HomeListSearchEntity> getHomeListSearchEntities() {
        return homeListSearchEntities;
    }

    public List<PlanEntity> getPlans() {
        return plans;
    }

    public void setPlans(List<PlanEntity> plans) {
        this.plans = plans;
    }
}
