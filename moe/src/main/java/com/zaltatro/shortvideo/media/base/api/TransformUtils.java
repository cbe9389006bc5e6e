package com.zaltatro.shortvideo.media.base.api;

/** Fits a picture into a video frame: its scaled size, the frame's size and where it sits in it. */
public class TransformUtils {

    /**
     * The picture (width x height) scaled to fit frameWidth x frameHeight with its ratio kept,
     * centred; sizes even, as the encoder wants them.
     */
    public static TranscodeParams computerParamsRatio(int width, int height, int frameWidth, int frameHeight) {
        TranscodeParams params = new TranscodeParams();
        params.totalWidth = frameWidth & ~1;
        params.totalHeight = frameHeight & ~1;
        if (width <= 0 || height <= 0) {
            params.targetWidth = params.totalWidth;
            params.targetHeight = params.totalHeight;
            return params;
        }
        float scale = Math.min(frameWidth / (float) width, frameHeight / (float) height);
        params.targetWidth = Math.max(2, Math.round(width * scale) & ~1);
        params.targetHeight = Math.max(2, Math.round(height * scale) & ~1);
        params.targetX = (params.totalWidth - params.targetWidth) / 2;
        params.targetY = (params.totalHeight - params.targetHeight) / 2;
        return params;
    }
}
