/*
 * setUpCamera opens the camera by id and picks the supported preview size whose area is nearest
 * the requested one. It also sets the view's rendering rotation and passes every preview frame,
 * with its size, to the view. Frames go to the view's surface holder when it has one, and
 * otherwise to a SurfaceTexture of this class. startPreview either sets up or restarts the camera.
 * releaseCamera undoes setup, and switchCamera calls it before changing the id and opening again.
 */
package com.zaltatro.common.player.kugouplayer;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.util.List;

/** Opens the camera, sends its preview frames to the camera view, and switches between front and back. */
public class CameraLoader {
    private final Activity activity;
    private final CameraHelper helper;
    private final CameraView cameraView;
    private int cameraId;
    /**
     * Size changes take effect only at the next setUpCamera.
     */
    private int previewWidth = 640;
    private int previewHeight = 480;
    private Camera camera;
    private SurfaceTexture previewTexture;

    public CameraLoader(int cameraId, Activity activity, CameraHelper helper, CameraView cameraView) {
        this.cameraId = cameraId;
        this.activity = activity;
        this.helper = helper;
        this.cameraView = cameraView;
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setUpCamera() {
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            // A failed open leaves camera null, so the next startPreview tries setUpCamera again.
            camera = null;
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = closest(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
        }
        // The size is read back because the camera may not take the requested one. Frames arrive
        // in this size, so the callback captures it.
        final Camera.Size used = camera.getParameters().getPreviewSize();
        int orientation = helper.getCameraDisplayOrientation(cameraId);
        // The rotation comes from the same value that is later given to setDisplayOrientation.
        cameraView.getRenderInterface().setRotation(orientation, orientation, helper.isFrontCamera(cameraId) ? 1 : 0);
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                cameraView.onPreviewFrame(data, used.width, used.height);
            }
        });
        try {
            if (cameraView.getPreviewHolder() != null) {
                camera.setPreviewDisplay(cameraView.getPreviewHolder());
                camera.setDisplayOrientation(orientation);
            } else {
                // The camera needs a preview target to deliver frames, so a SurfaceTexture serves
                // when the view has no holder.
                previewTexture = new SurfaceTexture(0);
                camera.setPreviewTexture(previewTexture);
            }
        } catch (IOException e) {
            // If the target cannot be set, everything opened so far is released.
            releaseCamera();
            return;
        }
        camera.startPreview();
    }

    private Camera.Size closest(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size s : sizes) {
            // For 640x480 (307200), 800x600 differs by 172800 and 352x288 by 205824, so 800x600
            // wins. On a tie the earlier size stays, because the test is strict.
            if (best == null || Math.abs(s.width * s.height - previewWidth * previewHeight)
                    < Math.abs(best.width * best.height - previewWidth * previewHeight)) {
                best = s;
            }
        }
        return best;
    }

    public void startPreview() {
        if (camera == null) {
            setUpCamera();
        } else {
            camera.startPreview();
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first, so no frame reaches the view after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
    }

    /** Closes this camera and opens the one facing the other way, if there is one. */
    public void switchCamera() {
        int other = helper.isFrontCamera(cameraId) ? helper.hasBackCamera() : helper.hasFrontCamera();
        // Nothing happens when there is no camera facing the other way.
        if (other < 0 || other == cameraId || Camera.getNumberOfCameras() < 2) {
            return;
        }
        // The current camera is released before the new one is opened.
        releaseCamera();
        cameraId = other;
        setUpCamera();
    }
}
