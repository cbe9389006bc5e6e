/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear;

/** What every SDK client does for the renderer: its mode, the actions seen, the material switches. */
public abstract class ClientBase {
    private int displayedFrames;

    abstract void setMode(int mode);

    abstract void recordAction(SenseArActionInfo action, SenseArMaterial material);

    abstract void switchMaterial(SenseArMaterial oldMaterial, SenseArMaterial newMaterial);

    /** How many frames the renderer has shown with the current material. */
    void setDisplayedFrames(int frames) {
        displayedFrames = frames;
    }

    int getDisplayedFrames() {
        return displayedFrames;
    }
}
