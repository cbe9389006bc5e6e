/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear;

/** The kinds of material the ad service is asked for. */
public enum SenseArMaterialType {
    Effect(0),
    CameraAd(1),
    CameraNsAd(2);

    private final int type;

    SenseArMaterialType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
