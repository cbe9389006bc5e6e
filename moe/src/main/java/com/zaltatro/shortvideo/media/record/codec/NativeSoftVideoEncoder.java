/*
 * Software H.264 encoding: reads the currently bound GL framebuffer as RGBA, converts it to I420
 * and hands it to native encoder calls, forwarding each produced packet to the data callback.
 * initialized() must run first; it sizes the buffers and creates and configures the native
 * encoder. start() opens the mStartRecording gate that encode() and canEncode() check.
 * encode(true, ...) drains the native side with null input until no packet comes back, then closes
 * the gate.
 */
package com.zaltatro.shortvideo.media.record.codec;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;
import com.zaltatro.shortvideo.media.utils.YuvUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * group avc software encode
 */
public class NativeSoftVideoEncoder {
    public static final String TAG = NativeSoftVideoEncoder.class.getSimpleName();
    private int mWidth = 0;
    private int mHeight = 0;
    private boolean mStartRecording;
    private IEncoderDataCallback mEncoderCallback = null;
    private VideoStreamFormat mFormat;
    private ByteBuffer mRawBuffer;
    private byte[] mYUVArray;
    VideoEncodeDataWrapper mVideoEncodeDataWrapper;

    public NativeSoftVideoEncoder() {
    }

    public boolean initialized(VideoStreamFormat format) {
        mFormat = format;
        mWidth = mFormat.width;
        mHeight = mFormat.height;
        // Four bytes per RGBA pixel: 1280x720 needs 3,686,400 bytes. A heap buffer from allocate()
        // is what makes array() usable below.
        mRawBuffer = ByteBuffer.allocate(mWidth * mHeight * 4)
                .order(ByteOrder.nativeOrder());
        // I420 is a full-size Y plane plus quarter-size U and V planes: 1280*720*3/2 = 1,382,400
        // bytes.
        mYUVArray = new byte[mWidth * mHeight * 3 / 2];
        mVideoEncodeDataWrapper = new VideoEncodeDataWrapper(mWidth, mHeight);
        nativeCreateEncoder();
        nativeInitEncoder(mFormat);
        // The gate starts closed, so encode() does nothing until start().
        mStartRecording = false;
        return false;
    }

    public void start() {
        mStartRecording = true;
    }

    public void encode(boolean endOfStream, long presentationTimeUs) {
        // Before start() or after the end-of-stream drain, every call is a no-op.
        if (mStartRecording) {
            if (endOfStream) {
                // Flush loop: each call with null input is expected to yield one pending packet,
                // and the loop ends at the first call whose dataLen is 0.
                while (true) {
                    mVideoEncodeDataWrapper.clear();
                    nativeEncode(null, presentationTimeUs, mVideoEncodeDataWrapper);
                    if (mVideoEncodeDataWrapper.dataLen > 0) {
                        mEncoderCallback.encoderDataCallback(mVideoEncodeDataWrapper.encodedData.array(),
                                mVideoEncodeDataWrapper.encodedData.arrayOffset(),
                                mVideoEncodeDataWrapper.dataLen, mWidth, mHeight, true,
                                mVideoEncodeDataWrapper.pts);
                        SVLog.i(TAG, "endOfStream not null");
                    } else {
                        SVLog.i(TAG, "endOfStream null");
                        break;
                    }
                }
                mStartRecording = false;
            } else {
                mRawBuffer.clear();
                // 从GLSurface 回读编码数据
                GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA,
                        GLES20.GL_UNSIGNED_BYTE, mRawBuffer);
                mRawBuffer.position(0);
                YuvUtils.rgbaToI420(mRawBuffer.array(), mYUVArray, mWidth, mHeight);

                mVideoEncodeDataWrapper.clear();
                nativeEncode(mYUVArray, presentationTimeUs, mVideoEncodeDataWrapper);
                // A frame that produces no packet (dataLen 0) sends nothing to the callback.
                if (mVideoEncodeDataWrapper.dataLen > 0) {
                    mEncoderCallback.encoderDataCallback(mVideoEncodeDataWrapper.encodedData.array(),
                            mVideoEncodeDataWrapper.encodedData.arrayOffset(),
                            mVideoEncodeDataWrapper.dataLen,
                            mWidth, mHeight, true, mVideoEncodeDataWrapper.pts);
                }
            }
        }
    }

    public void setEncoderDataCallback(IEncoderDataCallback callback) {
        mEncoderCallback = callback;
    }

    public void release() {
        nativeRelease();
    }

    public long getFormatInfo(byte[] sps, byte[] pps) {
        byte[] temSPS = nativeGetSps();
        byte[] temPPS = nativeGetPps();
        long result = 0;
        // Returns 0 until both parameter sets exist. The caller's arrays must be at least as long
        // as the native ones, or arraycopy throws.
        if (temPPS == null || temSPS == null) {
            return result;
        }
        System.arraycopy(temSPS, 0, sps, 0, temSPS.length);
        System.arraycopy(temPPS, 0, pps, 0, temPPS.length);
        // Packs SPS length into the high 32 bits and PPS length into the low 32: for 14 and 4
        // bytes, 14<<32 plus 4 = 60129542148.
        result = temSPS.length;
        result <<= 32;
        result += temPPS.length;
        return result;
    }

    // 是否已开始录制
    public boolean canEncode(long presentationTimeUs) {
        // The timestamp is ignored; only the recording gate decides.
        return mStartRecording;
    }

    private native void nativeCreateEncoder();

    private native void nativeInitEncoder(VideoStreamFormat format);

    /**
     * Called with null data to flush. Output is read back from result's encodedData, dataLen and
     * pts.
     */
    private native void nativeEncode(byte[] data, long presentationTimeUs, VideoEncodeDataWrapper
            result);

    private native void nativeRelease();

    private native byte[] nativeGetPps();

    private native byte[] nativeGetSps();
}
