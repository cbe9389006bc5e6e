package com.zaltatro.moe.videoupload.eidtvideo;

import java.io.Serializable;

/**
 * A colour filter of the video editor: its name and picture in the filter list, the identity of its file under the
 * filters folder (empty for "no filter"), and the strength it is applied with.
 */
public class VideoFilter implements Serializable {
    private String name;
    private String img;
    private String identity;
    private float strength;
    /** The filter's place in the server's filter list, tracked when a video is sent with it. */
    private int order;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public float getStrength() {
        return strength;
    }

    public int getOrder() {
        return order;
    }
}
