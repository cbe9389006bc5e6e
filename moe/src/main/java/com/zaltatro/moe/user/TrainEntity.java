package com.zaltatro.moe.user;

import java.io.Serializable;

/** A user's plan ("train") as the profile carries it: its id, name and status (1 while it runs). */
public class TrainEntity implements Serializable {

    private String train_id;
    private String name;
    private int status;

    public String getTrain_id() {
        return train_id;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
