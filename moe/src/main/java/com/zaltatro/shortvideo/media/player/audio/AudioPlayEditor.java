/*
 * Plays the editor's background tracks. addPlayer makes one Player thread per clip, which owns an
 * extractor, a decoder and an AudioTrackWrapper, and each editor method passes the call on to
 * every player under the editor's lock. A Player sleeps on its own monitor until it is playing or
 * has a seek pending; control calls change its fields and call notifyAll, and the thread then
 * seeks and flushes, waits out the clip's delay, or moves one sample into the decoder and one
 * decoded buffer to its track. Each player frees its media objects on its own thread once quit()
 * ends its loop.
 */
package com.zaltatro.shortvideo.media.player.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.SystemClock;

import com.zaltatro.shortvideo.media.log.SVLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor's background sound: each added file plays its clip (begin..end ms, looping or once)
 * along with the video, on its own thread that decodes it with MediaCodec onto its own track.
 * Positions given to seek are the video's; a player's delay is where its clip starts on them.
 */
public class AudioPlayEditor {
    private static final String TAG = AudioPlayEditor.class.getSimpleName();
    /**
     * A 10 ms wait for a decoder buffer, so each step returns soon and the thread rechecks quit,
     * pause and seek.
     */
    private static final long TIMEOUT_US = 10000;

    private final List<Player> mPlayers = new ArrayList<>();

    /**
     * Begin and end are in ms and become µs, so 2000 and 5000 give 2,000,000 and 5,000,000. A file
     * that fails to open or has no audio track is logged and not added. A new player starts
     * paused, sought to its clip's begin.
     */
    public synchronized void addPlayer(String path, long beginReadPositionMS, long endReadPositionMS, boolean loopPlay, long delayMS) {
        try {
            Player player = new Player(path, beginReadPositionMS * 1000, endReadPositionMS * 1000, loopPlay, delayMS);
            mPlayers.add(player);
            player.start();
        } catch (Exception e) {
            SVLog.e(TAG, "addPlayer " + path + " failed: " + e.getMessage());
        }
    }

    /** Volume level -5 (silent) .. 0 (as decoded) .. +5, for the players of the file. */
    public synchronized void setPlayerVolume(String path, int volume) {
        for (Player player : mPlayers) {
            // Paths are compared exactly, so every player added with the same path gets the level.
            if (player.mPath.equals(path)) {
                player.mTrack.setVolumeLevel(volume);
            }
        }
    }

    public synchronized void start() {
        for (Player player : mPlayers) {
            // Starts each track and wakes its thread. Once a non-looping clip has queued its end
            // of stream, it gives no more sound until a seek resets it.
            player.setPlaying(true);
        }
    }

    public synchronized void pause() {
        for (Player player : mPlayers) {
            player.setPlaying(false);
        }
    }

    /** Moves every player to the video's position (ms). */
    public synchronized void seek(int msec) {
        for (Player player : mPlayers) {
            player.seekToEditTime(msec);
        }
    }

    /** Stops every player's sound and rewinds it: to the video's position positionMs, or to its clip's start when negative. */
    public synchronized void stopPlayAllPlayer(long positionMs) {
        for (Player player : mPlayers) {
            player.setPlaying(false);
            // Math.max turns the -1 from stop() into 0, which seekToEditTime maps to the clip's
            // begin with its full delay to wait again, when the delay is not negative.
            player.seekToEditTime(Math.max(positionMs, 0));
        }
    }

    public synchronized void stop() {
        stopPlayAllPlayer(-1L);
    }

    public synchronized void release() {
        for (Player player : mPlayers) {
            // quit only flags and wakes each thread; nothing waits for the threads, which free
            // their codec, extractor and track after this returns.
            player.quit();
        }
        mPlayers.clear();
    }

    private static class Player extends Thread {
        final String mPath;
        final AudioTrackWrapper mTrack;
        private final long mBeginUs;
        private final long mEndUs;
        private final boolean mLoop;
        private final long mDelayMs;
        private final MediaExtractor mExtractor = new MediaExtractor();
        private final MediaCodec mCodec;
        private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
        private boolean mPlaying;
        private boolean mQuit;
        /**
         * -1 means no seek pending; a value of 0 or more is a source position the thread seeks to
         * on its next step.
         */
        private long mSeekUs = -1;
        /**
         * Milliseconds still to wait in silence before the clip sounds.
         */
        private long mSilenceUntilMs;
        /**
         * Set once end of stream is queued, so no input is read again until the next seek.
         */
        private boolean mInputEos;

        Player(String path, long beginUs, long endUs, boolean loop, long delayMs) throws Exception {
            super("AudioPlayEditor");
            mPath = path;
            mBeginUs = beginUs;
            mEndUs = endUs;
            mLoop = loop;
            mDelayMs = delayMs;
            MediaCodec codec = null;
            try {
                mExtractor.setDataSource(path);
                int track = -1;
                // The first track whose MIME type starts with audio/ is used; the loop stops once
                // one is found.
                for (int i = 0; i < mExtractor.getTrackCount() && track < 0; i++) {
                    if (mExtractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                        track = i;
                    }
                }
                if (track < 0) {
                    throw new IllegalArgumentException("no audio track");
                }
                mExtractor.selectTrack(track);
                MediaFormat format = mExtractor.getTrackFormat(track);
                codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                codec.configure(format, null, null, 0);
                codec.start();
            } catch (Exception e) {
                if (codec != null) {
                    codec.release();
                }
                mExtractor.release();
                throw e;
            }
            mCodec = codec;
            mTrack = new AudioTrackWrapper();
            // Starts with a seek to the clip's begin and the whole delay as silence, so the first
            // step positions the extractor even while paused.
            mSeekUs = beginUs;
            mSilenceUntilMs = delayMs;
        }

