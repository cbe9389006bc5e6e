package com.zaltatro.shortvideo.media.player.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 16-bit PCM output of the editor on an AudioTrack in stream mode, with the editor's volume levels:
 * -5 is silent, 0 plays the samples as they are, +5 doubles them (clipped). setParams gives the
 * format of the background audio that the next players open their tracks with.
 */
public class AudioTrackWrapper {
    private static int sSampleRate = 44100;
    private static int sChannels = 2;

    private final AudioTrack mAudioTrack;
    private final int mSampleRate;
    private final int mFrameSize;
    private final int mBufferSize;
    private long mFramesWritten;
    private float mGain = 1f;
    private boolean mMute;

    public static void setParams(int sampleRate, int channels) {
        if (sampleRate > 0 && channels > 0) {
            sSampleRate = sampleRate;
            sChannels = channels;
        }
    }

    /** A track in the format that setParams gave last. */
    public AudioTrackWrapper() {
        this(sSampleRate, sChannels);
    }

    public AudioTrackWrapper(int sampleRate, int channels) {
        mSampleRate = sampleRate;
        mFrameSize = 2 * channels;
        int config = channelConfig(channels);
        int minSize = AudioTrack.getMinBufferSize(sampleRate, config, AudioFormat.ENCODING_PCM_16BIT);
        mBufferSize = Math.max(minSize, 8192 * channels);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, config, AudioFormat.ENCODING_PCM_16BIT,
                mBufferSize, AudioTrack.MODE_STREAM);
        if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            mAudioTrack.release();
            throw new IllegalStateException("audio track init failed");
        }
    }

    private static int channelConfig(int channels) {
        switch (channels) {
            case 1: return AudioFormat.CHANNEL_OUT_MONO;
            case 3: return AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
            case 4: return AudioFormat.CHANNEL_OUT_QUAD;
            case 5: return AudioFormat.CHANNEL_OUT_QUAD | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
            case 6: return AudioFormat.CHANNEL_OUT_5POINT1;
            case 7: return AudioFormat.CHANNEL_OUT_5POINT1 | AudioFormat.CHANNEL_OUT_BACK_CENTER;
            case 8: return AudioFormat.CHANNEL_OUT_5POINT1 | AudioFormat.CHANNEL_OUT_SIDE_LEFT
                    | AudioFormat.CHANNEL_OUT_SIDE_RIGHT;
            default: return AudioFormat.CHANNEL_OUT_STEREO;
        }
    }

    /** The gain of a volume level (-5 silent, 0 unchanged, +5 double). */
    public static float gainOf(int level) {
        return Math.max(0, level + 5) / 5f;
    }

    public void setVolumeLevel(int level) {
        mGain = gainOf(level);
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    /** Writes the samples with the volume applied; blocks while the track's buffer is full. */
    public void write(byte[] data, int size) {
        float gain = mMute ? 0f : mGain;
        if (gain != 1f) {
            for (int i = 0; i + 1 < size; i += 2) {
                int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
                int scaled = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(sample * gain)));
                data[i] = (byte) scaled;
                data[i + 1] = (byte) (scaled >> 8);
            }
        }
        int written = mAudioTrack.write(data, 0, size);
        if (written > 0) {
            mFramesWritten += written / mFrameSize;
        }
    }

    public long framesToUs(long frames) {
        return frames * 1000000L / mSampleRate;
    }

    public long bytesToUs(long bytes) {
        return framesToUs(bytes / mFrameSize);
    }

    public long getFramesWritten() {
        return mFramesWritten;
    }

    public long getPlaybackHeadPosition() {
        return mAudioTrack.getPlaybackHeadPosition() & 0xffffffffL;
    }

    /** How long the track's own buffer plays. */
    public long getBufferTimeUs() {
        return bytesToUs(mBufferSize);
    }

    public boolean isPlaying() {
        return mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public void play() {
        mAudioTrack.play();
    }

    public void pause() {
        mAudioTrack.pause();
    }

    /** Drops what is queued; the frame count starts again with the track's head. */
    public void flush() {
        mAudioTrack.flush();
        mFramesWritten = 0;
    }

    public void stop() {
        mAudioTrack.stop();
        mFramesWritten = 0;
    }

    public void release() {
        mAudioTrack.release();
    }
}
