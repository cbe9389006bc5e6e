package com.zaltatro.common.player.kugouplayer;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/** Camera facts: which camera faces the user, and how its picture is turned against the screen. */
public class CameraHelper {
    private final Activity activity;

    public CameraHelper(Activity activity) {
        this.activity = activity;
    }

    /** The id of the front camera, or -1 when there is none. */
    public int hasFrontCamera() {
        return cameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /** The id of the back camera, or -1 when there is none. */
    public int hasBackCamera() {
        return cameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static int cameraFacing(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    public boolean isFrontCamera(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** Degrees to turn the camera picture so that it stands upright on the screen. */
    public int getCameraDisplayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
