/*
 * Owns the android.hardware.Camera used for recording. open(int,int) stores a requested preview
 * size, then opens the current camera id. It picks a supported size with the same aspect ratio,
 * sets focus mode, NV21 format, a frame-rate range that contains 25 fps, stabilization and auto
 * white balance. It then queues three preview buffers and gives the RecordEffectWrapper's
 * SurfaceTexture, frame callback and rotation to the renderer. startPreview must follow a
 * successful open, and release undoes both; switchCamera does release, renderer rebuild, open and
 * startPreview in one locked step. Camera errors inside each try block are caught and logged, not
 * thrown to the caller.
 */
package com.zaltatro.shortvideo.media.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.Log;

import com.zaltatro.shortvideo.media.log.SVLog;

import java.util.List;

public class RecordCameraManager {
    private final String TAG = "RecordCameraManager";
    /**
     * Marks a preview size that has not been set yet; setCameraZoom reuses the same -1 to mean no
     * zoom cap.
     */
    private final int CAMERA_NO_SIZE = -1;


    /**
     * Id of the camera to open; switchCamera advances it, and getCameraFacing and the orientation
     * lookup in open read it.
     */
    private int mCurrentCameraId = 0;
    private Camera mCamera = null;
    private RecordEffectWrapper mRecordEffectWrapper = null;
    private Activity mActivity = null;
    /**
     * Requested preview size, -1 until open(int,int) receives positive values; the private open
     * may replace it with a supported size of equal aspect ratio, so a later switchCamera reuses
     * the adjusted size.
     */
    private int mPreviewWidth = -1;
    private int mPreviewHeight = -1;
    //FIXME 确定此锁的正确性
    private Object mCameraLock = new Object();
    /**
     * Last zoom fraction between 0 and 1 applied by setCameraZoom; stays 0 until a zoom succeeds
     * and is not reset when the camera is released or switched.
     */
    private float mCameraZoomParam = 0.0f;


    public RecordCameraManager(Activity activity, RecordEffectWrapper cameraView) {
        this.mCurrentCameraId = CameraHelperTool.getCameraID();
        this.mActivity = activity;
        this.mRecordEffectWrapper = cameraView;

        Log.i(TAG, "RecordCameraManager construct is ok");
    }

    /**
     * 打开camera，并设置相应的参数，其中包含设置surface
     */
    public void open(int previewWidth, int previewHeight) {
        // Non-positive sizes make the call a no-op, so the private open's -1 guard keeps blocking
        // until a valid size arrives.
        if (previewWidth > 0 && previewHeight > 0) {
            mPreviewWidth = previewWidth;
            mPreviewHeight = previewHeight;
            synchronized (mCameraLock) {
                // The lock is held across the whole open, so startPreview, release, switchCamera
                // and setCameraFocus, which take the same lock, cannot run while the camera is
                // only partly configured.
                open(mActivity, mCurrentCameraId);
            }
            Log.i(TAG, "open previewWidth=" + previewWidth + " previewHeight=" + previewHeight);
        }

    }

    /**
     * 开始取帧
     */
    public void startPreview() {
        synchronized (mCameraLock) {
            // Only logs when open has not produced a camera; preview failures are also only
            // logged, so callers get no result either way.
            if (mCamera == null) {
                Log.e(TAG, "startPreview, mCamera is null, should open first");
            } else {
                try {
                    mCamera.startPreview();
                    Log.i(TAG, "startPreview success");
                } catch (Throwable e) {
                    Log.e(TAG, "startPreview fail");
                }
            }
        }
    }

    /**
     * 释放相机
     */
    public void release() {
        synchronized (mCameraLock) {
            if (mCamera != null) {
                try {
                    // Detaches the renderer's frame callback first, then stops and releases;
                    // mCamera becomes null only if every step succeeds.
                    mCamera.setPreviewCallback(null);
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                    Log.i(TAG, "release success");
                } catch (Throwable e) {
                    Log.i(TAG, "release fail");
                }
            }
        }

    }


    public void switchCamera(boolean beautyEnable) {
        Log.i(TAG, "switchCamera camera");
        // Holds the lock for the whole switch; release, the private open and startPreview lock the
        // same monitor again, which Java's reentrant monitors allow on the same thread.
        synchronized (mCameraLock) {
            if (mRecordEffectWrapper != null) {
                // The beauty renderer is torn down before the camera is released and rebuilt after
                // it, before the new camera is opened, using the beautyEnable flag passed in.
                mRecordEffectWrapper.releaseBeautyRender();
            }
            //2. release
            release();
            if (mRecordEffectWrapper != null) {
                mRecordEffectWrapper.createBeautyRender(beautyEnable);
            }
            //3. get Camera id
            mCurrentCameraId = (mCurrentCameraId + 1) % CameraHelperTool.getNumberOfCameras();
            //4. open camera
            open(mActivity, mCurrentCameraId);
            //5. start preview
            startPreview();
        }
    }

