/*
 * Plain data for one co-star message; its strings default to empty, except video_id, which
 * defaults to "0", so none of them start null.
 */
package com.zaltatro.shortvideoapp.module.msgcenter.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SVMsgCostarEntity implements Marker {

     public long msg_id;
     public long time;
     public long kugou_id;
     public String nick_name = "";
     public String video_id = "0";
     public String video_cover = "";
     public String target_video_title = "";

     public String title = "";
     public String desc = "";

}
