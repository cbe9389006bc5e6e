/*
 * Holds a web page item (id, title, URL, image, creation and top times, an origin marker and a
 * generic tag) that can be serialized and shared. It implements ShareContent by mapping share
 * fields onto its own: the page URL is the link, shareImageUrl is the image, and title is the
 * share title. The share text and copy text are built from the title and URL plus a fixed download
 * notice.
 */
package com.zaltatro.moe.h5;

import com.zaltatro.common.share.model.ShareContent;

import java.io.Serializable;

public class H5Entity<T> implements ShareContent,Serializable{
    private static final long serialVersionUID = 1L;

    public static final String FROM_TYPE_CREATE_PLATE = "FROM_TYPE_CREATE_PLATE";
    private String id;
    private String title;
    private String url;
    private String imgUrl;
    private long creatTime;
    private String topTime;
    private String shareImageUrl;
    private String fromType;
    /**
     * Not transient, so serializing an entity whose tag is not Serializable fails with
     * NotSerializableException; toString leaves it out.
     */
    private T tag;

    public H5Entity(){}

    /**
     * Leaves shareImageUrl, fromType and tag null until their setters are called.
     */
    public H5Entity(String id, String title, String url, String imgUrl, long creatTime, String topTime) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.imgUrl = imgUrl;
        this.creatTime = creatTime;
        this.topTime = topTime;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public String getTopTime() {
        return topTime;
    }

    public void setTopTime(String topTime) {
        this.topTime = topTime;
    }

    public T getTag() {
        return tag;
    }

    public void setTag(T tag) {
        this.tag = tag;
    }

    /**
     * The text is labelled "Topic" and leaves out the tag.
     */
    @Override
    public String toString() {
        return "Topic{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", creatTime=" + creatTime +
                ", topTime='" + topTime + '\'' +
                ", shareImageUrl='" + shareImageUrl + '\'' +
                ", fromType='" + fromType + '\'' +
                '}';
    }

    @Override
    public String getShareWebpageUrl() {
        return getUrl();
    }

    public String getShareMusicUrl() {
        return null;
    }

    @Override
    public String getShareBitmapUrl() {
        return getShareImageUrl();
    }

    @Override
    public String getShareContent() {

        // Produces "<title> url " followed by a fixed notice; for title "A" and url "u" it begins
        // "<A> u  ". String.format prints a null title or url as "null".
        return String.format("<%s> %s ", getShareTitle(), getUrl()) + " （更多精彩动态，下载cosama app：http://h5.app-download.example/static/html/download.html）";
    }

    @Override
    public String getShareTitle() {
        return getTitle();
    }

    @Override
    public String getShareSubtitleTitle() {
        return "";
    }

    /**
     * The copy text is the same as the share text.
     */
    @Override
    public String getShareCopyContent() {
        return getShareContent();
    }

    /**
     * Returns the same constant code for every instance, as getInShareType does.
     */
    @Override
    public int getShareType() {
        return 1;
    }

    @Override
    public int getInShareType() {
        return 4;
    }
}