    public int getCameraFacing() {
        synchronized (mCameraLock) {
            CameraInfo cinfo = new Camera.CameraInfo();
            // Reads static camera info for the id, so it works even when no camera is open.
            Camera.getCameraInfo(mCurrentCameraId, cinfo);
            return cinfo.facing;
        }
    }

    public int getCurrentCameraId() {
        return mCurrentCameraId;
    }

    /**
     * @param activity 需要该对象传递一些参数
     * @param id       0为后置  1为前置
     */
    @SuppressLint("InlinedApi")
    private void open(Activity activity, int id) {

        Log.i(TAG, "RecordCameraManager open in");

        // Returns without opening until open(int,int) has stored a size; switchCamera calls this
        // directly, so switching before the first open leaves no camera and startPreview only
        // logs.
        if (CAMERA_NO_SIZE == (mPreviewWidth) || CAMERA_NO_SIZE == mPreviewHeight) {
            return;
        }
        try {
            // An already open camera is released first; this re-enters mCameraLock, which every
            // caller already holds.
            if (mCamera != null) {
                release();
            }
            // A null result, from a failure caught in getCameraInstance, skips all configuration
            // and leaves mCamera null.
            mCamera = getCameraInstance(id);
            if (mCamera != null) {
                Parameters params = mCamera.getParameters();
                // camera preview size
                List<Size> supportPreviewSize = params.getSupportedPreviewSizes();
                // Camera.Size equality compares width and height. If the exact size is missing,
                // the first supported size with the same aspect ratio wins, checked by
                // cross-multiplying: asking 1280x720 against 1920x1080 gives 1920*720 = 1280*1080
                // = 1382400, so 1920x1080 is used; if none matches, the requested size is kept.
                if (!supportPreviewSize.contains(mCamera.new Size(mPreviewWidth, mPreviewHeight))) {
                    for (Size s : supportPreviewSize) {
                        if ((s.width * mPreviewHeight) == (mPreviewWidth * s.height)) {
                            mPreviewHeight = s.height;
                            mPreviewWidth = s.width;
                            break;
                        }
                    }
                }

                params.setPreviewSize(mPreviewWidth, mPreviewHeight);
                // camera focus mode
                List<String> supportFoucusModes = params.getSupportedFocusModes();
                if (supportFoucusModes.contains(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    params.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    Log.i(TAG, "camera param set focus mode FOCUS_MODE_CONTINUOUS_VIDEO");
                } else if (supportFoucusModes.contains(android.hardware.Camera.Parameters.FOCUS_MODE_AUTO)) {
                    params.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_AUTO);
                    Log.i(TAG, "camera param set focus mode FOCUS_MODE_AUTO");
                }
                // camera preview format
                List<Integer> supportedPreviewFormats = params.getSupportedPreviewFormats();
                // NV21 is requested when listed; the buffer sizing below assumes its 12 bits per
                // pixel.
                if (supportedPreviewFormats != null && supportedPreviewFormats.contains(ImageFormat.NV21)) {
                    params.setPreviewFormat(ImageFormat.NV21);
                    Log.i(TAG, "camera param set preview format NV21");
                }
                // frame rate
                List<int[]> range = params.getSupportedPreviewFpsRange();
                int fps_min = 0, fps_max = 0;
                if (range != null) {
                    for (int j = 0; j < range.size(); j++) {
                        int[] fpsRange = range.get(j);
                        // Android fps ranges are scaled by 1000, so 25000 is 25 fps; the first
                        // listed range containing it is used as-is, and if none does the device
                        // default range stays.
                        if (fpsRange[0] <= 25000 && fpsRange[1] >= 25000) {
                            fps_min = fpsRange[0];
                            fps_max = fpsRange[1];
                            params.setPreviewFpsRange(fps_min, fps_max);
                            Log.i(TAG, "FpsRange " + fps_min + " to " + fps_max);
                            break;
                        }
                    }
                }
                // video stabilization
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                        && params.isVideoStabilizationSupported()) {
                    params.setVideoStabilization(true);
                    Log.i(TAG, "camera param set video stabilization");
                }
                // white balance
                if (params.isAutoWhiteBalanceLockSupported()) {
                    params.setWhiteBalance(android.hardware.Camera.Parameters.WHITE_BALANCE_AUTO);
                    Log.i(TAG, "camera param set whilte balance");
                }
                mCamera.setParameters(params);

                // Parameters are read back so the buffers and renderer use the size the driver
                // actually accepted.
                Camera.Parameters p = mCamera.getParameters();
                Size sizeCamera = p.getPreviewSize();

                // Dimensions round up to multiples of 16 and buffers hold 3/2 bytes per pixel; for
                // 1920x1080 the height becomes 1088 and each buffer 1920*3*1088/2 = 3133440 bytes.
                // Three such buffers feed the buffered preview callback set below.
                int previewWidth = (sizeCamera.width + 15) / 16 * 16;
                int previewHeight = (sizeCamera.height + 15) / 16 * 16;
                int previewBufferSize = previewWidth * 3 * previewHeight / 2;
                for (int i = 0; i < 3; i++) {
                    mCamera.addCallbackBuffer(new byte[previewBufferSize]);
                }

                //设置方向
                int degree = CameraHelperTool.getCameraDisplayOrientation(activity, mCurrentCameraId);

                CameraInfo info =
                        new CameraInfo();
                CameraHelperTool.getCameraInfo(mCurrentCameraId, info);
                // Front cameras set both flags; the vertical one mirrors the display orientation
                // below and the horizontal one goes to the renderer.
                boolean flipHorizontal = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? true : false;
                boolean flipVertical = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? true : false;

                // The SurfaceTexture receives preview frames and the renderer itself receives the
                // byte buffers queued above; mRecordEffectWrapper must be non-null here.
                mCamera.setPreviewTexture(mRecordEffectWrapper.getSurfaceTexture());
                mCamera.setPreviewCallbackWithBuffer(mRecordEffectWrapper.getRender());
                // For a front camera the angle is mirrored, e.g. 270 becomes (360 - 270) % 360 =
                // 90; a back camera uses the degree unchanged.
                mCamera.setDisplayOrientation(flipVertical ? ((360 - degree) % 360) : degree);
                // The renderer gets a fixed 960 by 540 image size plus the accepted preview size,
                // camera id, unmirrored degree and horizontal flip.
                mRecordEffectWrapper.init(960, 540, sizeCamera.width, sizeCamera.height, mCurrentCameraId, degree, flipHorizontal);

                Log.i(TAG, "RecordCameraManager open is ok");
            }
        } catch (Throwable e) {
            // Any failure during configuration is only logged, and mCamera keeps whatever camera
            // was obtained before it.
            Log.e(TAG, "open error!");
        }
    }

    private Camera getCameraInstance(int cameraId) {
        Camera c = null;
        try {
            // Exceptions from the helper are printed and turned into a null return.
            c = CameraHelperTool.openCamera(cameraId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    public Camera getCamera() {
        // Returns the live camera without locking; it is null before open and after release.
        return mCamera;
    }

    public void setCameraFocus(PointF pointF, int screenwWidth, int screenHeight) {
        // Requires API 14 or later, an open camera and a non-null point; otherwise the call only
        // logs.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && mCamera != null && pointF != null) {
            try {
                synchronized (mCameraLock) {
                    Parameters parameters = mCamera.getParameters();
                    List<Area> areas = CameraHelperTool.getFocusAndMeteringAreas(
                            pointF.x, pointF.y, screenwWidth, screenHeight, getCameraFacing(), 150);
                    if (areas == null) {
                        Log.e(TAG, "CameraHelperTool.getFocusAndMeteringAreas return null");
                    } else {
                        // Any running focus is cancelled before the new areas are applied.
                        mCamera.cancelAutoFocus();
                        // 设置对焦区域
                        if (parameters.getMaxNumFocusAreas() > 0) {
                            parameters.setFocusAreas(areas);
                            Log.i(TAG, "setCameraFocus setFocusAreas");
                        }
                        // 设置测光区域
                        if (parameters.getMaxNumMeteringAreas() > 0) {
                            parameters.setMeteringAreas(areas);
                            Log.i(TAG, "setCameraFocus setMeteringAreas");
                        }
                        // Forces auto focus mode, replacing the continuous-video mode chosen in
                        // open until the camera is opened again.
                        parameters.setFocusMode("auto");
                        mCamera.setParameters(parameters);
                        // 调用摄像头，进行自动对焦
                        autoFocus();
                    }
                }
            } catch (Throwable e) {
                Log.e(TAG, "setCameraFocus crash");
            }
        } else {
            Log.e(TAG, "setCameraFocus error, Build.VERSION.SDK_INT=" + android.os.Build.VERSION.SDK_INT + " mCamera=" + mCamera);
        }
    }

    /**
     * Starts a one-shot focus on mCamera, which must be non-null; the callback only logs whether
     * focus succeeded.
     */
    private void autoFocus() {
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                // 得到相机对焦的回调函数
                Log.i(TAG, "自动对焦" + (success ? "成功" : "失败"));
            }
        });
    }

    /**
     * 获取当前变焦值
     */
    public int getZoom() {
        // Returns 1 instead of a zoom index when no camera is open; neither this nor getMaxZoom
        // takes mCameraLock.
        int nCurZoom = 1;
        if (mCamera != null) {
            Parameters parameters = mCamera.getParameters();
            nCurZoom = parameters.getZoom();
        }
        Log.i(TAG, "getZoom zoom=" + nCurZoom);
        return nCurZoom;
    }

    /**
     * 获取最大变焦值
     */
    public int getMaxZoom() {
        int nMaxZoom = 1;
        if (mCamera != null) {
            Parameters parameters = mCamera.getParameters();
            nMaxZoom = parameters.getMaxZoom();
        }
        Log.i(TAG, "getMaxZoom maxZoom=" + nMaxZoom);
        return nMaxZoom;
    }

    public void setZoom(int value) {

        // Applies the raw zoom index directly and does not update mCameraZoomParam, so
        // getCameraZoom keeps the last setCameraZoom value.
        if (mCamera != null) {
            Parameters parameters = mCamera.getParameters();
            parameters.setZoom(value);
            mCamera.setParameters(parameters);
            Log.i(TAG, "setZoom zoom=" + value);
        }

    }

    public void setCameraZoom(int maxZoom, float zoomValue) {
        // zoomValue must lie in 0..1, and maxZoom must be positive or CAMERA_NO_SIZE (-1), which
        // means no cap.
        if (zoomValue < 0 || zoomValue > 1 || (maxZoom <= 0 && maxZoom != CAMERA_NO_SIZE)) {
            SVLog.e(TAG, "setCameraZoom param error maxZoom=" + maxZoom + " zoomValue=" + zoomValue);
            return;
        }
        if (mCamera != null) {
            try {
                Parameters parameters = mCamera.getParameters();
                if (!parameters.isZoomSupported()) {
                    SVLog.e(TAG, "setCameraZoom camera not support zoom");
                    return;
                }
                // Android zoom ratios are in hundredths, so 100 is 1x and the last entry is the
                // largest ratio.
                List<Integer> ratios = parameters.getZoomRatios();
                if (ratios != null && ratios.size() > 0) {
                    int currentMaxZoom = ratios.get(ratios.size() - 1);
                    // A positive maxZoom, in the same hundredths, caps the ratio.
                    if (maxZoom != CAMERA_NO_SIZE && (currentMaxZoom) > maxZoom) {
                        currentMaxZoom = maxZoom;
                    }
                    int cameraMaxIndex = ratios.size() - 1;
                    // The index scales linearly with the capped ratio, then by zoomValue. Example:
                    // 31 ratios ending at 400, maxZoom 200 and zoomValue 0.5 give cameraMaxIndex
                    // 30, currentMaxIndex 200/400*30 = 15 and currentIndex (int)(15*0.5) = 7; both
                    // casts truncate.
                    int currentMaxIndex = (int) ((float) currentMaxZoom / ratios.get(cameraMaxIndex) * cameraMaxIndex);
                    int currentIndex = (int) (currentMaxIndex * zoomValue);
                    parameters.setZoom(currentIndex);
                    mCamera.setParameters(parameters);
                    // Stored only after setParameters succeeds.
                    mCameraZoomParam = zoomValue;
                    SVLog.i(TAG, "cameraMaxZoom=" + ratios.get(ratios.size() - 1) + " currentMaxZoom=" + currentMaxZoom + " cameraMaxIndex=" + cameraMaxIndex + " currentMaxIndex=" + currentMaxIndex + " zoomValue=" + zoomValue + " currentIndex=" + currentIndex);
                } else {
                    SVLog.e(TAG, "setCameraZoom param error ratios" + (ratios == null ? "=null" : (" size=" + ratios.size())));
                }
            } catch (Throwable e) {
                Log.e(TAG, "setCameraZoom error!");
            }
        }
    }

    public float getCameraZoom() {
        return mCameraZoomParam;
    }

}
