/*
 * Forwards every camera call to one RecordCameraManager, built from the Activity and
 * RecordEffectWrapper. The manager is assigned once in the constructor. Each method checks it for
 * null and otherwise returns -1 for the id and facing, null for the camera and 0.0f for zoom.
 */
package com.zaltatro.shortvideo.media.record;

import android.app.Activity;
import android.graphics.PointF;
import android.hardware.Camera;

public class RecordCameraWrapper {

    private final String TAG = "RecordCameraWrapper";

    private RecordCameraManager mRecordCameraManager;


    public RecordCameraWrapper(Activity activity, RecordEffectWrapper cameraView) {
        // Construction only stores references; no camera opens until open is called with positive
        // sizes.
        mRecordCameraManager = new RecordCameraManager(activity, cameraView);
    }

    /**
     * Calls must go open, then startPreview, and finally release; switchCamera reopens and
     * restarts preview by itself.
     */
    public void open(int previewWidth, int previewHeight) {
        if (mRecordCameraManager != null) {
            mRecordCameraManager.open(previewWidth, previewHeight);
        }
    }

    public void release() {
        if (mRecordCameraManager != null) {
            mRecordCameraManager.release();
        }
    }

    public void startPreview() {
        if (mRecordCameraManager != null) {
            mRecordCameraManager.startPreview();
        }
    }

    public int getCurrentCameraId() {
        return mRecordCameraManager != null ? mRecordCameraManager.getCurrentCameraId() : -1;
    }

    public int getCameraFacing() {
        return mRecordCameraManager != null ? mRecordCameraManager.getCameraFacing() : -1;
    }

    public Camera getCamera() {
        return mRecordCameraManager != null ? mRecordCameraManager.getCamera() : null;
    }

    public void switchCamera(boolean beautyEnable) {
        if (mRecordCameraManager != null) {
            mRecordCameraManager.switchCamera(beautyEnable);
        }
    }

    public void setCameraFocus(PointF pointF, int screenWidth, int screenHeight) {
        if (mRecordCameraManager != null) {
            mRecordCameraManager.setCameraFocus(pointF, screenWidth, screenHeight);
        }
    }

    public void setCameraZoom(int maxZoom, float zoomValue) {
        if (mRecordCameraManager != null) {
            mRecordCameraManager.setCameraZoom(maxZoom, zoomValue);
        }
    }

    public float getCameraZoom() {
        return mRecordCameraManager != null ? mRecordCameraManager.getCameraZoom() : 0.0f;
    }

}
