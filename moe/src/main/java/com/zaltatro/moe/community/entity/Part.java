package com.zaltatro.moe.community.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of circles (a "part" of the circle square): its id and name, the tag picture shown beside the name,
 * and the circles it holds. The ids "-1" (hot) and "-2" (new) are groups the client makes itself.
 */
public class Part implements Serializable {
    private String group_id;
    private String group_name;
    private String group_tag_url;
    private ArrayList<Plate> list;
    private boolean check;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_tag_url() {
        return group_tag_url;
    }

    public void setGroup_tag_url(String group_tag_url) {
        this.group_tag_url = group_tag_url;
    }

    public ArrayList<Plate> getList() {
        return list;
    }

    public void setList(ArrayList<Plate> list) {
        this.list = list;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
