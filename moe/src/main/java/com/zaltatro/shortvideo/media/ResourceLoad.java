package com.zaltatro.shortvideo.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.EGLContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Decodes the pictures that the animation params name, ahead of the frames that show them, and
 * keeps them by path for the GL thread (sharing the given context) to upload.
 */
public class ResourceLoad {

    private final EGLContext mSharedContext;
    private final Map<String, Bitmap> mBitmaps = new HashMap<>();

    public ResourceLoad(EGLContext sharedContext) {
        mSharedContext = sharedContext;
    }

    public EGLContext getSharedContext() {
        return mSharedContext;
    }

    /** Decodes every picture of the param not decoded yet; a file that does not decode is skipped. */
    public synchronized void AddResource(AnimationParam param) {
        for (AnimationParam.AnimationInternalParam p : param.mAnimationInternalParamList) {
            if (p.path != null && !mBitmaps.containsKey(p.path)) {
                Bitmap bitmap = BitmapFactory.decodeFile(p.path);
                if (bitmap != null) {
                    mBitmaps.put(p.path, bitmap);
                }
            }
        }
    }

    /** The decoded picture of the path, or null. */
    public synchronized Bitmap getBitmap(String path) {
        return mBitmaps.get(path);
    }

    public synchronized void release() {
        for (Bitmap bitmap : mBitmaps.values()) {
            bitmap.recycle();
        }
        mBitmaps.clear();
    }
}
