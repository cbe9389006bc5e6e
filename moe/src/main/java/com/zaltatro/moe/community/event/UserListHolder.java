/*
 * Event wrapping a list of users, stored as passed in a public field.
 */
package com.zaltatro.moe.community.event;

import com.zaltatro.moe.user.MoeUserEntity;

import java.util.List;

public class UserListHolder {
    public List<MoeUserEntity> users;

    public UserListHolder(List<MoeUserEntity> users){
        this.users = users;
    }
}
