/*
 * Serializable model of one comment, holding sender and recipient ids and nicknames, content,
 * timestamp, flags and an identity. Reads are plain except getFrom_avatar, which substitutes a
 * default. equals and hashCode are value-based over the same ten fields, so two instances built
 * from the same comment compare equal.
 */
package com.zaltatro.moe.community.entity;

import android.text.TextUtils;

import com.zaltatro.moe.user.IdentityEntity;
import com.zaltatro.moe.utils.AppConstants;

import java.io.Serializable;

public class CmyCommentEntity implements Serializable {

    /**
     * Capitalised unlike the other fields. Status and identity are left out of equals and
     * hashCode, so changing them does not alter equality.
     */
    private int Status;
    private long timestamp;
    private int is_post_user;

    private String to_nickname;
    private int to_user_id;
    private int from_is_sv;
    private String from_avatar;
    private String content;
    private String from_nickname;
    private int comment_id;
    private int from_user_id;
    private IdentityEntity identity;

    public IdentityEntity getIdentity() {
        return identity;
    }

    public void setIdentity(IdentityEntity identity) {
        this.identity = identity;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getIs_post_user() {
        return is_post_user;
    }

    public void setIs_post_user(int is_post_user) {
        this.is_post_user = is_post_user;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public void setTo_nickname(String to_nickname) {
        this.to_nickname = to_nickname;
    }

    public int getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(int to_user_id) {
        this.to_user_id = to_user_id;
    }

    public int getFrom_is_sv() {
        return from_is_sv;
    }

    public void setFrom_is_sv(int from_is_sv) {
        this.from_is_sv = from_is_sv;
    }

    public String getFrom_avatar() {
        // A null or empty from_avatar returns AppConstants.defaultAvatarUrl instead, and the
        // stored field is unchanged, so equals still sees the raw value.
        return TextUtils.isEmpty(from_avatar) ? AppConstants.defaultAvatarUrl : from_avatar;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom_nickname() {
        return from_nickname;
    }

    public void setFrom_nickname(String from_nickname) {
        this.from_nickname = from_nickname;
    }

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public int getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(int from_user_id) {
        this.from_user_id = from_user_id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // CmyCommentEntity, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        CmyCommentEntity that = (CmyCommentEntity) o;

        if (comment_id != that.comment_id)
            return false;
        if (from_user_id != that.from_user_id)
            return false;
        if (is_post_user != that.is_post_user)
            return false;
        if (to_user_id != that.to_user_id)
            return false;
        if (from_is_sv != that.from_is_sv)
            return false;
        if (timestamp != that.timestamp)
            return false;
        // TextUtils.equals treats two nulls as equal and null against a value as different, which
        // matches the null-as-zero handling in hashCode.
        if (!TextUtils.equals(content, that.content))
            return false;
        if (!TextUtils.equals(from_nickname, that.from_nickname))
            return false;
        if (!TextUtils.equals(to_nickname, that.to_nickname))
            return false;
        // Compares the raw field, not getFrom_avatar, so a null avatar and an explicit default URL
        // differ even though both show the same image.
        return TextUtils.equals(from_avatar, that.from_avatar);

    }

    @Override
    public int hashCode() {
        int result = content != null ? content.hashCode() : 0;
        result = 31 * result + (from_nickname != null ? from_nickname.hashCode() : 0);
        result = 31 * result + comment_id;
        result = 31 * result + from_user_id;
        result = 31 * result + is_post_user;
        result = 31 * result + (to_nickname != null ? to_nickname.hashCode() : 0);
        result = 31 * result + to_user_id;
        result = 31 * result + from_is_sv;
        result = 31 * result + (from_avatar != null ? from_avatar.hashCode() : 0);
        // Folds the 64-bit timestamp into 32 bits by XORing its high half into the low half, as
        // Long.hashCode does.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }
}
