package com.zaltatro.shortvideo.media.player;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.IOException;

/**
 * The edit player's worker: control calls become messages, handled one after another on this
 * thread by the player's *Internal methods. 1 prepare, 2 play, 3 pause, 4 playback tick, 5 seek
 * (the time in µs as obj), 6 release, 7 pause the sound after what is buffered has played.
 */
public class PlaybackThread extends HandlerThread implements Handler.Callback {
    private static final String TAG = PlaybackThread.class.getSimpleName();

    private static final int MSG_PREPARE = 1;
    private static final int MSG_PLAY = 2;
    private static final int MSG_PAUSE = 3;
    private static final int MSG_LOOP = 4;
    private static final int MSG_SEEK = 5;
    private static final int MSG_RELEASE = 6;
    private static final int MSG_PAUSE_AUDIO = 7;

    private final EditPlayer mPlayer;
    private Handler mHandler;

    public PlaybackThread(EditPlayer player) {
        super(TAG);
        mPlayer = player;
    }

    /** The handler exists when start() returns (getLooper waits for the thread's looper). */
    @Override
    public synchronized void start() {
        super.start();
        mHandler = new Handler(getLooper(), this);
    }

    public void prepare() {
        mHandler.sendEmptyMessage(MSG_PREPARE);
    }

    public void play() {
        mHandler.sendEmptyMessage(MSG_PLAY);
    }

    public void pause() {
        mHandler.sendEmptyMessage(MSG_PAUSE);
    }

    public void seekTo(long usec) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SEEK, usec));
    }

    public void release() {
        mHandler.sendEmptyMessage(MSG_RELEASE);
    }

    public void quitThread() {
        quit();
    }

    public void removeMessages(int what) {
        mHandler.removeMessages(what);
    }

    public boolean hasMessages(int what) {
        return mHandler.hasMessages(what);
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /** A decoding failure ends playback with error 100 (arg2 -1004); an interrupt comes from release and is dropped. */
    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case MSG_PREPARE:
                    mPlayer.prepareInternal();
                    break;
                case MSG_PLAY:
                    mPlayer.playInternal();
                    break;
                case MSG_PAUSE:
                    mPlayer.pauseInternal(true);
                    break;
                case MSG_LOOP:
                    mPlayer.loopInternal();
                    break;
                case MSG_SEEK:
                    mPlayer.seekInternal((Long) msg.obj);
                    break;
                case MSG_RELEASE:
                    mHandler.removeCallbacksAndMessages(null);
                    mPlayer.releaseInternal();
                    break;
                case MSG_PAUSE_AUDIO:
                    mPlayer.pauseInternalAudio();
                    break;
                default:
                    return false;
            }
        } catch (InterruptedException e) {
            SVLog.i(TAG, "interrupted: " + msg.what);
        } catch (IOException | RuntimeException e) {
            SVLog.e(TAG, "playback failed: " + e.getMessage());
            mHandler.removeMessages(MSG_LOOP);
            mPlayer.sendEventMessage(100, 0, -1004);
        }
        return true;
    }
}
