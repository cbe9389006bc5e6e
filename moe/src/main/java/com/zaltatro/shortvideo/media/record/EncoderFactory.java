package com.zaltatro.shortvideo.media.record;

import com.zaltatro.shortvideo.media.record.codec.HardVideoEncoderWrapper;
import com.zaltatro.shortvideo.media.record.codec.IVideoEncoder;
import com.zaltatro.shortvideo.media.record.codec.SoftVideoEncoderWrapper;
import com.zaltatro.shortvideo.media.record.codec.VideoStreamFormat;

/** Makes the recorder's video encoder: MediaCodec's when hardware encoding is asked for, else the soft one. */
public class EncoderFactory {

    public static IVideoEncoder createVideoEncoder(VideoStreamFormat format, IEncoderDataCallback callback,
                                                   boolean useHardwareEncoder, IEncoderListener listener) {
        return useHardwareEncoder ? new HardVideoEncoderWrapper(format, callback, listener)
                : new SoftVideoEncoderWrapper(format, callback, listener);
    }
}
