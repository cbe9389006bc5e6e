/*
 * Holds the app-wide configuration read from the server, with a built-in default for each field,
 * so that a missing key still yields a usable value. The class has an implicit no-arg constructor,
 * so Gson runs the field initializers first and only overwrites fields whose keys appear in the
 * JSON. A few getters go further: they also replace zero, negative or empty values with fallbacks.
 * Two of those getters write the fallback back into the field, so later reads see the repaired
 * value.
 */
package com.zaltatro.moe.splash.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.moe.base.BaseEntity;
import com.zaltatro.moe.utils.AppConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppConfigEntity implements BaseEntity,Serializable {
    public static final String ObjectFileName = "AppConfigEntity";

    /**
     * Starts from the constant avatar URL and keeps it unless the config supplies another value.
     */
    private String default_avatar = AppConstants.defaultAvatarUrl;

    /**
     * The host and duration initializers are the values used when the server omits these keys. The
     * duration is in whatever unit its callers apply.
     */
    private String api_host="api.primary.example";
    private String h5_host="h5.primary.example";
    private int splash_screen_duration=5;
    private String host="http://api.primary.example/";

    private int block_circle_post_comment_voice_duration_max=60;
    private int block_circle_post_comment_voice_duration_min=1;

    private int block_circle_post_voice_duration_max=60;
    private int block_circle_post_voice_duration_min=10;

    /**
     * Gson treats each dotted name as one literal JSON key such as "block.post.video.max_length",
     * not as a nested path, so the server object must be flat with these exact keys.
     */
    @SerializedName("block.post.video.max_length")
    private int block_post_video_max_length=60;//发布时，视频可选的最大时长（秒）
    @SerializedName("block.post.video.min_length")
    private int block_post_video_min_length=5;//发布时，视频可选的最小时长（秒）
    @SerializedName("block.post.edit_expire")
    private int block_post_edit_expire=48;//帖子重新编辑的时间限制（小时）
    @SerializedName("block.move.weibo_year")
    private int block_move_weibo_year=3;//可同步的微博帖子年限
    @SerializedName("block.move.switch")
    private int block_move_switch=0;//是否支持迁移微博（0-否，1-是）
    @SerializedName("block.move.max_cnt")
    private int block_move_max_cnt=10;//最大迁移次数

    /**
     * Starts empty. Its getter swaps in a fixed set of hosts whenever the list is null or empty.
     */
    @SerializedName("index.h5.domain")
    private List<String> indexH5Domain=new ArrayList<>();//host的白名单校验

    @SerializedName("index.welcome_url")
    private String index_welcome_url;//欢迎页url

    @SerializedName("block.recruit_url")
    private String block_recruit_url;//帖子列表页的 加入我们 链接

    /**
     * The width and rate defaults are repeated inside their getters, which restore them if the
     * server sends zero or a negative number.
     */
    @SerializedName("post.small_pic.width")
    private int postSmallPicWidth=600;
    @SerializedName("post.small_pic.rate")
    private float postSmallPicRate=1.28f;

    /**
     * Has no initializer, so it stays 0 when the key is absent. The getter treats 0 as "not
     * configured".
     */
    @SerializedName("upload.upload_img_multi_size.max_size")
    private int upload_img_multi_size_max_size;

    public int getPostSmallPicWidth() {
        // The getter repairs the field in place, so a server value of 0 or -5 becomes 600 for this
        // and every later call.
        if (postSmallPicWidth<=0){
            postSmallPicWidth=600;
        }
        return postSmallPicWidth;
    }

    public void setPostSmallPicWidth(int postSmallPicWidth) {
        this.postSmallPicWidth = postSmallPicWidth;
    }

    public float getPostSmallPicRate() {
        // Repairs the field in place just like the width getter. A server rate of 0 becomes 1.28
        // and stays so.
        if (postSmallPicRate<=0){
            postSmallPicRate=1.28f;
        }
        return postSmallPicRate;
    }

    public void setPostSmallPicRate(float postSmallPicRate) {
        this.postSmallPicRate = postSmallPicRate;
    }

    public List<String> getIndexH5Domain() {
        // If the list is null or the server sent [], it is replaced by a new list of four hosts
        // that is then kept in the field. The field itself is returned, so a caller that adds or
        // removes entries changes the stored configuration.
        if (indexH5Domain==null||indexH5Domain.size()==0){
            indexH5Domain =new ArrayList<>();
            indexH5Domain.add("h5.primary.example");
            indexH5Domain.add("h5.secondary.example");
            indexH5Domain.add("www.secondary.example");
            indexH5Domain.add("api.secondary.example");
        }
        return indexH5Domain;
    }

    public void setIndexH5Domain(List<String> indexH5Domain) {
        this.indexH5Domain = indexH5Domain;
    }

    //单个图片最大配置大小（单位——K）
    public int getUpload_img_multi_size_max_size() {
        // Returns 5000 without dividing when the value is 0, which is the case when the key is
        // absent. Any other value is integer-divided by 1024: 5242880 gives 5120 and 1000 gives 0.
        if (upload_img_multi_size_max_size==0){
            return 5000;
        }
        return upload_img_multi_size_max_size/1024;
    }

    public void setUpload_img_multi_size_max_size(int upload_img_multi_size_max_size) {
        this.upload_img_multi_size_max_size = upload_img_multi_size_max_size;
    }

    public int getBlock_move_max_cnt() {
        // Substitutes 10 for zero or negative values on each call without changing the field,
        // unlike the picture-size getters.
        return block_move_max_cnt<=0 ? 10 : block_move_max_cnt;
    }

    public void setBlock_move_max_cnt(int block_move_max_cnt) {
        this.block_move_max_cnt = block_move_max_cnt;
    }

    public int getBlock_move_switch() {
        return block_move_switch;
    }

    public void setBlock_move_switch(int block_move_switch) {
        this.block_move_switch = block_move_switch;
    }

    public int getBlock_move_weibo_year() {
        return block_move_weibo_year;
    }

    public void setBlock_move_weibo_year(int block_move_weibo_year) {
        this.block_move_weibo_year = block_move_weibo_year;
    }

    public int getBlock_post_edit_expire() {
        return block_post_edit_expire;
    }

    public void setBlock_post_edit_expire(int block_post_edit_expire) {
        this.block_post_edit_expire = block_post_edit_expire;
    }

    public String getIndex_welcome_url() {
        return index_welcome_url;
    }

    public void setIndex_welcome_url(String index_welcome_url) {
        this.index_welcome_url = index_welcome_url;
    }

    public String getBlock_recruit_url() {
        return block_recruit_url;
    }

    public void setBlock_recruit_url(String block_recruit_url) {
        this.block_recruit_url = block_recruit_url;
    }

    public int getBlock_post_video_max_length() {
        return block_post_video_max_length;
    }

    public void setBlock_post_video_max_length(int block_post_video_max_length) {
        this.block_post_video_max_length = block_post_video_max_length;
    }

    public int getBlock_post_video_min_length() {
        return block_post_video_min_length;
    }

    public void setBlock_post_video_min_length(int block_post_video_min_length) {
        this.block_post_video_min_length = block_post_video_min_length;
    }

    public int getBlock_circle_post_voice_duration_max() {
        return block_circle_post_voice_duration_max;
    }

    public void setBlock_circle_post_voice_duration_max(int block_circle_post_voice_duration_max) {
        this.block_circle_post_voice_duration_max = block_circle_post_voice_duration_max;
    }

    public String getDefault_avatar() {
        return default_avatar;
    }

    public void setDefault_avatar(String default_avatar) {
        this.default_avatar = default_avatar;
    }

    public String getApi_host() {
        return api_host;
    }
    public void setApi_host(String api_host) {
        this.api_host = api_host;
    }

    public String getH5_host() {
        return h5_host;
    }

    public void setH5_host(String h5_host) {
        this.h5_host = h5_host;
    }

    public int getSplash_screen_duration() {
        return splash_screen_duration;
    }

    public void setSplash_screen_duration(int splash_screen_duration) {
        this.splash_screen_duration = splash_screen_duration;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getBlock_circle_post_comment_voice_duration_max() {
        return block_circle_post_comment_voice_duration_max;
    }

    public void setBlock_circle_post_comment_voice_duration_max(int block_circle_post_comment_voice_duration_max) {
        this.block_circle_post_comment_voice_duration_max = block_circle_post_comment_voice_duration_max;
    }

    public int getBlock_circle_post_comment_voice_duration_min() {
        return block_circle_post_comment_voice_duration_min;
    }

    public void setBlock_circle_post_comment_voice_duration_min(int block_circle_post_comment_voice_duration_min) {
        this.block_circle_post_comment_voice_duration_min = block_circle_post_comment_voice_duration_min;
    }

    public int getBlock_circle_post_voice_duration_min() {
        return block_circle_post_voice_duration_min;
    }

    public void setBlock_circle_post_voice_duration_min(int block_circle_post_voice_duration_min) {
        this.block_circle_post_voice_duration_min = block_circle_post_voice_duration_min;
    }
}
