/*
 * Serializable BaseEntity describing one item of a block: its title, type and id, an optional H5
 * page URL and a route type, with plain getters and setters and an explicit no-argument
 * constructor.
 */
package com.zaltatro.moe.community.entity;

import com.zaltatro.moe.base.BaseEntity;

import java.io.Serializable;

public class BlockInfoEntity implements BaseEntity, Serializable {

    public BlockInfoEntity() {
    }

    private int block_id;
    private String item_title;
    private int item_type;
    private int item_id;
    private String h5_url;
    /**
     * Stored as given. The class does not relate route_type to h5_url or item_type, so choosing
     * between them is left to callers.
     */
    private int route_type;


    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }


    public int getRoute_type() {
        return route_type;
    }

    public void setRoute_type(int route_type) {
        this.route_type = route_type;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public String getItem_title() {
        return item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public int getBlock_id() {
        return block_id;
    }

    public void setBlock_id(int block_id) {
        this.block_id = block_id;
    }

}
