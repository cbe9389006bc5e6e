package com.zaltatro.shortvideo.media.effect.base;

import com.zaltatro.shortvideo.media.api.record.utils.JniUtils;
import com.zaltatro.shortvideo.media.effect.BaseParam;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;

/**
 * The Java side of the native effect engine (a renderer, not part of this build): one engine per
 * GL context, holding filters by handle. Without the engine, createFilter gives
 * {@link FilterCommon#INVALID_API_HANDLE} and the other calls {@link FilterCommon#API_RESULT_INTERNAL_ERROR},
 * so filters pass frames through unchanged.
 */
public class MediaEffectAPI {

    private static final String TAG = "MediaEffectAPI";

    /** Size of the textures a filter is made for. */
    public static class FilterInitParam {
        public int nTextureWidth;
        public int nTextureHeight;
    }

    /** A texture (or, with data, pixels) going in or out of a filter. */
    public static class TextureData {
        public int textureID = -1;
        public byte[] data;
    }

    /** Values for a filter: up to MAX_PARAM_LEN numbers, and the whole param for the engine to read. */
    public static class FilterParam {
        public float[] fValueArray = new float[FilterCommon.MAX_PARAM_LEN];
        public BaseParam param;
    }

    /** Per-frame values of a render call. */
    public static class RenderParam {
        public long pts;
    }

    private final boolean available = JniUtils.loadLibrarys();
    private long nativeHandle;

    public MediaEffectAPI() {
        if (available) {
            nativeHandle = nativeCreate();
        } else {
            MediaEffectLog.e(TAG, "the native effect engine is not available; filters pass frames through");
        }
    }

    public int createFilter(int filterType, FilterInitParam initParam) {
        return available ? nativeCreateFilter(nativeHandle, filterType, initParam) : FilterCommon.INVALID_API_HANDLE;
    }

    public int setFilterParam(int filterId, FilterParam param) {
        if (!available || filterId == FilterCommon.INVALID_API_HANDLE) {
            return FilterCommon.API_RESULT_INTERNAL_ERROR;
        }
        return nativeSetFilterParam(nativeHandle, filterId, param);
    }

    public int renderFilter(int filterId, TextureData[] input, int inputCount, TextureData output, RenderParam renderParam) {
        if (!available || filterId == FilterCommon.INVALID_API_HANDLE) {
            return FilterCommon.API_RESULT_INTERNAL_ERROR;
        }
        return nativeRenderFilter(nativeHandle, filterId, input, inputCount, output, renderParam);
    }

    public void destroyFilter(int filterId) {
        if (available && filterId != FilterCommon.INVALID_API_HANDLE) {
            nativeDestroyFilter(nativeHandle, filterId);
        }
    }

    public void release() {
        if (available && nativeHandle != 0) {
            nativeRelease(nativeHandle);
            nativeHandle = 0;
        }
    }

    private native long nativeCreate();

    private native int nativeCreateFilter(long handle, int filterType, FilterInitParam initParam);

    private native int nativeSetFilterParam(long handle, int filterId, FilterParam param);

    private native int nativeRenderFilter(long handle, int filterId, TextureData[] input, int inputCount, TextureData output, RenderParam renderParam);

    private native void nativeDestroyFilter(long handle, int filterId);

    private native void nativeRelease(long handle);
}
