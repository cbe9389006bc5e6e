package com.zaltatro.moe.community.entity;

import java.io.Serializable;

/** The activity ranking a post takes part in, as the post detail carries it; its name labels the entry. */
public class ActivityRankEntity implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
