package com.zaltatro.moe.district.entity;

public interface TypedItem {
    /**
     * Lets one list hold mixed items, each reporting its own int type code.
     */
    int getType();

    /**
     * The item's payload (a post, a list of circles or users), or null when it carries none.
     */
    Object getData();
}
