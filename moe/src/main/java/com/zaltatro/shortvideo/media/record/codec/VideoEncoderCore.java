/*
 * Drives a MediaCodec H.264 encoder that takes its frames through an input Surface. initialized
 * configures the codec from a VideoStreamFormat and makes the surface, start starts it, the caller
 * renders frames into the surface, and each encode call drains whatever output is ready. Encoded
 * frames go to the IEncoderDataCallback; codec-config buffers are split instead into the SPS and
 * PPS that getFormatInfo later copies out. The started flag keeps encode and handleSyncFrame from
 * touching the codec before start, and release stops and frees the codec and surface.
 */
package com.zaltatro.shortvideo.media.record.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.Surface;

import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * MediaCodec's H.264 encoder fed through its input surface: it drains the encoded frames to the
 * callback and keeps the SPS and PPS of the stream.
 */
public class VideoEncoderCore {
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * The 4-byte start code that opens each parameter set in the codec config; readParameterSets
     * uses it to find the boundary and strips it.
     */
    private static final byte[] START_CODE = {0, 0, 0, 1};

    private MediaCodec encoder;
    private Surface inputSurface;
    private IEncoderDataCallback callback;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private VideoStreamFormat format;
    private byte[] sps;
    private byte[] pps;
    private boolean started;
    private boolean syncFrameRequested;

    public void setEncoderDataCallback(IEncoderDataCallback callback) {
        this.callback = callback;
    }

    public void initialized(VideoStreamFormat format) throws IOException {
        this.format = format;
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, format.width, format.height);
        // The surface color format is what lets the codec take frames from createInputSurface
        // rather than from input buffers.
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, format.bitRate);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, format.frameRate);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, format.gopSize);
        encoder = MediaCodec.createEncoderByType(MIME_TYPE);
        encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The surface is made after configure and before start, the order MediaCodec needs.
        inputSurface = encoder.createInputSurface();
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    public void start() {
        if (encoder != null && !started) {
            encoder.start();
            started = true;
        }
    }

    /**
     * The timestamp is not looked at; frames are accepted once start has run.
     */
    public boolean canEncode(long timestamp) {
        return started;
    }

    /** Asks for a key frame once, so the stream starts with one. */
    public void handleSyncFrame() {
        if (!syncFrameRequested && started) {
            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            encoder.setParameters(params);
            // The flag keeps this to one request per instance; release does not clear it.
            syncFrameRequested = true;
        }
    }

    /** Hands on what the encoder has made; at the end of the stream, all of it. */
    public void encode(boolean endOfStream, long timestamp) {
        if (!started) {
            return;
        }
        if (endOfStream) {
            // Once the input ends, the loop below keeps draining until the codec hands back its
            // end-of-stream buffer.
            encoder.signalEndOfInputStream();
        }
        while (true) {
            // With no end of stream the wait is zero, so the loop returns as soon as nothing is
            // ready; at the end it waits up to 10 ms per try. Other negative results (such as a
            // format change) simply loop again.
            int index = encoder.dequeueOutputBuffer(bufferInfo, endOfStream ? 10000 : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break;
                }
            } else if (index >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(index);
                // The bytes are copied because the buffer goes back to the codec at
                // releaseOutputBuffer.
                byte[] bytes = new byte[bufferInfo.size];
                if (data != null && bufferInfo.size > 0) {
                    data.position(bufferInfo.offset);
                    data.get(bytes, 0, bufferInfo.size);
                }
                // The config buffer holds the SPS and PPS and is kept rather than passed to the
                // callback as a frame.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    readParameterSets(bytes);
                } else if (bufferInfo.size > 0 && callback != null) {
                    callback.encoderDataCallback(bytes, 0, bytes.length, format.width, format.height,
                            (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0, bufferInfo.presentationTimeUs);
                }
                // Every dequeued buffer is handed back, otherwise the codec would run out of
                // output buffers.
                encoder.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }

    /** Splits the codec config (start code, SPS, start code, PPS) into the SPS and PPS without start codes. */
    void readParameterSets(byte[] config) {
        int second = -1;
        // The search starts after the leading start code, and i + 4 <= length keeps config[i + 3]
        // inside the array.
        for (int i = START_CODE.length; i + START_CODE.length <= config.length; i++) {
            if (config[i] == 0 && config[i + 1] == 0 && config[i + 2] == 0 && config[i + 3] == 1) {
                second = i;
                break;
            }
        }
        if (second < 0) {
            return;
        }
        // For config 00 00 00 01, a 10-byte SPS, 00 00 00 01, a 4-byte PPS (22 bytes), second is
        // 14: the SPS is bytes 4..13 and the PPS 22 - 14 - 4 = 4 bytes from 18.
        sps = new byte[second - START_CODE.length];
        System.arraycopy(config, START_CODE.length, sps, 0, sps.length);
        pps = new byte[config.length - second - START_CODE.length];
        System.arraycopy(config, second + START_CODE.length, pps, 0, pps.length);
    }

    public long getFormatInfo(byte[] spsOut, byte[] ppsOut) {
        if (sps == null || pps == null) {
            return 0;
        }
        System.arraycopy(sps, 0, spsOut, 0, sps.length);
        System.arraycopy(pps, 0, ppsOut, 0, pps.length);
        // Both lengths in one long: SPS 10 and PPS 4 give (10 << 32) + 4; the high 32 bits hold
        // the SPS length and the low 32 bits the PPS length. The out arrays must be at least that
        // long.
        return ((long) sps.length << 32) + pps.length;
    }

    public void release() {
        if (encoder != null) {
            if (started) {
                // stop is called only after a start; release runs either way.
                encoder.stop();
            }
            encoder.release();
            encoder = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        started = false;
    }
}
