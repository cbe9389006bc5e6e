package com.zaltatro.shortvideo.media.process.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.process.SampleData;
import com.zaltatro.shortvideo.media.record.gles.FullFrameRect;
import com.zaltatro.shortvideo.media.record.gles.Texture2dProgram;
import com.zaltatro.shortvideo.media.record.gles.WindowSurface;

import java.nio.ByteBuffer;

/**
 * An H.264 encoder fed with GL textures on a GlManager's thread: each frame is drawn into the
 * encoder's input surface at its time, and what the encoder makes goes to the listener (its format
 * first). All calls run on the GL thread.
 */
public class AbstractTextureMoiveEncoder {
    private static final String TAG = "TextureMovieEncoder";
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    /** The encoder could not be made or started. */
    public static final long ERROR_START = 20;
    /** A frame or the end could not be encoded. */
    public static final long ERROR_ENCODE = 21;
    private static final long DRAIN_TIMEOUT_US = 10000;
    /** At the end, how many empty waits pass before the encoder is taken as done. */
    private static final int END_WAITS = 100;

    private final GlManager mGlManager;
    private final HardEncodeListener mListener;
    private MediaCodec mEncoder;
    private WindowSurface mInputSurface;
    private FullFrameRect mFrameRect;
    private VideoEncoderConfig mConfig;
    private MediaFormat mOutputFormat;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    public AbstractTextureMoiveEncoder(GlManager glManager, HardEncodeListener listener) {
        mGlManager = glManager;
        mListener = listener;
    }

    public void startEncode(VideoEncoderConfig config) {
        mConfig = config;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, config.getWidth(), config.getHeight());
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, config.getBitRate());
            format.setInteger(MediaFormat.KEY_FRAME_RATE, config.getFrameRate());
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.getIFrameInterval());
            mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mInputSurface = new WindowSurface(mGlManager.getEglCore(), mEncoder.createInputSurface(), true);
            mEncoder.start();
            mInputSurface.makeCurrent();
            // A bitmap's first row is the texture's first: drawn flipped so the picture stands upright.
            mFrameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D), true);
        } catch (Exception e) {
            SVLog.e(TAG, "start encoder failed: " + e.getMessage());
            releaseCodec();
            mListener.onError(ERROR_START, "start encoder failed: " + e.getMessage());
        }
    }

    /**
     * Draws the sample's texture over the frame (width and height -1: the encoded size) at its
     * time and hands on what the encoder has made so far.
     */
    public void encodeFrame(SampleData sampleData, int width, int height) {
        if (mEncoder == null) {
            return;
        }
        try {
            mInputSurface.makeCurrent();
            GLES20.glViewport(0, 0, width > 0 ? width : mConfig.getWidth(), height > 0 ? height : mConfig.getHeight());
            mFrameRect.drawFrame(sampleData.mTextureId, sampleData.mTransform);
            mInputSurface.setPresentationTime(sampleData.mAndoridPtsNanos);
            mInputSurface.swapBuffers();
            drain(false);
        } catch (IllegalStateException e) {
            SVLog.e(TAG, "encode frame failed: " + e.getMessage());
            mListener.onError(ERROR_ENCODE, "encode frame failed: " + e.getMessage());
        }
    }

    /** Ends the stream, hands on the rest, and frees the encoder. */
    public void releaseEncoder() {
        if (mEncoder != null) {
            try {
                mEncoder.signalEndOfInputStream();
                drain(true);
            } catch (IllegalStateException e) {
                mListener.onError(ERROR_ENCODE, "end of stream failed: " + e.getMessage());
            }
        }
        releaseCodec();
        mGlManager.makeOffscreenCurrent();
    }

    /** Hands on every output the encoder has; at the end, waits until its end-of-stream buffer. */
    private void drain(boolean endOfStream) {
        int waits = 0;
        while (true) {
            int index = mEncoder.dequeueOutputBuffer(mBufferInfo, endOfStream ? DRAIN_TIMEOUT_US : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream || ++waits >= END_WAITS) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mOutputFormat = mEncoder.getOutputFormat();
                mListener.onEncoderFormatChanged(mOutputFormat);
            } else if (index >= 0) {
                ByteBuffer data = mEncoder.getOutputBuffer(index);
                // The codec config is in the output format already.
                boolean config = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && mBufferInfo.size > 0 && data != null) {
                    mListener.onEncodeOutputBuffer(data, mBufferInfo, 0, mBufferInfo.presentationTimeUs / 1000, mOutputFormat);
                }
                mEncoder.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    mListener.onEndOfInputStream();
                    return;
                }
            }
        }
    }

    private void releaseCodec() {
        if (mFrameRect != null) {
            mFrameRect.release(true);
            mFrameRect = null;
        }
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
        if (mEncoder != null) {
            try {
                mEncoder.stop();
            } catch (IllegalStateException e) {
                SVLog.e(TAG, "stop encoder: " + e.getMessage());
            }
            mEncoder.release();
            mEncoder = null;
        }
    }
}
