package com.zaltatro.fanxing.common.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The plain video view of the clip screens: Android's VideoView (a MediaPlayer on its own surface)
 * under the start/pause/stop/seek names its screens call.
 */
public class CommonVideoView2 extends VideoView {

    public CommonVideoView2(Context context) {
        super(context);
    }

    public CommonVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startVideo() {
        start();
    }

    public void pauseVideo() {
        pause();
    }

    /** Stops and frees the player; a new path must be set to play again. */
    public void stopVideo() {
        stopPlayback();
    }

    /** Seeks to the position in milliseconds. */
    public void seekToPosition(int position) {
        seekTo(position);
    }

    public boolean isVideoPlaying() {
        return isPlaying();
    }
}
