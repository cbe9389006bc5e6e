/*
 * Describes one row of the message center, keyed by a MsgTagId, and maps each tag to its label,
 * page title, default text, list fragment and click event. An instance starts with only its tag,
 * and toUpdateMsg later fills in content, time, video id and unread count. While the content is
 * empty, getMsgContent falls back to the tag's default text. The static helpers switch on the same
 * tag constants, and a tag with no case, such as NEW_FOCUS, gets an empty string, a null class or
 * no event.
 */
package com.zaltatro.shortvideoapp.module.msgcenter.entity;

import android.text.TextUtils;

import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.SVMineCommentListFragment;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.SVMineFasListFragment;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.SVMineLikeListFragment;
import com.zaltatro.shortvideoapp.module.msgcenter.ui.SVMsgAtmeListFragment;
import com.zaltatro.shortvideoapp.module.msgcenter.ui.SVMsgHeyanListFragment;
import com.zaltatro.shortvideoapp.module.msgcenter.ui.SVMsgPicTxtListFragment;
import com.zaltatro.shortvideoapp.module.msgcenter.ui.SVMsgSystemListFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SVMsgEntity implements Marker {

    /**
     * Set in the constructor; it is the only state in place before toUpdateMsg runs, and it picks
     * the default text in getMsgContent.
     */
    @MsgTagId
    private int msgTagId;

    /**
     * Starts empty, so getMsgContent returns the tag's default text until toUpdateMsg stores a
     * non-empty value.
     */
    private String msgContent = "";
    private long msgTime;
    private String msgVideoId;
    private int unReadCount;

    public SVMsgEntity(@MsgTagId int msgTagId) {
        this.msgTagId = msgTagId;
    }

    public int getMsgTagId() {
        return msgTagId;
    }

    public void setMsgTagId(int msgTagId) {
        this.msgTagId = msgTagId;
    }

    /**
     * Replaces all four display fields in one call; passing empty or null content makes
     * getMsgContent fall back to the tag default again.
     */
    public void toUpdateMsg(String content, long time, String videoId, int unReadCount) {
        this.msgContent = content;
        this.msgTime = time;
        this.msgVideoId = videoId;
        this.unReadCount = unReadCount;
    }

    /**
     * 获取消息类型文案
     */
    public static String getMsgTagStr(int type) {
        // Short tab label for each tag. It differs from getTitleStr only for NEW_LIKE, NEW_COMMENT
        // and NEW_FANS; NEW_FOCUS and unknown values return an empty string.
        String context = "";
        switch (type) {
            case MsgTagId.NEW_LIKE:
                context = "点赞";
                break;
            case MsgTagId.AT_ME:
                context = "@我";
                break;
            case MsgTagId.NEW_COMMENT:
                context = "评论";
                break;
            case MsgTagId.NEW_FANS:
                context = "粉丝";
                break;
            case MsgTagId.TIPS_MULTI_SHOW:
                context = "合演助手";
                break;
            case MsgTagId.TIPS_SV_APP:
                context = "示例短视频助手";
                break;
            case MsgTagId.TIPS_SYSTEM:
                context = "系统消息";
                break;
            default:
                break;
        }
        return context;
    }

    /**
     * Page title for each tag, the longer counterpart of getMsgTagStr; unmatched tags return an
     * empty string.
     */
    public static String getTitleStr(int type) {
        String title = "";
        switch (type) {
            case MsgTagId.NEW_LIKE:
                title = "收到的点赞";
                break;
            case MsgTagId.AT_ME:
                title = "@我";
                break;
            case MsgTagId.NEW_COMMENT:
                title = "收到的评论";
                break;
            case MsgTagId.NEW_FANS:
                title = "我的粉丝";
                break;
            case MsgTagId.TIPS_MULTI_SHOW:
                title = "合演助手";
                break;
            case MsgTagId.TIPS_SV_APP:
                title = "示例短视频助手";
                break;
            case MsgTagId.TIPS_SYSTEM:
                title = "系统消息";
                break;
            default:
                break;
        }
        return title;
    }

    public String getMsgContent() {

        // Fills in the default lazily. With tag NEW_LIKE and no stored content, the like prompt
        // from getMsgContentStr is cached in msgContent and returned on later calls. AT_ME's
        // default is empty, so for that tag the lookup runs again on every call.
        if (TextUtils.isEmpty(msgContent)) {
            msgContent = getMsgContentStr(msgTagId);
        }
        return msgContent;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getMsgVideoId() {
        return msgVideoId;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    /**
     * Default text for each tag, used when no real message content exists; AT_ME and unmatched
     * tags map to an empty string.
     */
    public String getMsgContentStr(int type) {
        String context = "";
        switch (type) {
            case MsgTagId.NEW_LIKE:
                context = "快去拍视频，收获更多赞!";
                break;
            case MsgTagId.AT_ME:
                context = "";
                break;
            case MsgTagId.NEW_COMMENT:
                context = "快去拍视频，收获更多评论!";
                break;
            case MsgTagId.NEW_FANS:
                context = "快去拍视频，收获更多粉丝!";
                break;
            case MsgTagId.TIPS_MULTI_SHOW:
                context = "快拉上好友，拍摄合演视频!";
                break;
            case MsgTagId.TIPS_SV_APP:
                context = "等你好久了，欢迎加入示例短视频~";
                break;
            case MsgTagId.TIPS_SYSTEM:
                context = "系统消息";
                break;
            default:
                break;
        }
        return context;
    }

    /**
     * Constants for the message tags. SOURCE retention means the annotation is used only for
     * compile-time checks and is absent at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgTagId {
        int NEW_FOCUS = 6;
        int NEW_LIKE = 0;
        int NEW_COMMENT = 1;
        int NEW_FANS = 2;
        //合演助手
        int TIPS_MULTI_SHOW = 3;
        //短视频助手
        int TIPS_SV_APP = 4;
        //系统消息
        int TIPS_SYSTEM = 5;
        /**
         * Equals the number of tag ids, which are the eight values 0 through 7.
         */
        int TAG_COUNT = 8;
        //@我
        int AT_ME = 7;
    }

    /**
     * 获取fragment
     */
    public static Class<?> getMsgTagFragment(@MsgTagId int msgTagId) {
        // Returns null for NEW_FOCUS or any unmatched tag, so callers must handle a missing
        // fragment class.
        Class<?> clazz = null;
        switch (msgTagId) {
            case MsgTagId.NEW_LIKE:
                clazz = SVMineLikeListFragment.class;
                break;
            case MsgTagId.NEW_COMMENT:
                clazz = SVMineCommentListFragment.class;
                break;
            case MsgTagId.NEW_FANS:
                clazz = SVMineFasListFragment.class;
                break;
            case MsgTagId.TIPS_MULTI_SHOW:
                clazz = SVMsgHeyanListFragment.class;
                break;
            case MsgTagId.TIPS_SV_APP:
                clazz = SVMsgPicTxtListFragment.class;
                break;
            case MsgTagId.TIPS_SYSTEM:
                clazz = SVMsgSystemListFragment.class;
                break;
            case MsgTagId.AT_ME:
                clazz = SVMsgAtmeListFragment.class;
                break;
            default:
                break;
        }
        return clazz;
    }

    /**
     * 消息列表Tag上报
     */
    public static void onReport(@SVMsgEntity.MsgTagId int msgTagId) {
        // Only five tags send a click event; TIPS_SYSTEM, AT_ME, NEW_FOCUS and any other value
        // fall through to the default and send nothing.
        switch (msgTagId) {
            case SVMsgEntity.MsgTagId.NEW_LIKE:
                EventReporter.onEvent("dk_msg_like_tab_click");
                break;
            case SVMsgEntity.MsgTagId.NEW_COMMENT:
                EventReporter.onEvent("dk_msg_comment_tab_click");
                break;
            case SVMsgEntity.MsgTagId.NEW_FANS:
                EventReporter.onEvent("dk_msg_fans_tab_click");
                break;
            case SVMsgEntity.MsgTagId.TIPS_MULTI_SHOW:
                EventReporter.onEvent("dk_msg_costar_tab_click");
                break;
            case SVMsgEntity.MsgTagId.TIPS_SV_APP:
                EventReporter.onEvent("dk_msg_assistant_tab_enter_click");
                break;
            default:
                break;
        }
    }

}
