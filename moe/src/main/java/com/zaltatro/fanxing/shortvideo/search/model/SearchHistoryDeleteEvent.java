package com.zaltatro.fanxing.shortvideo.search.model;

/**
 * Asks the search screen to delete one history word (keyword), or the whole history when keyword
 * is empty.
 */
public class SearchHistoryDeleteEvent {
    public String keyword;
}
