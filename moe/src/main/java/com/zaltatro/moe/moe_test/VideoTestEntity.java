/*
 * Holds a video post's id, url, share count and cover image as plain bean fields. It answers the
 * share content contract with empty values: every share getter returns null and both share types
 * return 0, so none of the stored fields reach a sharer.
 */
package com.zaltatro.moe.moe_test;

import com.zaltatro.common.share.model.ShareContent;
import com.zaltatro.moe.base.BaseEntity;

public class VideoTestEntity implements ShareContent,BaseEntity{

    private int post_id;

    private String url;
    private int share_cnt;
    private String video_cover;

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public int getShare_cnt() {
        return share_cnt;
    }

    public void setShare_cnt(int share_cnt) {
        this.share_cnt = share_cnt;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The share getters ignore post_id, url, share_cnt and video_cover, so setting those fields
     * changes nothing a caller of the share contract reads.
     */
    @Override
    public String getShareWebpageUrl() {
        return null;
    }

    public String getShareMusicUrl() {
        return null;
    }

    @Override
    public String getShareBitmapUrl() {
        return null;
    }

    @Override
    public String getShareContent() {
        return null;
    }

    @Override
    public String getShareTitle() {
        return null;
    }

    @Override
    public String getShareSubtitleTitle() {
        return null;
    }

    @Override
    public String getShareCopyContent() {
        return null;
    }

    @Override
    public int getShareType() {
        return 0;
    }

    @Override
    public int getInShareType() {
        return 0;
    }

}
