/*
 * Plays 16-bit PCM through an AudioTrack in stream mode for a native player and reports a playback
 * clock derived from the track's head position. Native code calls init, start, pause, flush and
 * write; write only announces that a buffer is ready, while a background AudioThread pulls buffers
 * through the native take method and writes them to the track. The first write after init or flush
 * anchors a timestamp offset so that getCurrentPresentationTimeUs maps played frames back to the
 * stream's presentation time. The thread is created by the first init, survives re-creation of the
 * track, and is interrupted by stopAndRelease().
 */
package com.zaltatro.svplayer;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.annotations.CalledByNative;

@TargetApi(16)
class AudioPlayback {
    private final static String TAG = AudioPlayback.class.getSimpleName();

    /**
     * Returned by getCurrentPresentationTimeUs until the first write anchors the clock.
     */
    public static long PTS_NOT_SET = Long.MIN_VALUE;

    @CalledByNative
    private long mNativeContext; // accessed by native methods

    private AudioTrack mAudioTrack;
    private AudioThread mAudioThread;

    // channel count
    private int mChannels;
    // sample rate, in Hertz
    private int mSampleRate;
    private float mVolumeLeft = 1.0f;
    private float mVolumeRight = 1.0f;

    /**
     * Bytes per frame for 16-bit samples, two bytes times the channel count, e.g. 4 for stereo.
     */
    private int mFrameSize;
    /**
     * Track buffer size in bytes, mFrameChunkSize times the channel count.
     */
    private int mPlaybackBufferSize;
    private long mLastPresentationTimeUs;
    /**
     * Added to the head position to give presentation time; PTS_NOT_SET until the first write
     * after init or flush.
     */
    private long mPresentationTimeOffsetUs;
    /**
     * Last head position read, used to notice the head going backwards.
     */
    private long mLastPlaybackHeadPositionUs;

    // Size of an incoming frame chunk, in bytes
    private int mFrameChunkSize = 8192;

    private int mAudioSessionId = 0;
    private int mAudioStreamType = AudioManager.STREAM_MUSIC;

    /**
     * For use by native code.
     */
    @CalledByNative
    public AudioPlayback() {
    }

    @CalledByNative
    public boolean init(int sampleRate, int channels) {
        PlayerLog.i(TAG, "init");
        boolean resume = false;

        if (isInitialized()) {
            // Instead of creating a new audiotrack, reuse the old
            // one if possible.

            if (!checkIfReinitializationRequired(sampleRate, channels)) {
                // Same rate and channel count: the existing track and its buffer are kept.
                mChannels = channels;
                mSampleRate = sampleRate;
                return true;
            }

            // destroy existing audio track
            resume = isPlaying();
            // Pausing parks the audio thread before the old track is released; the play state read
            // just before lets the new track restart if the old one was playing.
            pause();
            // false keeps the AudioThread alive; only the track is released.
            stopAndRelease(false);
        } else {
            // new audio playback instance, so start the thread
            mAudioThread = new AudioThread();
            // The thread starts paused and waits until start or resume clears the flag.
            mAudioThread.setPaused(true);
            mAudioThread.start();
        }

        mChannels = channels;
        mFrameSize = mChannels * 2;  //mSampleBytes

        mSampleRate = sampleRate;

        // Channel counts other than 1, 2, 4, 6 and 8 fall back to CHANNEL_OUT_DEFAULT.
        int channelConfiguration = AudioFormat.CHANNEL_OUT_DEFAULT;
        switch (mChannels) {
            case 1:
                channelConfiguration = AudioFormat.CHANNEL_OUT_MONO;
                break;
            case 2:
                channelConfiguration = AudioFormat.CHANNEL_OUT_STEREO;
                break;
            case 4:
                channelConfiguration = AudioFormat.CHANNEL_OUT_QUAD;
                break;
            case 6:
                channelConfiguration = AudioFormat.CHANNEL_OUT_5POINT1;
                break;
            case 8:
                channelConfiguration = AudioFormat.CHANNEL_OUT_7POINT1;
                break;
        }

        // With the default 8192-byte chunk and stereo input this is 16384 bytes.
        mPlaybackBufferSize = mFrameChunkSize * channels;
        mAudioTrack = new AudioTrack(
                mAudioStreamType, // stream type
                mSampleRate, // sample rate
                channelConfiguration, // channel config channels.
                AudioFormat.ENCODING_PCM_16BIT,
                mPlaybackBufferSize, // total buffer size
                AudioTrack.MODE_STREAM, // mode
                mAudioSessionId);
        // The no-argument stopAndRelease also interrupts the audio thread, and the exception
        // reaches the native caller.
        if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            stopAndRelease();
            throw new IllegalStateException("audio track init failed");
        }

        // Stored so a later re-creation joins the same session and stream type.
        mAudioSessionId = mAudioTrack.getAudioSessionId();
        mAudioStreamType = mAudioTrack.getStreamType();

