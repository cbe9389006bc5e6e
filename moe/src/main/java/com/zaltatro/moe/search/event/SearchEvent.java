/*
 * Carries a keyword and its source path over EventBus; only the keyword can be read back.
 */
package com.zaltatro.moe.search.event;

public class SearchEvent {

    private String keyword;

    private String sourcePath;

    public String getKeyword() {
        return keyword;
    }


    public void setKeyword(String key) {
        this.keyword = key;
    }


    public void setSourcePath(String soucePath) {
        this.sourcePath = soucePath;
    }
}
