/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear;

/** The hand and face actions the engine saw in a frame (bit flags). */
public class SenseArActionInfo {
    public int[] handAction;
    public int[] faceAction;
}