        // Reapplies the last requested volume to the new track.
        setStereoVolume(mVolumeLeft, mVolumeRight);

        // The clock is re-anchored by the next write.
        mPresentationTimeOffsetUs = PTS_NOT_SET;
        mLastPlaybackHeadPositionUs = 0;

        if (resume) {
            start();
        }

        return true;
    }

    /**
     * True when the rate or channel count differs; other settings, such as the chunk size, are not
     * compared.
     */
    private boolean checkIfReinitializationRequired(int sampleRate,
                                                    int numChannels)
    {
        return mChannels != numChannels
                || mSampleRate != sampleRate;
    }

    /**
     * Sets the audio session ID.
     *
     * @param sessionId the audio session ID.
     */
    public void setAudioSessionId(int sessionId) {
        // The id only takes effect when the next track is built, so it is refused once a track
        // exists.
        if (isInitialized()) {
            throw new IllegalStateException("cannot set session id on an "
                    + "initialized audio track");
        }
        mAudioSessionId = sessionId;
    }

    /**
     * Gets the audio session Id.
     *
     * @return the audio session ID.
     */
    public int getAudioSessionId() {
        return mAudioSessionId;
    }

    /**
     * Sets the stream type.
     *
     * @param streamType the stream type.
     */
    public void setAudioStreamType(int streamType) {
        mAudioStreamType = streamType;
    }

    /**
     * Gets the stream type.
     *
     * @return the stream type.
     */
    public int getAudioStreamType() {
        return mAudioStreamType;
    }

    /**
     * Returns whether the audio track has been properly initialised.
     *
     * @return true if properly initialised.
     */
    public boolean isInitialized() {
        return (mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED);
    }

    /**
     * Logs and does nothing when no track exists, unlike resume, which throws.
     */
    @CalledByNative
    public void start() {
        if (isInitialized()) {
            mAudioTrack.play();
            mAudioThread.setPaused(false);
        } else {
            PlayerLog.e(TAG, " AudioTrack is not initialized");
        }
    }

    @CalledByNative
    private void resume() {
        if (!isInitialized()) {
            throw new IllegalStateException();
        }

        mAudioTrack.play();
        mAudioThread.setPaused(false);
    }

    @CalledByNative
    public void pause(boolean flush) {
        PlayerLog.i(TAG, "pause(" + flush + ")");
        if (!isInitialized()) {
            throw new IllegalStateException();
        }

        // pause the thread's playback to the audiotrack first to
        // ensure it doesn't put more content into th buffer
        // before we pause/flush it.
        mAudioThread.setPaused(true);

        mAudioTrack.pause();

        if (flush) {
            flush();
        }
    }

    @CalledByNative
    public void pause() {
        pause(false);
    }

    @CalledByNative
    public void flush() {
        if (!isInitialized()) {
            throw new IllegalStateException();
        }

        // AudioTrack.flush only discards data while the track is paused or stopped, so a playing
        // track is paused around it and restarted.
        boolean play = isPlaying();
        if (play) {
            mAudioTrack.pause();
        }
        mAudioTrack.flush();

        mPresentationTimeOffsetUs = PTS_NOT_SET;
        mLastPlaybackHeadPositionUs = 0;

        if (play) {
            mAudioTrack.play();
        }
    }

    @CalledByNative
    public void write(int size, long presentationTimeUs) {
        // Keeps the largest chunk size seen and calls init; size is not used to copy data, which
        // the audio thread takes from native code.
        if (mFrameChunkSize < size) {
            PlayerLog.i(TAG, "incoming frame chunk size increased to " + size);
            mFrameChunkSize = size;
            init(mSampleRate, mChannels);
        }

        // First write after init or flush sets offset = pts minus time already played; e.g. pts
        // 2,000,000 µs with the head at 50,000 µs gives 1,950,000, so the clock reads 2,000,000 at
        // that moment.
        if (mPresentationTimeOffsetUs == PTS_NOT_SET) {
            mPresentationTimeOffsetUs = presentationTimeUs;
            mLastPlaybackHeadPositionUs = 0;

            long now = getPlaybackheadPositionUs();
            if (now > 0) {
                mPresentationTimeOffsetUs -= now;
                PlayerLog.i(TAG, "playback head not reset");
            }
        }
        // Wakes the audio thread if it is waiting on SYNC for data.
        mAudioThread.notifyOfNewBufferInQueue();
    }

    /**
     * Leaves mAudioTrack null, so isInitialized is false afterwards and the next init builds a new
     * track.
     */
    private void stopAndRelease(boolean killThread) {
        if (killThread && mAudioThread != null) {
            PlayerLog.w(TAG, "stopAndRelease interrupt audio thread!!!");
            mAudioThread.interrupt();
        }

        if (mAudioTrack != null) {
            if (isInitialized()) {
                mAudioTrack.stop();
            }

            mAudioTrack.release();
        }
        mAudioTrack = null;
    }

    public void stopAndRelease() {
        stopAndRelease(true);
    }

    @CalledByNative
    private void release() {
        stopAndRelease();
    }

    /**
     * Buffer length in time, e.g. 16384 bytes of 4-byte frames is 4096 frames, which at 44100 Hz
     * last about 92879 µs.
     */
    public long getPlaybackBufferTimeUs() {
        return (long) ((double) (mPlaybackBufferSize / mFrameSize) / mSampleRate * 1e6);
    }

    private long getPlaybackheadPositionUs() {
        if (mAudioTrack != null) {
            try {
                // The head position is read as an unsigned 32-bit frame count; at 44100 Hz, 44100
                // frames convert to 1,000,000 µs, and any exception yields 0.
                long playbackPosition = 0xFFFFFFFFL & mAudioTrack.getPlaybackHeadPosition();
                return (long) ((double) playbackPosition / mSampleRate * 1e6);
            } catch (Exception e) {
                PlayerLog.e(TAG, "getPlaybackheadPositionUs error :" + e.getMessage());
            }
        }
        return 0;
    }

    @CalledByNative
    public long getCurrentPresentationTimeUs() {
        if (mPresentationTimeOffsetUs == PTS_NOT_SET) {
            return PTS_NOT_SET;
        }
        long t = getPlaybackheadPositionUs();
        if (t < mLastPlaybackHeadPositionUs) {
            PlayerLog.i(TAG, "playback head has wrapped");
            mPresentationTimeOffsetUs += (long) ((double) (-1) / mSampleRate * 1e6);
        }
        // Recorded for the next call's comparison.
        mLastPlaybackHeadPositionUs = t;

        return t + mPresentationTimeOffsetUs;
    }

    public long getLastPresentationTimeUs() {
        return mLastPresentationTimeUs;
    }

    /**
     * Sets the track's rate to the sample rate scaled by speed, so pitch changes with it; 1.5 at
     * 44100 Hz gives 66150 Hz.
     */
    public void setPlaybackSpeed(float speed) {
        if (!isInitialized()) {
            throw new IllegalStateException();
        }
        mAudioTrack.setPlaybackRate((int) ((float) mSampleRate * speed));
    }

    public boolean isPlaying() {
        return mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    private void writeToPlaybackBuffer(byte[] audioData, long ptsUs) {

        try {

            int size = audioData.length;

            // Recorded before the blocking write, so getLastPresentationTimeUs reflects the buffer
            // being written.
            mLastPresentationTimeUs = ptsUs;

            mAudioTrack.write(audioData, 0, size);
        } catch (Exception e) {
            e.printStackTrace();
            PlayerLog.e(TAG, "writeToPlaybackBuffer exception:" + e.getMessage());
        }
    }

    /**
     * Stored even with no track so that init applies it to the next one.
     */
    private void setStereoVolume(float leftGain, float rightGain) {
        mVolumeLeft = leftGain;
        mVolumeRight = rightGain;
        if (mAudioTrack != null) {
            try {
                mAudioTrack.setStereoVolume(leftGain, rightGain);
            } catch (Exception e) {
                PlayerLog.e(TAG, "setStereoVolume exception:" + e.getMessage());
            }
        }
    }

    @CalledByNative
    public void setVolume(float gain) {
        setStereoVolume(gain, gain);
    }

    /**
     * Waits on itself while paused and on SYNC while no buffer is ready; setPaused and
     * notifyOfNewBufferInQueue wake the matching wait.
     */
    private class AudioThread extends Thread {

        private final Object SYNC = new Object();
        private boolean mPaused = true;

        AudioThread() {
            super(TAG);
        }

        void setPaused(boolean paused) {
            PlayerLog.i(TAG, "setPaused:" + paused);
            mPaused = paused;
            synchronized (this) {
                PlayerLog.i(TAG, "audio thread notify for paused");
                notify();
            }
        }

        public void notifyOfNewBufferInQueue() {
            synchronized (SYNC) {
                SYNC.notify();
            }
        }

        @Override
        public void run() {

            while (!isInterrupted()) {
                try {
                    synchronized (this) {
                        while (mPaused) {
                            PlayerLog.i(TAG, "audio thread wait for paused");
                            wait();
                        }
                    }
                    BufferItem data;
                    synchronized (SYNC) {
                        // take returns null when native code has no buffer; the thread then waits
                        // until the next write notifies it.
                        while ((data = take()) == null) {
                            SYNC.wait();
                        }
                    }
                    writeToPlaybackBuffer(data.buffer, data.presentationTimeUs);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag cleared by wait so the outer loop ends.
                    interrupt();
                }
            }
        }
    }

    /**
     * Native method returning the next buffer with its timestamp, or null when none is queued.
     */
    public native BufferItem take();
}
