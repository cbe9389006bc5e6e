/*
 * Holds a keyword and an int source together as two public, mutable fields.
 */
package com.zaltatro.fanxing.shortvideo.search.model;

public class SearchKeyword {
    public String keyword;
    public int source;
    public SearchKeyword(String keyword,int source) {
        this.keyword = keyword;
        this.source = source;
    }
}
