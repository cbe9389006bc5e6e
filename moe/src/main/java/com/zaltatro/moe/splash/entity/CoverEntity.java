/*
 * Models one splash-screen cover delivered by the server: its display window, weight, status, a
 * set of image URLs in several resolutions, and an extra payload that says where a tap should
 * lead. getImg_url picks the image whose size label matches the screen density bucket. onClick
 * reads click_type and uses the matching fields of extra to open a web page, a user page, a block
 * list or a post detail, recording a tracking event first for the last two.
 */
package com.zaltatro.moe.splash.entity;

import android.content.Context;

import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.stats.PostTrack;

import java.util.Arrays;

public class CoverEntity {

    private int status;
    private String remark;
    private int click_type;
    private int weight;
    private ExtraBean extra;
    private long from_time;
    private long create_time;
    private long to_time;
    private int id;
    /**
     * Each entry pairs a URL with a size label in "widthxheight" form. getImg_url compares these
     * labels against exactly "720x1280", "1080x1920" and "1080x2048".
     */
    private ImageInfo[] img_urls;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getClick_type() {
        return click_type;
    }

    public void setClick_type(int click_type) {
        this.click_type = click_type;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public long getFrom_time() {
        return from_time;
    }

    public void setFrom_time(long from_time) {
        this.from_time = from_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getTo_time() {
        return to_time;
    }

    public void setTo_time(long to_time) {
        this.to_time = to_time;
    }

    public ImageInfo[] getImg_urls() {
        return img_urls;
    }

    public void setImg_urls(ImageInfo[] img_urls) {
        this.img_urls = img_urls;
    }

    public int getId() {
        return id;

    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg_url() {
        // Maps the density read from the application onto three buckets. For example, 320 gives
        // 720x1280, 440 gives 1080x1920 and 560 gives 1080x2048.
        String size;
        int dpi = MyApplication.getInstance().PhoneDpi;
        if (dpi <= 320) {
            size = "720x1280";
        } else if (dpi <= 480) {
            size = "1080x1920";
        } else {
            size = "1080x2048";
        }
        // Returns the first entry whose label equals the bucket string exactly. This needs
        // img_urls to be non-null and each entry's size to be non-null.
        for (ImageInfo info : img_urls) {
            if (info.getSize().equals(size)) {
                return info.getUrl();
            }
        }
        // If no label matches, the first image is used, so the array must hold at least one entry.
        return getImg_urls()[0].getUrl();
    }

    @Override
    public String toString() {
        return "CoverEntity{" +
                "status=" + status +
                ", remark='" + remark + '\'' +
                ", click_type=" + click_type +
                ", weight=" + weight +
                ", extra=" + extra +
                ", from_time=" + from_time +
                ", create_time=" + create_time +
                ", to_time=" + to_time +
                ", img_urls=" + Arrays.toString(img_urls) +
                ", id=" + id +
                '}';
    }

    public static class ExtraBean {
        private int post_type;
        private String url;
        private String user_id;
        private int block_id;
        private int post_id;


        public int getPost_type() {
            return post_type;
        }

        public void setPost_type(int post_type) {
            this.post_type = post_type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public int getBlock_id() {
            return block_id;
        }

        public void setBlock_id(int block_id) {
            this.block_id = block_id;
        }

        public int getPost_id() {
            return post_id;
        }

        public void setPost_id(int post_id) {
            this.post_id = post_id;
        }
    }
    /**
     * Declared as a non-static inner class, so each instance belongs to an enclosing CoverEntity.
     */
    public class ImageInfo {

        private String url;
        private String size;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }
    }


    /**
     * Types 1 to 4 all dereference getExtra(), so extra must be present for them. Any other
     * click_type, including the default 0, does nothing.
     */
    public void onClick(Context context){
        switch (getClick_type()){
            case 1:
                H5Activity.startActivity(context,getExtra().getUrl(),"");
                break;
            case 2:
                MoeVisitorActivity.startActivity(context,getExtra().getUser_id());
                break;
            case 3:
                // The tracking call runs before navigation, so the event is recorded even if
                // opening the list fails afterwards.
                PostTrack.trackPostQzClick11("13",String.valueOf(getExtra().getBlock_id()));
                Navigator.openCommunityInfoList(context, "", getExtra().getBlock_id(), "",null);
                break;
            case 4:
                PostTrack.trackPostTzClick21("12",String.valueOf(getExtra().getPost_id()));
                Navigator.openCommunityDetailFromPath(context, getExtra().getPost_id(), null,getExtra().getPost_type(), null);
                break;

        }
    }

}
