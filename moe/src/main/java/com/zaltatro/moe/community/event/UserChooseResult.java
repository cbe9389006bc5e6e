/*
 * Result of choosing users: a count and the chosen list, both stored as given and set
 * independently of each other.
 */
package com.zaltatro.moe.community.event;

import com.zaltatro.moe.user.MoeUserEntity;

import java.util.ArrayList;

public class UserChooseResult {
    public int userCount;
    public ArrayList<MoeUserEntity> users;

    public UserChooseResult(int userCount,ArrayList<MoeUserEntity> users){
        this.userCount = userCount;
        this.users = users;
    }
}
