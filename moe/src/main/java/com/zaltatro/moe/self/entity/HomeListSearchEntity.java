/*
 * Pairs an image URL with a search keyword in a bean that implements BaseEntity.
 */
package com.zaltatro.moe.self.entity;

import com.zaltatro.moe.base.BaseEntity;

public class HomeListSearchEntity implements BaseEntity {
    private String imageUrl;
    /*** 搜索关键字*/
    private String searchKey;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
