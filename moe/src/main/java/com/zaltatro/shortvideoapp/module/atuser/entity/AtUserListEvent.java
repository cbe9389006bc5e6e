package com.zaltatro.shortvideoapp.module.atuser.entity;

import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;

import java.util.List;

/**
 * Posted when the @-user page closes, with the users chosen there.
 */
public class AtUserListEvent {
    public List<SVMineFansFollowListEntity.SVMineFansFollowEntity> users;
}
