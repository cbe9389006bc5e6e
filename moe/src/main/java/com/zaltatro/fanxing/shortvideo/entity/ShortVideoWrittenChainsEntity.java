/*
 * Holds an entry with an image, two titles, a module string, an action type code and an Extra of
 * target parameters. The class offers only getters and no setters, so its values arrive through
 * the public fields.
 */
package com.zaltatro.fanxing.shortvideo.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class ShortVideoWrittenChainsEntity implements Marker {

    /**
     * Codes 1 to 6 for action_type; nothing here maps action_type to them, so callers compare
     * getAction_type against these.
     */
    public static final int TYPE_SHORT_VIDEO_TOPIC_DETAIL = 1;
    public static final int TYPE_SHORT_VIDEO_TOPIC_LIST = 2;
    public static final int TYPE_LIVE_ROOM_MOBILE_LIVE = 3;
    public static final int TYPE_LIVE_ROOM_PC_LIVE = 4;
    public static final int TYPE_SHORT_VIDEO_PLAY = 5;
    public static final int TYPE_H5_PAGE = 6;
    public String img = "";
    public String title1 = "";
    public String title2 = "";
    public String module = "";
    public int action_type;
    public ShortVideoWrittenChainsEntity.Extra params;

    public String getImg() {
        return img;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public int getAction_type() {
        return action_type;
    }

    public String getModule() {
        return module;
    }

    public Extra getParams() {
        return params;
    }

    /**
     * Private fields with getters only; getLiveRoomCover returns cover and getLiveRoomid returns
     * room_id, and the string fields default to empty while the long ids default to 0.
     */
    public static class Extra implements Marker {

        private String topic_id = "";
        private String cover = "";
        private long room_id;
        private long kugou_id ;
        private String video_id = "";
        private String link = "";

        public String getTopicId() {
            return topic_id;
        }

        public long getKugouId() {
            return kugou_id;
        }

        public String getLiveRoomCover() {
            return cover;
        }

        public long getLiveRoomid() {
            return room_id;
        }

        public String getVideoId() {
            return video_id;
        }

        public String getLink() {
            return link;
        }
    }
}
