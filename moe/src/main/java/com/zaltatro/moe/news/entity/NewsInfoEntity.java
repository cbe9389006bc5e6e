package com.zaltatro.moe.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unread counters per message category, made Parcelable so they can be passed in a Parcel.
 */
public class NewsInfoEntity implements Parcelable {

    public static final String KEY_STRANGER = "stranger";//陌生人私信

    public static final String KEY_AT = "noitfy_at";

    public static final String KEY_BULLETIN = "noitfy_bulletin";

    public static final String KEY_REPLAY = "noitfy_replay";

    public static final String KEY_LIKE = "noitfy_like";

    public static final String KEY_CHAT = "noitfy_chat";

    public static final String KEY_NOTICE = "noitfy_notice";

    public static final String KEY_NOTICE_CIRCLE = "noitfy_notice_circle";

    public static final String KEY_NOTICE_SYS = "noitfy_notice_sys";

    private int reply;

    private int like;

    private int notice;

    private int notice_sys;

    private int notice_circle;

    private int notice_bulletin;

    private int private_msg;
    private int day_task_reddot;
    public int getDay_task_reddot() {
        return day_task_reddot;
    }

    public void setDay_task_reddot(int day_task_reddot) {
        this.day_task_reddot = day_task_reddot;
    }

    private int stranger_private_msg;

    public void setStrangerMsg(int stranger_private_msg) {
        this.stranger_private_msg = stranger_private_msg;
    }

    public int getStrangerMsg() {
        return stranger_private_msg;
    }

    private int at;


    public int getAt() {
        return at;
    }

    public void setAt(int at) {
        this.at = at;
    }


    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getNotice() {
        return notice;
    }

    /**
     * Sum of the four notice counters, e.g. 2+1+0+3 = 6. It excludes at, reply, like and private
     * messages.
     */
    public int getNoticeTotal() {
        return notice + notice_sys + notice_circle + notice_bulletin;
    }


    public void setNotice(int notice) {
        this.notice = notice;
    }

    public int getNotice_bulletin() {
        return notice_bulletin;
    }

    public void setNotice_bulletin(int notice_bulletin) {
        this.notice_bulletin = notice_bulletin;
    }

    public int getNotice_circle() {
        return notice_circle;
    }

    public void setNotice_circle(int notice_circle) {
        this.notice_circle = notice_circle;
    }

    public int getNotice_sys() {
        return notice_sys;
    }

    public void setNotice_sys(int notice_sys) {
        this.notice_sys = notice_sys;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public int getPrivate_msg() {
        return private_msg;
    }

    /**
     * Zero or negative is stored as 0, e.g. -3 stores 0, so it cannot lower getTotalNews. No other
     * setter clamps, and the Parcel constructor reads private_msg without clamping.
     */
    public void setPrivate_msg(int private_msg) {
        if (private_msg <= 0) {
            this.private_msg = 0;
        } else {
            this.private_msg = private_msg;
        }
    }

    /**
     * Leaves out private_msg, stranger_private_msg and day_task_reddot.
     */
    @Override
    public String toString() {
        return "NewsInfoEntity{" +
                "at=" + at +
                ", reply=" + reply +
                ", like=" + like +
                ", notice=" + notice +
                ", notice_sys=" + notice_sys +
                ", notice_circle=" + notice_circle +
                ", notice_bulletin=" + notice_bulletin +
                '}';
    }

    /**
     * Includes private_msg but not stranger_private_msg or day_task_reddot. For example, at 1,
     * reply 2 and private_msg 3 give 6.
     */
    public int getTotalNews() {
        return at + reply + like + notice + notice_sys + notice_circle + notice_bulletin + private_msg;
    }

    /**
     * Reads must follow exactly the order in writeToParcel. A new field must go in the same
     * position in both, or every later value shifts into the wrong field.
     */
    protected NewsInfoEntity(Parcel in) {
        at = in.readInt();
        reply = in.readInt();
        like = in.readInt();
        notice = in.readInt();
        notice_sys = in.readInt();
        notice_circle = in.readInt();
        notice_bulletin = in.readInt();
        private_msg = in.readInt();
        stranger_private_msg = in.readInt();
        day_task_reddot = in.readInt();
    }

    public NewsInfoEntity() {
    }

    public static final Creator<NewsInfoEntity> CREATOR = new Creator<NewsInfoEntity>() {
        @Override
        public NewsInfoEntity createFromParcel(Parcel in) {
            return new NewsInfoEntity(in);
        }

        @Override
        public NewsInfoEntity[] newArray(int size) {
            return new NewsInfoEntity[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order mirrors the Parcel constructor field by field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(at);
        dest.writeInt(reply);
        dest.writeInt(like);
        dest.writeInt(notice);
        dest.writeInt(notice_sys);
        dest.writeInt(notice_circle);
        dest.writeInt(notice_bulletin);
        dest.writeInt(private_msg);
        dest.writeInt(stranger_private_msg);
        dest.writeInt(day_task_reddot);
    }
}
