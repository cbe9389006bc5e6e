package com.zaltatro.common.player.kugouplayer;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL renderer of the camera preview: the native engine draws each camera frame in the GL thread through
 * the render interface.
 */
public class CameraRender implements GLSurfaceView.Renderer {

    /** The native engine's side of the preview: frames, orientation, filter and display area. */
    public interface RenderInterface {
        void render(byte[] data, int width, int height);

        void setDisplayRecordVideo(boolean useOpenGl);

        void setRotation(int rotation, int upRotation, int outRotation);

        void changeFilterType(int type, int index);

        void setRecodeDisplayArea(int viewWidth, int viewHeight, int surfaceWidth, int surfaceHeight);
    }

    private final RenderInterface renderInterface;
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;

    public CameraRender(RenderInterface renderInterface) {
        this.renderInterface = renderInterface;
    }

    /** Keeps the newest frame for the next draw. */
    public synchronized void queueFrame(byte[] data, int width, int height) {
        frame = data;
        frameWidth = width;
        frameHeight = height;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        renderInterface.setDisplayRecordVideo(true);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        renderInterface.setRecodeDisplayArea(width, height, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        byte[] data;
        int width;
        int height;
        synchronized (this) {
            data = frame;
            width = frameWidth;
            height = frameHeight;
            frame = null;
        }
        if (data != null) {
            renderInterface.render(data, width, height);
        }
    }
}
