/*
 * Runs the player's event callbacks: the player posts Messages with a what code and optional arg1
 * and arg2 to this Handler, and handleMessage, on the looper given at construction, calls the
 * matching listener with the player as its source. Each setter replaces the single listener for
 * its event; null removes it, and an event with no listener, or a code not in the switch, is
 * dropped. Because callbacks run on that looper, listeners can touch whatever its thread owns,
 * such as views when it is the main looper.
 */
package com.zaltatro.shortvideo.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnInfoListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnRenderStartListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekListener;
import com.zaltatro.shortvideo.media.player.listener.OnVideoSizeChangedListener;

/**
 * Delivers the edit player's events to its listeners on the handler's looper: 1 prepared,
 * 2 completion, 3 seek started, 4 seek complete, 5 video size (arg1 x arg2), 6 first frame drawn,
 * 100 error and 200 info (arg1, arg2).
 */
public class EventHandler extends Handler {
    /**
     * Passed back to every listener, so one listener can serve several players and tell them
     * apart.
     */
    private final EditPlayer player;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnSeekListener onSeekListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnRenderStartListener onRenderStartListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    public EventHandler(EditPlayer player, Looper looper) {
        super(looper);
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 and arg2 are read only for video size, error and info; the other events carry
        // nothing but their code.
        switch (msg.what) {
            case 1:
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(player);
                }
                break;
            case 2:
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(player);
                }
                break;
            case 3:
                if (onSeekListener != null) {
                    onSeekListener.onSeek(player);
                }
                break;
            case 4:
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(player);
                }
                break;
            case 5:
                if (onVideoSizeChangedListener != null) {
                    // arg1 is the width and arg2 the height, so 1280 and 720 report a landscape
                    // 720p video.
                    onVideoSizeChangedListener.onVideoSizeChanged(player, msg.arg1, msg.arg2);
                }
                break;
            case 6:
                if (onRenderStartListener != null) {
                    onRenderStartListener.onRenderStart(player);
                }
                break;
            case 100:
                if (onErrorListener != null) {
                    // Both arguments are handed on as sent; PlaybackThread reports a decoding
                    // failure with 0 and -1004.
                    onErrorListener.onError(player, msg.arg1, msg.arg2);
                }
                break;
            case 200:
                if (onInfoListener != null) {
                    onInfoListener.onInfo(player, msg.arg1, msg.arg2);
                }
                break;
            // Any other code is ignored rather than treated as an error.
            default:
                break;
        }
    }

    /**
     * Each setter replaces any earlier listener; null turns that event's callback off.
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnSeekListener(OnSeekListener listener) {
        onSeekListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnRenderStartListener(OnRenderStartListener listener) {
        onRenderStartListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
