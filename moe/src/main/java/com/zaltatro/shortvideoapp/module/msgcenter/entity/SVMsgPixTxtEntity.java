/*
 * Holds one picture-and-text notice and decides which list layout it uses. getMsgTypeId derives
 * the layout from action_type and from whether img is empty. Equality and hashing depend on id
 * alone, so two notices with the same id are treated as equal.
 */
package com.zaltatro.shortvideoapp.module.msgcenter.entity;

import android.text.TextUtils;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SVMsgPixTxtEntity implements Marker {

    public long id;
    public String img = "";
    public String title = "";
    public String content = "";
    public long create_time;
    public int action_type;
    public ExtraParams extra;

    public @interface MsgTypeId {
        //大图+文字
        int BIG_PIC_TXT = 0;
        //小图+文字
        int SMALL_PIC_TXT = 1;
        //视频+文字
        int VIDEO_PIC_TXT = 2;
        //纯文字
        int ONLY_TXT = 3;
        //底部提示
        int FOOTER_TV = 4;
        //上传作品
        int TYPE_UPLOAD_APPLY = 6;
        //类别总数
        int TYPE_COUNT = 5;
    }

    /**
     * Starts at SMALL_PIC_TXT but is overwritten on every getMsgTypeId call.
     */
    @SVMsgPixTxtEntity.MsgTypeId
    private int msgTypeId = 1;

    public int getMsgTypeId() {
        // Rules are checked in order: action_type 112 gives VIDEO_PIC_TXT; 119, 120 or 122 give
        // TYPE_UPLOAD_APPLY; otherwise an empty img gives ONLY_TXT and any other img gives
        // SMALL_PIC_TXT. For example, action_type 5 with img "" yields ONLY_TXT.
        if (action_type == 112) {
            msgTypeId = SVMsgPixTxtEntity.MsgTypeId.VIDEO_PIC_TXT;
        } else if (action_type == 119 || action_type == 120 || action_type == 122) {
            msgTypeId = SVMsgPixTxtEntity.MsgTypeId.TYPE_UPLOAD_APPLY;
        } else {
            if (TextUtils.isEmpty(this.img)) {
                msgTypeId = SVMsgPixTxtEntity.MsgTypeId.ONLY_TXT;
            } else {
                msgTypeId = SVMsgPixTxtEntity.MsgTypeId.SMALL_PIC_TXT;
            }
        }
        return msgTypeId;
    }

    public void setMsgTypeId(int msgTypeId) {
        this.msgTypeId = msgTypeId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SVMsgPixTxtEntity)) return false;

        SVMsgPixTxtEntity that = (SVMsgPixTxtEntity) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its halves, consistent with equals on id; for
        // example, id 0x100000005 gives 1 ^ 5 = 4.
        return (int) (id ^ (id >>> 32));
    }

    public class ExtraParams implements Marker {
        public String videoId = "";
        public String topicId = "";
        public String activityUrl = "";
        public String audio_id = "";
        public String user_audio_id = "";
        //原视频ID
        public String oriVideoId = "";
        public String event = "";
        public String vip_code = "";
    }


}
