package com.zaltatro.shortvideo.media.record;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Observable;

/**
 * Takes the camera's NV21 preview frames, scales each to the output size on its own thread
 * (nearest pixel) and tells its observers (the body detector) that a new frame is there.
 */
public class CameraPreviewCallback extends Observable {
    private final HandlerThread thread = new HandlerThread("CameraPreviewCallback");
    private final Handler handler;
    private int inputWidth;
    private int inputHeight;
    private int outputWidth;
    private int outputHeight;
    private boolean mirror;
    private volatile byte[] scaleData;

    public CameraPreviewCallback() {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void setInputSize(int width, int height) {
        inputWidth = width;
        inputHeight = height;
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** Whether the picture is mirrored (the front camera). */
    public void setRotation(boolean flipHorizontal) {
        mirror = flipHorizontal;
    }

    public boolean isMirror() {
        return mirror;
    }

    /** The last frame, scaled to the output size (NV21). */
    public byte[] getScaleData() {
        return scaleData;
    }

    public void onPreviewFrame(byte[] data) {
        if (data == null || inputWidth <= 0 || inputHeight <= 0 || outputWidth <= 0 || outputHeight <= 0) {
            return;
        }
        final byte[] frame = data.clone();
        final int srcWidth = inputWidth;
        final int srcHeight = inputHeight;
        final int dstWidth = outputWidth;
        final int dstHeight = outputHeight;
        handler.post(new Runnable() {
            @Override
            public void run() {
                scaleData = scaleNv21(frame, srcWidth, srcHeight, dstWidth, dstHeight);
                setChanged();
                notifyObservers();
            }
        });
    }

    /** Nearest-pixel scaling of an NV21 frame (Y plane, then interleaved VU at half size). */
    static byte[] scaleNv21(byte[] src, int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        byte[] dst = new byte[dstWidth * dstHeight * 3 / 2];
        for (int y = 0; y < dstHeight; y++) {
            int sy = y * srcHeight / dstHeight;
            for (int x = 0; x < dstWidth; x++) {
                dst[y * dstWidth + x] = src[sy * srcWidth + x * srcWidth / dstWidth];
            }
        }
        int srcUv = srcWidth * srcHeight;
        int dstUv = dstWidth * dstHeight;
        for (int y = 0; y < dstHeight / 2; y++) {
            int sy = y * (srcHeight / 2) / (dstHeight / 2);
            for (int x = 0; x < dstWidth / 2; x++) {
                int sx = x * (srcWidth / 2) / (dstWidth / 2);
                dst[dstUv + y * dstWidth + 2 * x] = src[srcUv + sy * srcWidth + 2 * sx];
                dst[dstUv + y * dstWidth + 2 * x + 1] = src[srcUv + sy * srcWidth + 2 * sx + 1];
            }
        }
        return dst;
    }

    public void quit() {
        handler.removeCallbacksAndMessages(null);
        thread.quitSafely();
    }
}
