package com.zaltatro.fanxing.shortvideo.draft.entity;

import android.text.TextUtils;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;

/**
 * One saved draft of a recording: the session it restores, its file and cover, the user it
 * belongs to and the time drafts are ordered by. Written to and read from the .draft file as
 * JSON by Gson under these field names. Two drafts are the same draft when they hold the same
 * session.
 */
public class VideoDraft {
    private RecordSession session;
    private String path;
    private String coverPath;
    private long userId;
    private long createTime;

    public RecordSession getSession() {
        return session;
    }

    public void setSession(RecordSession session) {
        this.session = session;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    private String sessionId() {
        return session == null ? null : session.getSessionId();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoDraft)) return false;
        String id = sessionId();
        return id != null && TextUtils.equals(id, ((VideoDraft) o).sessionId());
    }

    @Override
    public int hashCode() {
        String id = sessionId();
        return id == null ? 0 : id.hashCode();
    }
}
