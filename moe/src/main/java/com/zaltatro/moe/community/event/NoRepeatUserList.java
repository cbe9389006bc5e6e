/*
 * Wraps a list of users in an event; the list is stored as passed, not copied.
 */
package com.zaltatro.moe.community.event;

import com.zaltatro.moe.user.MoeUserEntity;

import java.util.ArrayList;

public class NoRepeatUserList {
    public ArrayList<MoeUserEntity> users;

    public NoRepeatUserList(ArrayList<MoeUserEntity> users){
        this.users = users;
    }
}
