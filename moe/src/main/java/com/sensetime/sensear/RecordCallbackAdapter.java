/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear;

/** A client's renderer that follows recording: it draws between the recording's start and stop. */
public class RecordCallbackAdapter extends Renderer implements SenseArClient.RecordCallback {
    private final SenseArClient client;
    private boolean recording;

    public RecordCallbackAdapter(SenseArClient client) {
        this.client = client;
    }

    @Override
    public void onRecordStart() {
        recording = true;
    }

    @Override
    public void onRecordStop() {
        recording = false;
    }

    @Override
    boolean canRender() {
        return recording && client.active;
    }
}
