package com.zaltatro.moe.news.entity;


/**
 * The content of a reply, like, circle or official message: besides the text, the reply's pictures, recording\nand text, the post's title, the object replied to (obj_type 0 a plan) and the title and picture of an official message.
 */
public class NewsCommContentEntity extends BaseNewsContent {
    private String[] reply_image;
    private String reply_record;
    private String reply_content;
    private String post_title;
    private int obj_type;
    private String obj_id;
    private String title;
    private String img_url;

    public String[] getReply_image() {
        return reply_image;
    }

    public String getReply_record() {
        return reply_record;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getPost_title() {
        return post_title;
    }

    public int getObj_type() {
        return obj_type;
    }

    public String getObj_id() {
        return obj_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