        synchronized void setPlaying(boolean playing) {
            mPlaying = playing;
            if (playing) {
                mTrack.play();
            } else {
                mTrack.pause();
            }
            notifyAll();
        }

        /** The clip's place at a video position: before the delay it waits at its start; a looping clip wraps around. */
        synchronized void seekToEditTime(long editMs) {
            // Example: delay 1000 ms, clip 2000..5000 ms looping, so length 3,000,000 µs. At 500
            // ms clipUs is -500,000, clamped to 0, with 500 ms of silence left. At 8000 ms it is
            // 7,000,000, wrapped to 1,000,000, so the seek lands on 3,000,000 with no silence.
            long clipUs = (editMs - mDelayMs) * 1000;
            mSilenceUntilMs = Math.max(0, mDelayMs - editMs);
            // An end not past the begin means no end, and length 0 turns off the wrap; a
            // non-looping clip asked for past its end is sought there and meets end of stream at
            // its first read.
            long lengthUs = mEndUs > mBeginUs ? mEndUs - mBeginUs : 0;
            if (clipUs < 0) {
                clipUs = 0;
            } else if (mLoop && lengthUs > 0) {
                clipUs %= lengthUs;
            }
            mSeekUs = mBeginUs + clipUs;
            notifyAll();
        }

        synchronized void quit() {
            mQuit = true;
            notifyAll();
        }

        @Override
        public void run() {
            try {
                while (step()) {
                    // one sample in, one buffer out per step
                }
            } catch (InterruptedException e) {
                SVLog.i(TAG, "player interrupted");
            } catch (RuntimeException e) {
                SVLog.e(TAG, "player " + mPath + " failed: " + e.getMessage());
            } finally {
                // Cleanup runs once on this thread however the loop ends, so the codec is never
                // released while a step is using it.
                mCodec.release();
                mExtractor.release();
                mTrack.release();
            }
        }

        private boolean step() throws InterruptedException {
            synchronized (this) {
                // Sleeps only while paused with no seek pending; a seek is carried out even while
                // paused, so decoding resumes from the right place on play.
                while (!mQuit && !mPlaying && mSeekUs < 0) {
                    wait();
                }
                if (mQuit) {
                    return false;
                }
                if (mSeekUs >= 0) {
                    // The seek goes to the sync sample at or before the target, so sound can start
                    // a little earlier than asked. Codec and track are flushed so nothing from the
                    // old position plays after it.
                    mExtractor.seekTo(mSeekUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    mCodec.flush();
                    mTrack.flush();
                    mInputEos = false;
                    mSeekUs = -1;
                    return true;
                }
                if (mSilenceUntilMs > 0) {
                    long silenceMs = mSilenceUntilMs;
                    long waitStart = SystemClock.uptimeMillis();
                    // Any notify ends the wait early, and the time spent is subtracted: 800 ms
                    // left and woken after 300 ms leaves 500 ms, so pausing also halts the
                    // countdown. After a seek, the silence seekToEditTime set is kept instead.
                    wait(silenceMs);
                    if (mSeekUs < 0) {
                        mSilenceUntilMs = Math.max(0, silenceMs - (SystemClock.uptimeMillis() - waitStart));
                    }
                    return true;
                }
            }
            // Decoding runs outside the lock, so control calls are not held up by decoder waits.
            if (!mInputEos) {
                int in = mCodec.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    ByteBuffer buffer = mCodec.getInputBuffer(in);
                    int size = mExtractor.readSampleData(buffer, 0);
                    long time = mExtractor.getSampleTime();
                    // Input ends at the file's end, or at the first sample at or past mEndUs when
                    // an end is set; an empty buffer flagged END_OF_STREAM lets the decoder drain
                    // its last output.
                    if (size < 0 || (mEndUs > mBeginUs && time >= mEndUs)) {
                        mCodec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        mInputEos = true;
                    } else {
                        mCodec.queueInputBuffer(in, 0, size, time, 0);
                        mExtractor.advance();
                    }
                }
            }
            int out = mCodec.dequeueOutputBuffer(mInfo, TIMEOUT_US);
            if (out >= 0) {
                if (mInfo.size > 0) {
                    // The bytes are copied out because the output buffer goes back to the codec
                    // just below.
                    byte[] pcm = new byte[mInfo.size];
                    ByteBuffer output = mCodec.getOutputBuffer(out);
                    output.position(mInfo.offset);
                    output.get(pcm);
                    mTrack.write(pcm, pcm.length);
                }
                mCodec.releaseOutputBuffer(out, false);
                // At the end flag a looping clip seeks back to its begin without its delay, so
                // loops follow with no gap; a non-looping clip stops playing and waits.
                if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    synchronized (this) {
                        if (mLoop) {
                            mSeekUs = mBeginUs;
                        } else {
                            mPlaying = false;
                        }
                    }
                }
            }
            return true;
        }
    }
}
