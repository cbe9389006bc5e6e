package com.zaltatro.shortvideo.media.player.codec;

/**
 * The edit player's choice of codecs. The Java decoders run on MediaCodec; the software decoders
 * that the choice could also name are part of the native engine, which is not in the build, so the
 * MediaCodec decoders serve both choices.
 */
public class DecoderFactory {
    private static boolean sUseMediacodecForVideo = true;
    private static boolean sUseMediacodecForAudio = true;

    public static void setUseMediacodecForVideo(boolean useMediacodec) {
        sUseMediacodecForVideo = useMediacodec;
    }

    public static void setUseMediacodecForAudio(boolean useMediacodec) {
        sUseMediacodecForAudio = useMediacodec;
    }

    public static boolean isUseMediacodecForVideo() {
        return sUseMediacodecForVideo;
    }

    public static boolean isUseMediacodecForAudio() {
        return sUseMediacodecForAudio;
    }
}
