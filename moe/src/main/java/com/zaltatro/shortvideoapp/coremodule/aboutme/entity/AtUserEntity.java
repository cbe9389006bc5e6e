/*
 * Plain public-field record of a long id, a nick name and an int index.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class AtUserEntity implements Marker {
    public long kugou_id;

    public String nick_name;

    public int index;
}
