package com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * One catalogue of beat templates as the server lists it; the client adds a "more" entry with id -1.
 */
public class CatalogEntity implements Marker {
    private int id;
    private String name;
    private String cover;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }
}
