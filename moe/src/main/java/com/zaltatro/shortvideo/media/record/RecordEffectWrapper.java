/*
 * Wraps one MVCameraRender, built from the context, controller, GLSurfaceView and beauty-body
 * flag, and forwards camera, filter, beauty, sticker and lifecycle calls to it.
 * RecordCameraManager uses getSurfaceTexture as the camera's preview target and getRender as the
 * buffered frame callback. It then calls init with the accepted preview size and rotation. Its
 * switchCamera calls releaseBeautyRender and createBeautyRender around reopening the camera. The
 * renderer field is final and set in the constructor, so every null check passes.
 */
package com.zaltatro.shortvideo.media.record;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.zaltatro.shortvideo.media.filter.costar.CostarDataCallback;
import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialRender;

public class RecordEffectWrapper {

    private final String TAG = "RecordEffectWrapper";
    /**
     * Single renderer for the wrapper's lifetime; every forwarded call acts on this instance.
     */
    private final MVCameraRender mRenderer;

    public RecordEffectWrapper(Context context, MVController mMVController, GLSurfaceView glSurfaceView, boolean enableBeautyBody) {
        mRenderer = new MVCameraRender(context, mMVController, glSurfaceView, enableBeautyBody);
        Log.d(TAG, "RecordEffectWrapper construct is ok");
    }

    /**
     * Applies image size, preview size, camera id and rotation only when all sizes and the degree
     * are non-negative; otherwise nothing is applied and nothing is reported. currentCameraId is
     * not checked. RecordCameraManager passes 960 by 540 as the image size and the camera's
     * accepted preview size.
     */
    public void init(int imageWidth, int imageHeight, int previewWidth, int previewHeight, int currentCameraId, int degrees, boolean flipHorizontal) {
        if (mRenderer != null) {
            if (imageWidth >= 0 && imageHeight >= 0
                    && previewWidth >= 0 && previewHeight >= 0
                    && degrees >= 0) {
                mRenderer.setImageSize(imageWidth, imageHeight);
                mRenderer.setPreviewSize(previewWidth, previewHeight);
                mRenderer.setCurrentCameraId(currentCameraId);
                mRenderer.setRotation(degrees, flipHorizontal);
            }
        }
    }

    /**
     * The returned texture becomes the camera's preview target, so it must exist before
     * RecordCameraManager opens the camera.
     */
    public SurfaceTexture getSurfaceTexture() {
        return mRenderer != null ? mRenderer.getSurfaceTexture() : null;
    }

    /**
     * The same object is registered as the Camera preview callback in RecordCameraManager, so it
     * receives the queued frame buffers.
     */
    public MVCameraRender getRender() {
        return mRenderer;
    }

    public void setCostarCallback(
            CostarDataCallback costarDataCallback) {
        if (mRenderer != null) {
            mRenderer.setCostarCallback(costarDataCallback);
        }
    }

    public void setBeautyBodyRender(STBeautyBodyCallback beautyBodyRender) {
        if (mRenderer != null) {
            mRenderer.setBeautyBodyCallback(beautyBodyRender);
        }
    }

    public void setBeautyRenderLifecycle(ISTBeautyRenderLifecycle beautyRenderLifecycle) {
        if (mRenderer != null) {
            mRenderer.setBeautyRenderLifecycle(beautyRenderLifecycle);
        }
    }

    public void setFilterStyle(String mFilterStylePath) {
        if (mRenderer != null) {
            mRenderer.setFilterStyle(mFilterStylePath);
        }
    }

    public void enableFilter(boolean enable) {
        if (mRenderer != null) {
            mRenderer.enableFilter(enable);
        }
    }

    public void setFilterStrength(float filterStrength) {
        if (mRenderer != null) {
            mRenderer.setFilterStrength(filterStrength);
        }
    }

    public void setEffectParams(SenseArMaterialRender.SenseArParamType type, float value) {
        if (mRenderer != null) {
            mRenderer.setEffectParams(type, value);
        }
    }

    public void setBeautyParam(int type, float value) {
        if (mRenderer != null) {
            mRenderer.setBeautyParam(type, value);
        }
    }

    public void startShowSticker(
            final SenseArMaterial currentMaterial,
            final SenseArMaterialRender.SetMaterialCallback setMaterialCallback) {
        if (mRenderer != null) {
            mRenderer.startShowSticker(currentMaterial, setMaterialCallback);
        }
    }

    /**
     * resume, pause and destroy map to the renderer's onResume, onPause and onDestroy.
     */
    public void resume() {
        if (mRenderer != null) {
            mRenderer.onResume();
        }
    }

    public void pause() {
        if (mRenderer != null) {
            mRenderer.onPause();
        }
    }

    public void destroy() {
        if (mRenderer != null) {
            mRenderer.onDestroy();
        }
    }

    /**
     * Forwards two filter paths with their strengths and a switch percent in one call.
     */
    public void filterSwitch(String filterLeftPath, float filterLeftStrength, String filterRightPath, float filterRightStrength, float switchPercent) {
        if (mRenderer != null) {
            mRenderer.filterSwitch(filterLeftPath, filterLeftStrength, filterRightPath,
                    filterRightStrength, switchPercent);
        }
    }

    /**
     * Called by RecordCameraManager.switchCamera after the old camera is released, with the flag
     * switchCamera received.
     */
    public void createBeautyRender(boolean enableBeautyBody) {
        if (mRenderer != null) {
            mRenderer.createBeautyRender(enableBeautyBody);
        }
    }

    public void releaseBeautyRender() {
        if (mRenderer != null) {
            mRenderer.releaseBeautyRender();
        }
    }

}
