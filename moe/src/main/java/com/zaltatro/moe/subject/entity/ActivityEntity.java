/*
 * Holds one topic activity with snake_case fields and exposes it through the ShareContent methods,
 * so sharing code can build a share from it. The share target is h5_url and the share image is
 * img_url. The share text and copy text are built from description or title plus that same URL.
 * The subtitle, the two share type codes and the empty music URL are fixed and do not depend on
 * any field.
 */
package com.zaltatro.moe.subject.entity;

import com.zaltatro.common.share.model.ShareContent;
import com.zaltatro.moe.base.BaseEntity;

import java.util.List;

public class ActivityEntity implements ShareContent, BaseEntity {
    private String description;

    private String h5_url;

    private int post_cnt;

    private int weight;

    private String title;

    private int to_time;

    private int topic_id;

    private String reward;

    private String topic_name;

    private String join_way;

    private int from_time;

    private String judge_way;

    private int status;

    /**
     * Starts at 0 until setTime_status is called; the other int fields also start at 0, as Java
     * defaults them.
     */
    private int time_status = 0;

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public int getPost_cnt() {
        return post_cnt;
    }

    public void setPost_cnt(int post_cnt) {
        this.post_cnt = post_cnt;
    }


    public int getTime_status() {
        return time_status;
    }

    public void setTime_status(int time_status) {
        this.time_status = time_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getJoin_way() {
        return join_way;
    }

    public void setJoin_way(String join_way) {
        this.join_way = join_way;
    }

    public int getFrom_time() {
        return from_time;
    }

    public void setFrom_time(int from_time) {
        this.from_time = from_time;
    }

    public String getJudge_way() {
        return judge_way;
    }

    public void setJudge_way(String judge_way) {
        this.judge_way = judge_way;
    }

    public int getTo_time() {
        return to_time;
    }

    public void setTo_time(int to_time) {
        this.to_time = to_time;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * These fields sit below their accessors; where a field is declared has no effect in Java, so
     * they behave like the fields above.
     */
    private String img_url;
    private int id;
    /**
     * Elements are typed only as Object, so code reading judge must check or cast each one itself;
     * the list is null until setJudge is called.
     */
    private List<Object> judge;


    public List<Object> getJudge() {
        return judge;
    }

    public void setJudge(List<Object> judge) {
        this.judge = judge;
    }

    @Override
    public String getShareWebpageUrl() {
        // getShareContent and getShareCopyContent append this same value, so changing h5_url
        // changes all three share outputs.
        return h5_url;
    }

    public String getShareMusicUrl() {
        // Returns an empty string for every instance, so no field supplies a music URL.
        return "";
    }

    @Override
    public String getShareBitmapUrl() {
        return img_url;
    }

    @Override
    public String getShareContent() {
        // Concatenation puts no separator between the description and the URL and turns a null
        // into the text "null"; for example, description "x" and h5_url "y" give "xy" followed by
        // the fixed download notice.
        return description + getShareWebpageUrl() + " （更多精彩动态，下载cosama app：http://h5.app.example/static/html/download.html）";
    }

    @Override
    public String getShareTitle() {
        return title;
    }

    @Override
    public String getShareSubtitleTitle() {
        // A constant subtitle that no field of the entity affects.
        return "话题活动已开幕，快来给喜欢的爱豆应援吧！";
    }

    @Override
    public String getShareCopyContent() {
        // String.format also renders a null title or URL as "null"; for example, title "A" and
        // h5_url "B" give "A，快来围观吧~B".
        return String.format("%s，快来围观吧~%s", title, getShareWebpageUrl());
    }

    @Override
    public int getShareType() {
        // Constant code, the same for every instance; no field changes it.
        return 121;
    }

    @Override
    public int getInShareType() {
        return 4;
    }
}
