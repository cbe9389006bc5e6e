package com.zaltatro.shortvideo.media.codec;

/** Makes the exporter's video decoder, on the hardware codec or in software as asked. */
public class DecoderFactory {

    public static IDecoder createVideoDecoder(boolean useHardware) {
        return new NativeVideoDecoder(useHardware);
    }
}
