/*
 * Model of one reply to a community post, covering text, images or a voice recording, the author,
 * nested comments, and like and follow state. As a RecordEntity it reports the recording length
 * and hash and builds a signed playback URL from the post id, reply id and hash. getViewType picks
 * one of three layouts, preferring a recording over images over plain text. setLikedAndCount moves
 * the like flag and count together. equals and hashCode compare the same seventeen fields and
 * leave out Status, post_type and post_id.
 */
package com.zaltatro.moe.community.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.jalratia.wsing.http.SignedParams;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.user.MoeUserEntity;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CmyReplyEntity implements RecordEntity, Serializable {

    /**
     * Codes returned by getViewType, one per layout: text only, images, recording.
     */
    public static final int TYPE_COMMENT_WORD = 100;
    public static final int TYPE_COMMENT_PICS = 101;
    public static final int TYPE_COMMENT_RECORD = 102;

    private long record_len;
    private String record_hash;
    private String content;
    private int IsNull;
    private long create_time;
    private int reply_id;
    private int comment_cnt;
    private ArrayList<CmyCommentEntity> comment;
    private MoeUserEntity user;
    private int user_id;
    private int is_like;
    private int like_cnt;
    private int level;
    private ArrayList<PostImage> images;
    private int post_user_id;
    private int block_id;
    private int Status;

    /**
     * Gson fills this from the is_follow key. Only the value 1 reads as followed, and any other
     * number reads as not followed.
     */
    @SerializedName("is_follow")
    private int isFollowed;

    private int post_type;
    private int post_id;


    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public long getRecordLen() {
        return getRecord_len();
    }

    @Override
    public String getPath() {
        // recordPlayUrl is the base address; its existing query parameters are kept, and the ones
        // below are appended after them.
        Uri uri = Uri.parse(recordPlayUrl);
        Uri.Builder uriBuilder = uri.buildUpon();
        // LinkedHashMap keeps insertion order, so before signing the parameters read post_id,
        // reply_id, hash, type. For example, post 12 and reply 5 give post_id=12 and reply_id=5,
        // with type fixed at 2.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("post_id", String.valueOf(post_id));
        params.put("reply_id", String.valueOf(reply_id));
        params.put("hash", this.record_hash);
        params.put("type", String.valueOf(2));
        // The signed map replaces the plain one. If signing yields null, the URL is returned with
        // no parameters added at all.
        params = SignedParams.signParams(params);
        if (params != null) {
            for (String key : params.keySet()) {
                uriBuilder.appendQueryParameter(key, params.get(key));
            }
        }

        return uriBuilder.build().toString();
    }

    @Override
    public String getRecordHash() {
        return this.record_hash;
    }

    public int getPost_id() {
        return post_id;
    }

    public int getPost_type() {
        return post_type;
    }

    public void setPost_type(int post_type) {
        this.post_type = post_type;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    /**
     * Parses a decimal string. Any failure, such as null, "abc" or a value past Integer.MAX_VALUE,
     * sets post_id to 0, and the stack trace prints only when KGLog.isDebug() is true.
     */
    public void setPostIdStr(String post_id) {
        try {
            this.post_id = Integer.parseInt(post_id);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
            this.post_id = 0;
        }
    }

    public int getPost_user_id() {
        return post_user_id;
    }

    public void setPost_user_id(int post_user_id) {
        this.post_user_id = post_user_id;
    }

    public int getBlock_id() {
        return block_id;
    }

    public void setBlock_id(int block_id) {
        this.block_id = block_id;
    }

    public ArrayList<PostImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<PostImage> images) {
        this.images = images;
    }

    public int getComment_cnt() {
        return comment_cnt;
    }

    public void setComment_cnt(int comment_cnt) {
        this.comment_cnt = comment_cnt;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public ArrayList<CmyCommentEntity> getComment() {
        return comment;
    }

    public void setComment(ArrayList<CmyCommentEntity> comment) {
        this.comment = comment;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public long getRecord_len() {
        return record_len;
    }

    public void setRecord_len(long record_len) {
        this.record_len = record_len;
    }

    public String getRecord_hash() {
        return record_hash;
    }

    public void setRecord_hash(String record_hash) {
        this.record_hash = record_hash;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsNull() {
        return IsNull;
    }

    public void setIsNull(int IsNull) {
        this.IsNull = IsNull;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getReply_id() {
        return reply_id;
    }

    public void setReply_id(int reply_id) {
        this.reply_id = reply_id;
    }

    public MoeUserEntity getUser() {
        return user;
    }

    public void setUser(MoeUserEntity user) {
        this.user = user;
    }

    public int getLike_cnt() {
        return like_cnt;
    }

    public void setLike_cnt(int like_cnt) {
        this.like_cnt = like_cnt;
    }

    public void setFollowed(boolean followed) {
        // Stores true as 1 and false as 0, so isFollowed reads it back.
        isFollowed = followed ? 1 : 0;
    }

    public boolean isFollowed() {
        return isFollowed == 1;
    }

    /**
     * Keeps is_like and like_cnt in step: liking adds one, and unliking subtracts one but never
     * goes below zero, so 0 stays 0 and 3 becomes 2. It does not check the current state, so two
     * like calls in a row add two. Both fields take part in equals and hashCode, so calling this
     * changes the hash of an instance already placed in a hash set or map.
     */
    public void setLikedAndCount(boolean liked) {
        if (liked) {
            this.is_like = 1;
            like_cnt += 1;
        } else {
            this.is_like = 0;
            like_cnt = like_cnt > 0 ? like_cnt - 1 : 0;
        }
    }

    public boolean isLiked() {
        return is_like == 1 ? true : false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CmyReplyEntity entity = (CmyReplyEntity) o;

        if (user_id != entity.user_id)
            return false;
        if (is_like != entity.is_like)
            return false;
        if (record_len != entity.record_len)
            return false;
        if (IsNull != entity.IsNull)
            return false;
        if (create_time != entity.create_time)
            return false;
        if (reply_id != entity.reply_id)
            return false;
        if (comment_cnt != entity.comment_cnt)
            return false;
        if (like_cnt != entity.like_cnt)
            return false;
        if (level != entity.level)
            return false;
        if (post_user_id != entity.post_user_id)
            return false;
        if (block_id != entity.block_id)
            return false;
        // List equals compares elements in order using their own equals, so the comments match
        // only when each CmyCommentEntity matches field by field.
        if (comment != null ? !comment.equals(entity.comment) : entity.comment != null)
            return false;
        if (record_hash != null ? !record_hash.equals(entity.record_hash) : entity.record_hash != null)
            return false;
        if (content != null ? !content.equals(entity.content) : entity.content != null)
            return false;
        if (user != null ? !user.equals(entity.user) : entity.user != null)
            return false;
        if (isFollowed != entity.isFollowed) return false;
        return images != null ? images.equals(entity.images) : entity.images == null;

    }

    @Override
    public int hashCode() {
        // The same seventeen fields as equals, in a 31-multiplier fold, with long fields folded by
        // XOR of their two halves. Keep the two methods' field sets identical when adding a field.
        int result = comment != null ? comment.hashCode() : 0;
        result = 31 * result + user_id;
        result = 31 * result + is_like;
        result = 31 * result + (int) (record_len ^ (record_len >>> 32));
        result = 31 * result + (record_hash != null ? record_hash.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + IsNull;
        result = 31 * result + (int) (create_time ^ (create_time >>> 32));
        result = 31 * result + reply_id;
        result = 31 * result + comment_cnt;
        result = 31 * result + (user != null ? user.hashCode() : 0);
        result = 31 * result + like_cnt;
        result = 31 * result + level;
        result = 31 * result + (images != null ? images.hashCode() : 0);
        result = 31 * result + post_user_id;
        result = 31 * result + block_id;
        result = 31 * result + isFollowed;
        return result;
    }

    public int getViewType() {
        // The order decides ties: a reply with a recording hash and three images still returns
        // TYPE_COMMENT_RECORD. Images win only when the hash is null or empty, and an empty image
        // list counts as no images.
        if (!TextUtils.isEmpty(getRecord_hash())) {
            return TYPE_COMMENT_RECORD;
        } else if (getImages() != null && getImages().size() > 0) {
            return TYPE_COMMENT_PICS;
        } else {
            return TYPE_COMMENT_WORD;
        }
    }

    /**
     * SOURCE retention means the annotation is not kept in class files, so reflection cannot see
     * it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Reply_View_Type {
    }

}
