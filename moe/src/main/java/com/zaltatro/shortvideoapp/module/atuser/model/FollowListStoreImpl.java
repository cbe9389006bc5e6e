/*
 * Keeps the users list and the count in memory. setUsers stores the caller's list reference, so
 * changes made by either side are shared, and getUsers never returns null.
 */
package com.zaltatro.shortvideoapp.module.atuser.model;

import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;

import java.util.ArrayList;
import java.util.List;

public class FollowListStoreImpl implements FollowListStore {
    private List<SVMineFansFollowListEntity.SVMineFansFollowEntity> users = new ArrayList<>();
    private int count;

    @Override
    public void setUsers(List<SVMineFansFollowListEntity.SVMineFansFollowEntity> users) {
        this.users = users;
    }

    @Override
    public List<SVMineFansFollowListEntity.SVMineFansFollowEntity> getUsers() {
        // A null given to setUsers is replaced here by an empty list that is kept, so repeated
        // calls return the same list object.
        if (users == null) {
            users = new ArrayList<>();
        }
        return users;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }
}
