/*
 * Plain record pairing a long user id with an int follow flag.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class FollowStateModel implements Marker {
    public long userId;
    public int isFollow;
}
