package com.zaltatro.moe.user;

import java.io.Serializable;

/** A coser's place on the daily ranking: the place, its label, the repute points and the ranking page. */
public class UserCoserRankEntity implements Serializable {

    private int rank;
    private String rank_str;
    private String repute_value;
    private String url;

    public int getRank() {
        return rank;
    }

    public String getRank_str() {
        return rank_str;
    }

    public String getRepute_value() {
        return repute_value;
    }

    public String getUrl() {
        return url;
    }
}
