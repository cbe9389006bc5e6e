/*
 * Page of liked-video entries with a hasNext flag; each entry holds cover, title, time and video
 * id, plus an image, nick name and two int ids.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class SVMineLikeListEntity implements Marker {

    public boolean hasNext;
    public List<SVMineLikeEntity> list;

    public static class SVMineLikeEntity implements Marker {
        public String cover;
        public long time;
        public String title;
        public String video_id;

        public String img; // 头像
        public String nick_name; // 昵称
        public int user_id; // 秀场id
        public int kugou_id; // 酷狗id
    }

}
