/*
 * Groups followed users under a title; FollowGroupProtocol hands its callback a list of these
 * groups, and AtUserPageView receives such lists.
 */
package com.zaltatro.shortvideoapp.module.atuser.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;

import java.util.List;

public class UserCatalogGroupEntity implements Marker {

    public String title;
    public List<SVMineFansFollowListEntity.SVMineFansFollowEntity> focusUsers;
}
