/*
 * Event pairing a user with an integer action type, both public and set by the constructor.
 */
package com.zaltatro.moe.community.event;

import com.zaltatro.moe.user.MoeUserEntity;

public class UserAction {
    public MoeUserEntity user;
    public int actionType;
    public UserAction(MoeUserEntity user, int actionType){
        this.user = user;
        this.actionType = actionType;
    }
}
