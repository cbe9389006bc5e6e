package com.zaltatro.moe.widget.banner;

import com.zaltatro.moe.self.entity.CapsuleEntity;

import java.io.Serializable;

/**
 * A banner as the server sends it: the picture, its name, whether it wears a red dot, and what a
 * tap opens ({@link #getClick_type()} picks the target, {@link #getExtra()} holds its ids and url). The home
 * capsule is the same tap target without a name, so a banner is a capsule with a name.
 */
public class Banner extends CapsuleEntity implements Serializable {

    private int id;
    private int is_reddot;
    private String name;

    public int getId() {
        return id;
    }

    public int getIs_reddot() {
        return is_reddot;
    }

    public String getName() {
        return name;
    }
}
