package com.zaltatro.shortvideo.media.record;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;

import com.zaltatro.common.player.kugouplayer.CameraHelper;

import java.util.ArrayList;
import java.util.List;

/** Camera (API 1) helpers of the recorder: which camera, its orientation, tap-to-focus areas. */
public class CameraHelperTool {

    /** The front camera's id, or 0 when there is none. */
    public static int getCameraID() {
        int front = new CameraHelper(null).hasFrontCamera();
        return front < 0 ? 0 : front;
    }

    public static int getNumberOfCameras() {
        return Math.max(1, Camera.getNumberOfCameras());
    }

    public static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        Camera.getCameraInfo(cameraId, info);
    }

    public static Camera openCamera(int cameraId) {
        return Camera.open(cameraId);
    }

    /** The turn (degrees) that shows the camera's picture upright on the activity's display. */
    public static int getCameraDisplayOrientation(Activity activity, int cameraId) {
        return new CameraHelper(activity).getCameraDisplayOrientation(cameraId);
    }

    /**
     * The focus and metering area around a tap, in the camera's -1000..1000 space: a square of
     * areaSize (screen pixels), kept inside the space; the front camera's picture is mirrored.
     */
    public static List<Camera.Area> getFocusAndMeteringAreas(float x, float y, int screenWidth, int screenHeight,
                                                            int facing, int areaSize) {
        if (screenWidth <= 0 || screenHeight <= 0) {
            return null;
        }
        float tapX = facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? screenWidth - x : x;
        int centerX = (int) (tapX / screenWidth * 2000 - 1000);
        int centerY = (int) (y / screenHeight * 2000 - 1000);
        int halfX = areaSize * 1000 / screenWidth;
        int halfY = areaSize * 1000 / screenHeight;
        Rect rect = new Rect(clamp(centerX - halfX), clamp(centerY - halfY), clamp(centerX + halfX), clamp(centerY + halfY));
        List<Camera.Area> areas = new ArrayList<>();
        areas.add(new Camera.Area(rect, 1000));
        return areas;
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }
}
