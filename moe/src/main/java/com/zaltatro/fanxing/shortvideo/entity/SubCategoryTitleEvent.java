package com.zaltatro.fanxing.shortvideo.entity;

/**
 * Gives the sub-category screen the title to show.
 */
public class SubCategoryTitleEvent {
    public String title;

    public SubCategoryTitleEvent(String title) {
        this.title = title;
    }
}
