/*
 * Carries one reply on a post (its time, the post, the reply id and the text) between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order. CREATOR is the entry point the framework uses to rebuild instances.
 */
package com.zaltatro.moe.me.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.moe.community.entity.Post;

public class MoeVisitorReplyEntity implements Parcelable {

    private long create_time;
    private Post post;
    private int reply_id;
    private String reply_content;

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public int getReply_id() {
        return reply_id;
    }

    public void setReply_id(int reply_id) {
        this.reply_id = reply_id;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // post, reply_id, reply_content and create_time are all written to the
        // parcel.
        dest.writeSerializable(this.post);
        dest.writeInt(this.reply_id);
        dest.writeString(this.reply_content);
        dest.writeLong(this.create_time);
    }

    public MoeVisitorReplyEntity() {
    }

    /**
     * Reads post, reply_id, reply_content and create_time in exactly the order writeToParcel wrote
     * them; changing either side alone shifts every later value. post goes through
     * writeSerializable, so Post must be Serializable, and it comes back as a newly deserialized
     * object.
     */
    protected MoeVisitorReplyEntity(Parcel in) {
        this.post = (Post) in.readSerializable();
        this.reply_id = in.readInt();
        this.reply_content = in.readString();
        this.create_time = in.readLong();
    }

    public static final Creator<MoeVisitorReplyEntity> CREATOR = new Creator<MoeVisitorReplyEntity>() {
        @Override
        public MoeVisitorReplyEntity createFromParcel(Parcel source) {
            return new MoeVisitorReplyEntity(source);
        }

        @Override
        public MoeVisitorReplyEntity[] newArray(int size) {
            return new MoeVisitorReplyEntity[size];
        }
    };
}
