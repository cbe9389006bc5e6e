/*
 * Sets playback and decoder options on an IjkMediaPlayer: software decoding, an RV32 overlay,
 * frame dropping, no OpenSL ES, no auto-start after prepare, and the loop filter kept.
 */
package com.zaltatro.player;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayerOptions {

    public static void applyOptions(IjkMediaPlayer ijkMediaPlayer) {
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0); //是否开启mediacodec解码（全局变量）
        // SDL_FCC_RV32 asks for a 32-bit RGB picture format for rendering.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);


        //播放端丢帧的数量
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);//是否使用opensles(全局变量)

        // 准备完成后不自动开始播放
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

        /*FFMPEG配置*/

        //不跳过环路滤波
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
    }
}
