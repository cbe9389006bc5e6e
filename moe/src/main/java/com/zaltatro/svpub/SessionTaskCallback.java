/*
 * Base for callbacks that carry a RecordSession: the constructor rejects null, and getResult hands
 * back that same session, leaving progress and task creation to subclasses.
 */
package com.zaltatro.svpub;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.task.TaskCreator;

public abstract class SessionTaskCallback implements TaskCreator, TaskStateCallback {

    private RecordSession session;

    public SessionTaskCallback(RecordSession s) {
        if (s == null) {
            throw new IllegalArgumentException("RecordSession and ITaskStateCallback can not be null either!");
        }
        this.session = s;
    }

    public RecordSession getSession() {
        return session;
    }

    @Override
    public Object getResult() {
        return getSession();
    }

}
