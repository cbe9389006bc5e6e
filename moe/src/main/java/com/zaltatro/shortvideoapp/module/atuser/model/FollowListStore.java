/*
 * Declares a shared holder for a list of selected users and an int count, which AtUserPageView and
 * AtUserSearchView read when they set up their lists and result fragment.
 */
package com.zaltatro.shortvideoapp.module.atuser.model;

import com.zaltatro.shortvideoapp.common.facade.Service2;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;

import java.util.List;

public interface FollowListStore extends Service2 {

    void setUsers(List<SVMineFansFollowListEntity.SVMineFansFollowEntity> users);

    List<SVMineFansFollowListEntity.SVMineFansFollowEntity> getUsers();

    void setCount(int count);

    int getCount();
}
