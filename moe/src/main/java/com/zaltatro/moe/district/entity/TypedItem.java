package com.zaltatro.moe.district.entity;

public interface TypedItem {
    /**
     * Lets one list hold mixed items, each reporting its own int type code.
     */
    int getType();
}
