/*
 * Wraps a MediaCodec video decoder for callers that drive it step by step. createVideoDecoder
 * builds the format from the parameter sets and starts the codec. Input then goes through
 * dequeueInputBuffer, getInputBuffer and queueInputBuffer, and output through dequeueOutputBuffer
 * and releaseOutputBuffer, until release tears everything down. With mUseOpengl set, decoded
 * frames land on a PlayerGLManager input surface, and the frame-available listener and
 * awaitNewImage hand each frame over through mFrameSyncObject before renderFrame draws it.
 * Failures are caught and reported as KVideoDecoderErrorType codes or null rather than thrown.
 */
package com.zaltatro.svplayer.mediacodec;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.zaltatro.svplayer.PlayerGLManager;
import com.zaltatro.svplayer.SVFrameInfo;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.annotations.CalledByNative;

import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class VideoDecoder {

    private final String TAG = VideoDecoder.class.getSimpleName();

    /**
     * Result codes returned by queueInputBuffer and releaseOutputBuffer, and by dequeueInputBuffer
     * on an exception. They are negative, so a caller can tell them apart from a valid buffer
     * index, which is zero or more.
     */
    static public class KVideoDecoderErrorType {
        public static final int KVIDEODECODER_ERROR_NONE = 0;
        public static final int KVIDEODECODER_ERROR_EXCEPTION = -5;      //just drop
        public static final int KVIDEODECODER_ERROR_AGAIN_LATER = -6;    //inputbuffer not ready

    }

    /**
     * Opaque value handed back unchanged to firstRenderCallbackNative; this class never reads or
     * sets it itself.
     */
    @CalledByNative
    private long mNativeContext;  //used by jni
    private MediaCodecWrapper mMediaCodecWrapper = null;
    private MediaFormat mFormat;
    /**
     * One BufferInfo is reused by every dequeueOutputBuffer call, so its fields are copied into
     * each SVFrameInfo before the next call overwrites them. release sets it to null.
     */
    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    /**
     * Chooses between the GL path (decode into PlayerGLManager's surface, draw on release) and
     * decoding straight to the caller's Surface. Defaults to true.
     */
    boolean mUseOpengl = true;
    /**
     * Created only after the codec has started; getInputBuffer reads buffers through it by index.
     */
    CodecBufferCompatWrapper mCodecBufferCompatWrapper;
    private PlayerGLManager mPlayerGLManager;


    /**
     * Set by the frame-available listener and cleared by awaitNewImage, always while holding
     * mFrameSyncObject.
     */
    private boolean mFrameAvailable;
    private Object mFrameSyncObject = new Object();

    /**
     * suf must be a Surface and is the final output target. On the GL path the codec decodes into
     * the GL manager's input surface instead, whose SurfaceTexture reports each frame to
     * mOnFrameAvailableListener, and the first render calls firstRenderCallbackNative. Returns
     * true once the codec has started. Any Throwable during configure or start releases what was
     * built and returns false.
     */
    @SuppressLint("NewApi")
    public boolean createVideoDecoder(Object suf, int videoWidth, int videoHeight, int surface_width, int surface_height, byte[] sps, byte[] pps, byte[] vps, String commonMimeType, int rotate) {

        Log.i(TAG, "createVideoDecoder");
        Surface surface = (Surface) suf;

        if (mUseOpengl) {
            mPlayerGLManager = new PlayerGLManager((Surface) suf, videoWidth, videoHeight, surface_width, surface_height);
            surface = mPlayerGLManager.getInputSurface().mSurface;
            mPlayerGLManager.getInputSurface().mSurfaceTexture.setOnFrameAvailableListener(mOnFrameAvailableListener);
            mPlayerGLManager.setFirstRenderListenr(new PlayerGLManager.FirstRenderListenr() {
                @Override
                public void callback() {
                    firstRenderCallbackNative(mNativeContext);
                }
            });
        }

        byte[] h = {0x00, 0x00, 0x00, 0x01};
        // Each parameter set is copied behind the four-byte prefix h and flipped so it reads from
        // position 0; a 20-byte sps becomes a 24-byte buffer with limit 24. sps and pps are read
        // outside the try block, so a null for either throws instead of returning false.
        ByteBuffer bSPS = ByteBuffer.allocate(sps.length + h.length);
        ByteBuffer bPPS = ByteBuffer.allocate(pps.length + h.length);
        ByteBuffer bVps = null;

        // A null vps selects the two-key csd layout below.
        if (vps != null)
            bVps = ByteBuffer.allocate(vps.length + h.length);
        bSPS.put(h);
        bSPS.put(sps);
        bSPS.flip();
        bPPS.put(h);
        bPPS.put(pps);
        bPPS.flip();

        if (bVps != null) {
            bVps.put(h);
            bVps.put(vps);
            bVps.flip();
        }

        mFormat = MediaFormat.createVideoFormat(commonMimeType, videoWidth, videoHeight);
        // csd-0 is SPS and csd-1 is PPS; when a VPS was given, csd-0 holds VPS, SPS and PPS together.
        if (bVps != null) {
            // duplicate() copies each buffer's remaining bytes without moving its own position.
            // For example, vps, sps and pps of 20, 26 and 6 bytes give 24+30+10 = 64 bytes in
            // csd-0.
            ByteBuffer bCsd = ByteBuffer.allocate(bVps.remaining() + bSPS.remaining() + bPPS.remaining());
            bCsd.put(bVps.duplicate()).put(bSPS.duplicate()).put(bPPS.duplicate());
            bCsd.flip();
            mFormat.setByteBuffer("csd-0", bCsd);
        } else {
            mFormat.setByteBuffer("csd-0", bSPS);
            mFormat.setByteBuffer("csd-1", bPPS);
        }
        // A rotation of 0 leaves the format without the rotation-degrees key.
        if (rotate != 0) {
            mFormat.setInteger("rotation-degrees", rotate);
        }

        // Asks for surface output, matching the Surface passed to configure.
        mFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        try {
            Log.i(TAG, "MediaFormat :" + mFormat.toString());

            mMediaCodecWrapper = new MediaCodecWrapper(commonMimeType);
            mMediaCodecWrapper.configure(mFormat, surface, null, 0);

            mMediaCodecWrapper.start();
            mCodecBufferCompatWrapper = new CodecBufferCompatWrapper(mMediaCodecWrapper);

            return true;
        } catch (Throwable ex) {
            Log.i(TAG, "createVideoDecoder error:" + ex.getMessage());
            // release also frees the GL manager and nulls the codec fields, so a failed create
            // leaves no half-built objects behind.
            release();
            bSPS.clear();
            bPPS.clear();
        }

        return false;
    }

    /**
     * Asks for an input buffer with timeout 0, so the call does not wait. A non-negative result is
     * the index for getInputBuffer and queueInputBuffer. A negative value from the codec is passed
     * through as is, and an exception becomes KVIDEODECODER_ERROR_AGAIN_LATER.
     */
    @CalledByNative
    public int dequeueInputBuffer() {
        int inIndex = KVideoDecoderErrorType.KVIDEODECODER_ERROR_NONE;
        try {
            inIndex = mMediaCodecWrapper.dequeueInputBuffer(0);
        } catch (Exception ex) {
            Log.e(TAG, "dequeueInputBuffer error:" + ex.getMessage());
            ex.printStackTrace();
            inIndex = KVideoDecoderErrorType.KVIDEODECODER_ERROR_AGAIN_LATER;
        }
        return inIndex;
    }

    /**
     * Queues size bytes from offset 0 of the buffer at inputBufIndex. A size of 0 queues an empty
     * buffer, which with BUFFER_FLAG_END_OF_STREAM marks the end of input. A negative index is
     * only logged and still returns KVIDEODECODER_ERROR_NONE; a codec exception returns
     * KVIDEODECODER_ERROR_EXCEPTION.
     */
    @SuppressLint("NewApi")
    @CalledByNative
    //此处可以再做些处理，例如事件的顺序和飞顺序
    public int queueInputBuffer(int inputBufIndex, int size, long presentationTimeUs, int flag) {
        int errType = KVideoDecoderErrorType.KVIDEODECODER_ERROR_NONE;
        try {
            if (inputBufIndex >= 0) {
                if (size != 0) {
                    mMediaCodecWrapper.queueInputBuffer(
                            inputBufIndex, 0, size, presentationTimeUs, flag);
                } else {
                    // 此展示时间无意义，用来因最后index
                    mMediaCodecWrapper.queueInputBuffer(
                            inputBufIndex, 0, 0, presentationTimeUs, flag);
                }
                if ((flag & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    Log.i(TAG, "queueInputBuffer BUFFER_FLAG_END_OF_STREAM");
                }

            } else {
                Log.e(TAG, "[VideoDecoder] dequeueInputBuffer returned " + inputBufIndex + ", presentationTimeUs:" + presentationTimeUs);
            }

        } catch (Exception ex) {
            errType = KVideoDecoderErrorType.KVIDEODECODER_ERROR_EXCEPTION;
            Log.e(TAG, "decode codec error:" + ex.getMessage());
            ex.printStackTrace();
        }
        return errType;
    }

    /**
     * Polls once without waiting. Returns null when there is no codec, no output buffer is ready,
     * or an exception occurs. Otherwise it returns an SVFrameInfo holding the index plus pts,
     * flags and size copied from mBufferInfo; that index is what releaseOutputBuffer takes.
     */
    @CalledByNative
    public SVFrameInfo dequeueOutputBuffer() {
        // This check also guards mBufferInfo, which release sets to null together with the codec.
        if (mMediaCodecWrapper == null) {
            return null;
        }

        SVFrameInfo frameInfo = null;
        try {
            frameInfo = new SVFrameInfo();
            //0代表立即返回，即mediaCodec.dequeueOutputBuffer在取数据时，是非阻塞接口，不管是否能取到数据，都立即返回。
            frameInfo.index = mMediaCodecWrapper.dequeueOutputBuffer(mBufferInfo, 0);

            if (frameInfo.index >= 0) {
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    Log.i(TAG, "dequeueOutputBuffer BUFFER_FLAG_END_OF_STREAM");
                }
                frameInfo.pts = mBufferInfo.presentationTimeUs;
                frameInfo.flag = mBufferInfo.flags;
                frameInfo.size = mBufferInfo.size;
            } else {
                frameInfo = null;
            }


        } catch (Exception ex) {
            Log.e(TAG, "dequeueOutputBuffer error:" + ex.getMessage());
            ex.printStackTrace();
            frameInfo = null;
        }

        return frameInfo;
    }

    /**
     * Returns the buffer at idx to the codec, rendering it when bRender is true. On the GL path, a
     * rendered frame waits in awaitNewImage before renderFrame, so drawing starts only after the
     * listener signalled or the wait timed out. Without GL, firstRenderCallbackNative fires after
     * every release, rendered or not. A negative idx does nothing and returns
     * KVIDEODECODER_ERROR_NONE.
     */
    @CalledByNative
    public int releaseOutputBuffer(int idx, boolean bRender) {
        int errType = KVideoDecoderErrorType.KVIDEODECODER_ERROR_NONE;
        if (idx >= 0) {
            try {
                mMediaCodecWrapper.releaseOutputBuffer(idx, bRender);

                if (mUseOpengl) {
                    if (bRender) {
                        awaitNewImage();
                        mPlayerGLManager.renderFrame();
                    }
                } else {
                    firstRenderCallbackNative(mNativeContext);
                }
            } catch (Exception ex) {
                errType = KVideoDecoderErrorType.KVIDEODECODER_ERROR_EXCEPTION;
                Log.e(TAG, "decode codec error:" + ex.getMessage());
                ex.printStackTrace();
            }
        }
        return errType;
    }

    /**
     * Flush errors are only logged; the caller gets no result.
     */
    @CalledByNative
    public void flush() {
        Log.i(TAG, "flush");
        try {
            if (mMediaCodecWrapper != null) {
                mMediaCodecWrapper.flush();
            }
        } catch (Exception e) {
            Log.e(TAG, "flush codec error:" + e.getMessage());
        }
    }

    /**
     * Flush and stop sit in their own try so codec release is still reached when stop throws. The
     * finally block nulls the codec fields in every case, which turns later dequeueOutputBuffer
     * and flush calls into no-ops. The null checks let it run again after a previous release.
     */
    @CalledByNative
    public void release() {
        Log.i(TAG, "release codec decoder!");

        try {
            if (mMediaCodecWrapper != null) {
                try {
                    mMediaCodecWrapper.flush();
                    mMediaCodecWrapper.stop();
                } catch (Exception e) {
                    Log.e(TAG, "stop codec error:" + e.getMessage());
                }
                mMediaCodecWrapper.release();
            }
            if (mPlayerGLManager != null) {
                mPlayerGLManager.release();
                mPlayerGLManager = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "stop codec error:" + e.getMessage());
        } finally {
            mMediaCodecWrapper = null;
            mFormat = null;
            mBufferInfo = null;
            mCodecBufferCompatWrapper = null;
        }

    }

    /**
     * Returns the input buffer for an index from dequeueInputBuffer, cleared so position is 0 and
     * limit is capacity and the caller writes from the start. Needs a successful
     * createVideoDecoder, since mCodecBufferCompatWrapper is null before that and after release.
     */
    @CalledByNative
    public ByteBuffer getInputBuffer(int index) {
        ByteBuffer byteBuffer = mCodecBufferCompatWrapper.getInputBuffer(index);
        byteBuffer.clear(); //注意这里需要clear一下
        return byteBuffer;
    }

    public static native void firstRenderCallbackNative(long ctx);

    /**
     * Does nothing when the GL path is off or no decoder exists.
     */
    @CalledByNative
    public void updateSurface(Surface surface, int width, int height) {
        if (mPlayerGLManager != null) {
            mPlayerGLManager.asyncUpdateSurface(surface, width, height);
        }
    }

    /**
     * Returns at once if the flag is already set. Otherwise it waits at most once for 70 ms,
     * because the loop breaks after the first wake-up, timeout or interrupt, logging when no frame
     * came. The flag is cleared in every case, so the next call needs a new onFrameAvailable
     * signal.
     */
    public void awaitNewImage() {
        synchronized (mFrameSyncObject) {
            while (!mFrameAvailable) {
                try {
                    // Wait for onFrameAvailable() to signal us.  Use a timeout to avoid
                    // stalling if it doesn't arrive.
                    mFrameSyncObject.wait(70);
                    if (!mFrameAvailable) {
                        PlayerLog.e(TAG, "awaitNewImage timeout");
                    }
                    break;
                } catch (InterruptedException ie) {
                    PlayerLog.e(TAG, "awaitNewImage error=" + ie.getMessage());
                    break;
                }
            }
            mFrameAvailable = false;
        }
    }

    /**
     * Sets the flag and wakes awaitNewImage. Finding the flag still set means awaitNewImage never
     * consumed the previous frame, so a warning is logged.
     */
    private SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            synchronized (mFrameSyncObject) {
                if (mFrameAvailable) {
                    PlayerLog.e(TAG, "VideoDecoder mFrameAvailable already set, frame could be dropped");
                }
                mFrameAvailable = true;
                mFrameSyncObject.notifyAll();
            }
        }
    };

}
