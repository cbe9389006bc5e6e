package com.zaltatro.common.player.kugouplayer;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Where the camera preview shows: a GLSurfaceView drawn by the native engine, or a plain SurfaceView that
 * the camera draws into while the engine gets the frames.
 */
public class CameraView {
    private final CameraRender.RenderInterface renderInterface;
    private final boolean useOpenGl;
    private final CameraRender render;
    private GLSurfaceView glSurfaceView;
    private SurfaceView surfaceView;

    public CameraView(Activity activity, CameraRender.RenderInterface renderInterface, boolean useOpenGl) {
        this.renderInterface = renderInterface;
        this.useOpenGl = useOpenGl;
        this.render = new CameraRender(renderInterface);
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        glSurfaceView = view;
        view.setEGLContextClientVersion(2);
        view.setRenderer(render);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setSurfaceView(SurfaceView view) {
        surfaceView = view;
        renderInterface.setDisplayRecordVideo(false);
    }

    /** The holder the camera draws its preview into; null in the GL mode. */
    public SurfaceHolder getPreviewHolder() {
        return useOpenGl || surfaceView == null ? null : surfaceView.getHolder();
    }

    public CameraRender.RenderInterface getRenderInterface() {
        return renderInterface;
    }

    /** One camera frame (NV21). */
    public void onPreviewFrame(byte[] data, int width, int height) {
        if (useOpenGl && glSurfaceView != null) {
            render.queueFrame(data, width, height);
            glSurfaceView.requestRender();
        } else {
            renderInterface.render(data, width, height);
        }
    }

    public void pauseRender() {
        if (glSurfaceView != null) {
            glSurfaceView.onPause();
        }
    }

    public void requestRender() {
        if (glSurfaceView != null) {
            glSurfaceView.onResume();
            glSurfaceView.requestRender();
        }
    }
}
