package com.zaltatro.shortvideo.media.player.codec;

import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.player.audio.AudioTrackWrapper;
import com.zaltatro.shortvideo.media.record.entity.SVDJMaterailMessage;
import com.zaltatro.shortvideo.media.record.entity.SVDJMusicInfoEntity;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The edit player's sound: the audio decoder queues PCM buffers with their pts, a thread feeds
 * them to the track while playing, and the presentation time follows the track's playback head.
 * The DJ mixing and sound effects are done by the native effect engine, which is not in the
 * build: their settings are kept and the sound plays as decoded.
 */
public class AudioPlayback {
    private static final String TAG = AudioPlayback.class.getSimpleName();

    /** No time anchored since the last init, flush or pause with flush. */
    public static final long PTS_NOT_SET = Long.MIN_VALUE;

    private static class Buffer {
        final byte[] data;
        final long ptsUs;

        Buffer(byte[] data, long ptsUs) {
            this.data = data;
            this.ptsUs = ptsUs;
        }
    }

    private final LinkedList<Buffer> mQueue = new LinkedList<>();
    private long mQueuedBytes;
    private AudioTrackWrapper mTrack;
    private Thread mFeeder;
    private volatile boolean mPlaying;
    private volatile boolean mReleased;
    private long mAnchorPtsUs = PTS_NOT_SET;
    private long mAnchorFrames;
    private long mFlushGeneration;
    private int mVolumeLevel;
    private boolean mMute;
    private boolean mDJEffectEnabled;
    private int mAudioEffectType;
    private ArrayList<EffectParam> mAudioEffectList;
    private SVDJMusicInfoEntity mDJMusicInfo;
    private long mDJStartTimeMs;

    /** Opens the track for the decoder's format (a new format replaces the track). */
    public synchronized void init(int sampleRate, int channels) {
        if (mTrack != null) {
            mTrack.release();
        }
        mTrack = new AudioTrackWrapper(sampleRate, channels);
        mTrack.setVolumeLevel(mVolumeLevel);
        mTrack.setMute(mMute);
        mAnchorPtsUs = PTS_NOT_SET;
        if (mPlaying) {
            mTrack.play();
        }
        if (mFeeder == null) {
            mFeeder = new Thread(this::feed, "EditAudioPlayback");
            mFeeder.start();
        }
    }

    /** Queues decoded PCM (16-bit) that starts at ptsUs. */
    public synchronized void write(byte[] data, long ptsUs) {
        mQueue.add(new Buffer(data, ptsUs));
        mQueuedBytes += data.length;
        notifyAll();
    }

    private void feed() {
        while (true) {
            Buffer buffer;
            AudioTrackWrapper track;
            long generation;
            synchronized (this) {
                while (!mReleased && (!mPlaying || mQueue.isEmpty() || mTrack == null)) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (mReleased) {
                    return;
                }
                buffer = mQueue.poll();
                mQueuedBytes -= buffer.data.length;
                track = mTrack;
                generation = mFlushGeneration;
                if (mAnchorPtsUs == PTS_NOT_SET) {
                    mAnchorPtsUs = buffer.ptsUs;
                    mAnchorFrames = track.getFramesWritten();
                }
            }
            track.write(buffer.data, buffer.data.length);
            synchronized (this) {
                // A flush came while this buffer was being written: drop it from the track too.
                if (generation != mFlushGeneration && track == mTrack) {
                    track.pause();
                    track.flush();
                    mAnchorPtsUs = PTS_NOT_SET;
                    if (mPlaying) {
                        track.play();
                    }
                }
            }
        }
    }

    public synchronized void play() {
        mPlaying = true;
        if (mTrack != null) {
            mTrack.play();
        }
        notifyAll();
    }

    /** Pauses the track; with flush the queued sound is dropped and the time anchored again. */
    public synchronized void pause(boolean flush) {
        mPlaying = false;
        if (mTrack != null) {
            mTrack.pause();
            if (flush) {
                mTrack.flush();
            }
        }
        if (flush) {
            mQueue.clear();
            mQueuedBytes = 0;
            mAnchorPtsUs = PTS_NOT_SET;
            mFlushGeneration++;
        }
    }

    public void pause() {
        pause(true);
    }

    public synchronized void stop() {
        pause(true);
        if (mTrack != null) {
            mTrack.stop();
        }
    }

    public void stopAndRelease() {
        synchronized (this) {
            stop();
            mReleased = true;
            notifyAll();
        }
        if (mFeeder != null) {
            mFeeder.interrupt();
            try {
                mFeeder.join(200);
            } catch (InterruptedException e) {
                SVLog.e(TAG, "stopAndRelease: " + e.getMessage());
            }
        }
        synchronized (this) {
            if (mTrack != null) {
                mTrack.release();
                mTrack = null;
            }
        }
    }

    /** The media time (µs) being heard, PTS_NOT_SET until sound has been written since the last flush. */
    public synchronized long getCurrentPresentationTimeUs() {
        if (mAnchorPtsUs == PTS_NOT_SET || mTrack == null) {
            return PTS_NOT_SET;
        }
        long played = Math.max(0, mTrack.getPlaybackHeadPosition() - mAnchorFrames);
        return mAnchorPtsUs + mTrack.framesToUs(played);
    }

    /** How long the sound waiting in the queue plays. */
    public synchronized long getQueueBufferTimeUs() {
        return mTrack != null ? mTrack.bytesToUs(mQueuedBytes) : 0;
    }

    /** How long the sound in the track's own buffer plays. */
    public synchronized long getPlaybackBufferTimeUs() {
        return mTrack != null ? mTrack.getBufferTimeUs() : 0;
    }

    /** Volume level -5 (silent) .. 0 (as decoded) .. +5. */
    public synchronized void setVolume(int volume) {
        mVolumeLevel = volume;
        if (mTrack != null) {
            mTrack.setVolumeLevel(volume);
        }
    }

    public synchronized void setAudioMute(boolean mute) {
        mMute = mute;
        if (mTrack != null) {
            mTrack.setMute(mute);
        }
    }

    public synchronized void initDJMaterials(SVDJMusicInfoEntity entity, SVDJMaterailMessage msg1, SVDJMaterailMessage msg2) {
        mDJMusicInfo = entity;
    }

    public synchronized void enableDJEffect(boolean enable) {
        mDJEffectEnabled = enable;
    }

    public synchronized void setAudioEffectType(int effectType) {
        mAudioEffectType = effectType;
    }

    public synchronized void setAudioEffectList(ArrayList<EffectParam> effectParamList) {
        mAudioEffectList = effectParamList;
    }

    /** Marks where a DJ effect starts: the time being heard (ms) plus the mix delay; returns the previous mark. */
    public synchronized long getAndSetAudioDJStartTime(String lastDjEffectType, int mixAddDelayMs) {
        long previous = mDJStartTimeMs;
        long now = getCurrentPresentationTimeUs();
        mDJStartTimeMs = (now == PTS_NOT_SET ? 0 : now / 1000) + mixAddDelayMs;
        return previous;
    }
}
