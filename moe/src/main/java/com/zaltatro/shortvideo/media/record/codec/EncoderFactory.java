package com.zaltatro.shortvideo.media.record.codec;

import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;
import com.zaltatro.shortvideo.media.record.IEncoderListener;

/** Makes the recorder's video encoder: MediaCodec's when hardware encoding is asked for, else the soft one. */
public class EncoderFactory {

    public static IVideoEncoder createVideoEncoder(VideoStreamFormat format, IEncoderDataCallback callback,
                                                   boolean useHardwareEncoder, IEncoderListener listener) {
        return useHardwareEncoder ? new HardVideoEncoderWrapper(format, callback, listener)
                : new SoftVideoEncoderWrapper(format, callback, listener);
    }
}
