package com.zaltatro.common.relinker;

/**
 * The native libraries of the player and audio-effect engines, by the name System.loadLibrary takes.
 */
public enum KGSO {
    LIB_FDK_AAC("fdk-aac"),
    LIB_OPENCORE_AMRNB("opencore-amrnb"),
    LIB_RTMP("rtmp"),
    LIB_X264("x264"),
    LIB_SHINE("shine"),
    LIB_FFMPEG("ffmpeg"),
    LIB_KUGOUPLAYER("kugouplayer"),
    LIB_EFFECT_LIB0("effectlib0"),
    LIB_VIPER4ANDROID("viper4android"),
    LIB_LENCRYPTION("lencryption");

    private final String name;

    KGSO(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
