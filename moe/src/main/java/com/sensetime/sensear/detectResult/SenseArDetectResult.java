/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear.detectResult;

/** The faces the engine found in a frame: how many and their boxes (left, top, right, bottom each). */
public class SenseArDetectResult {
    public int faceCount;
    public float[] faceRects;
}
