/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear.utils;

import com.sensetime.sensear.SenseArActionInfo;
import com.sensetime.sensear.SenseArMaterial;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Records the actions seen while a material is shown, for the usage report. */
public class ActionRecorder {
    private SenseArMaterial material;
    private JSONArray actions = new JSONArray();

    /** A new material starts a new record. */
    public synchronized void setMaterial(SenseArMaterial material) {
        this.material = material;
        actions = new JSONArray();
    }

    public synchronized void addAction(SenseArActionInfo action, SenseArMaterial material) {
        if (this.material == null || material != this.material) {
            return;
        }
        int flags = 0;
        if (action.handAction != null && action.handAction.length > 0) {
            flags |= action.handAction[0];
        }
        if (action.faceAction != null && action.faceAction.length > 0) {
            flags |= action.faceAction[0];
        }
        if (flags == 0) {
            return;
        }
        try {
            actions.put(new JSONObject().put("action", flags).put("time", System.currentTimeMillis()));
        } catch (JSONException ignored) {
        }
    }

    public synchronized JSONArray toJsonArray() {
        return actions;
    }
}
