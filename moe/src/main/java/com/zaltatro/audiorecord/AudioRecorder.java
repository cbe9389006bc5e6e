package com.zaltatro.audiorecord;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a 16-bit mono PCM WAV file: an AudioController reads the samples and
 * a PcmWaveWriter drains them into the file, whose first 44 bytes are kept for the header the
 * writer puts there when the recording ends. The listener hears the start, the growing length
 * (and, with the limit on, when the maximum length is reached), then the stop with the final
 * length and whether any sound was read. Its calls come from the writer's thread.
 */
public class AudioRecorder implements BaseWaveWriter.WriterListener {

    public static final int SAMPLE_RATE = 44100;
    static final int HEADER_SIZE = 44;

    public interface RecordListener {
        void onCreateAudioRecordFail();

        void onMaxAmplitude(int amp);

        void onFileSize(long fileSize);

        void onRecordDuration(float duration);

        void onRecordStop(float duration);

        void onReadFail();

        void onRecordStart();

        void onRecordTimeMax();

        void onRecordSuccess();

        void onPlayDuration(float duration);

        void onPlayPause();

        void onPlayStop();

        void onNoPermission();

        void onPlay();
    }

    private int bitRate;
    private float maxDuration;
    private boolean limitEnabled;
    private RecordListener listener;
    private AudioController controller;
    private PcmWaveWriter writer;
    private volatile float duration;
    private volatile boolean timeMaxReported;

    /** Kept as asked; the file is uncompressed PCM at SAMPLE_RATE, the rate its header names. */
    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    /** The longest recording in seconds; reported through onRecordTimeMax when the limit is on. */
    public void setMaxDuration(float maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setLimitEnabled(boolean limitEnabled) {
        this.limitEnabled = limitEnabled;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    /** Starts a new recording into path, replacing that file; ignored while one runs. */
    public void startRecord(String path) {
        if (controller != null) {
            return;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            file.setLength(0);
            file.write(new byte[HEADER_SIZE]);
        } catch (IOException e) {
            if (listener != null) {
                listener.onCreateAudioRecordFail();
            }
            return;
        }
        duration = 0;
        timeMaxReported = false;
        controller = new AudioController(SAMPLE_RATE);
        writer = new PcmWaveWriter(controller, path, this);
        controller.start();
        new Thread(writer, "AudioRecorder").start();
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    /** Ends the recording; the writer then drains what was read, writes the header and reports the stop. */
    public void stopRecord() {
        if (controller != null) {
            controller.stop();
            BaseWaveWriter.stopped = true;
            controller = null;
        }
    }

    /** Stops any recording and forgets its length, for a new one. */
    public void reset() {
        stopRecord();
        duration = 0;
        timeMaxReported = false;
    }

    /** Stops any recording; nothing is reported any more. */
    public void release() {
        listener = null;
        reset();
    }

    @Override
    public void onProgress(long progress) {
        duration = (progress - HEADER_SIZE) / (2f * SAMPLE_RATE);
        RecordListener l = listener;
        if (l == null) {
            return;
        }
        l.onFileSize(progress);
        l.onRecordDuration(duration);
        if (limitEnabled && maxDuration > 0 && duration >= maxDuration && !timeMaxReported) {
            timeMaxReported = true;
            l.onRecordTimeMax();
        }
    }

    @Override
    public void onFinished() {
        RecordListener l = listener;
        if (l == null) {
            return;
        }
        l.onRecordStop(duration);
        if (duration > 0) {
            l.onRecordSuccess();
        } else {
            l.onReadFail();
        }
    }
}
