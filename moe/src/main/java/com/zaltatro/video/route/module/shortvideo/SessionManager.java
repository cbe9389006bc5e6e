/*
 * Contract for recording sessions and drafts: recording can be enabled, started and stopped, and
 * sessions are fetched by int id. Draft load, save and delete results arrive through one
 * DraftListener.
 */
package com.zaltatro.video.route.module.shortvideo;

import com.zaltatro.fanxing.shortvideo.draft.entity.VideoDraft;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.route.RouteService;

import java.util.List;

public interface SessionManager extends RouteService {

    void release();

    void setRecordingEnabled(boolean enable);

    void startRecording();

    void stopRecording();

    boolean hasDrafts();

    RecordSession getRecordSession(int sessionId);

    void setDraftListener(DraftListener draftListener);

    interface DraftListener {
        void onDraftsLoaded(List<VideoDraft> videoDrafts);
        void onLoadResult(boolean result);
        void onDraftSaved(boolean result, VideoDraft videoDraft);
        void onDraftDeleted(boolean result, VideoDraft videoDraft);
    }

    /**
     * Empty implementations of all four callbacks, so a listener can extend this class and
     * override only the ones it needs.
     */
    class DraftListenerAdapter implements DraftListener {
        @Override public void onDraftsLoaded(List<VideoDraft> videoDrafts) {}
        @Override public void onLoadResult(boolean result) {}
        @Override public void onDraftSaved(boolean result, VideoDraft videoDraft) {}
        @Override public void onDraftDeleted(boolean result, VideoDraft videoDraft) {}
    }
}
