/*
 * Holds per-frame input, the camera quaternion, camera facing and a custom event code, which the
 * beautify and frame-info native call receives.
 */
package com.sensetime.sensear;

public class SenseArInputPara{
    public SenseArInputPara(float[] cameraQuaternion, boolean isFrontCamera, int customEvent)
    {
        // Both branches keep the caller's array reference, so later changes to that array are seen
        // here.
        if (cameraQuaternion != null) {
            this.cameraQuaternion = cameraQuaternion;
        }
        else {
            this.cameraQuaternion = null;
        }
        this.isFrontCamera = isFrontCamera;
        this.customEvent = customEvent;
    }

    public float []cameraQuaternion;
    public boolean isFrontCamera;
    public int customEvent;
}
