package com.zaltatro.fanxing.shortvideo.search.adapter;

/**
 * A search result list that marks the searched keyword in its rows.
 */
public interface SearchAdapterApi {
    void setKeyword(String keyword);
}
