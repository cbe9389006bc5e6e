/*
 * Keeps the keyword in one field: getKeyword returns null until setKeyword runs, and after that
 * the last value passed, null included.
 */
package com.zaltatro.fanxing.shortvideo.search.keyword;

public class KeywordHolderImpl implements KeywordHolder {
    private String keyword;

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
