/*
 * Receives recording start, stop and delete events so that a preview can follow the recording.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl.multishow;

public interface RecordingStateListener {
    void onStartRecording();
    void onStopRecording();
    void onRecordDeleted(long deleteMs);
}
