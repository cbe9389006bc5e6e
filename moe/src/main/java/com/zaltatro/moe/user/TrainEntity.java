package com.zaltatro.moe.user;

import java.io.Serializable;

/** A user's plan ("train") as the profile carries it: its id and name. */
public class TrainEntity implements Serializable {

    private String train_id;
    private String name;

    public String getTrain_id() {
        return train_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
