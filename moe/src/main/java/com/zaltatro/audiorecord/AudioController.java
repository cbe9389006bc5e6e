/*
 * Captures microphone PCM on a thread it starts itself and queues a copy of each read for another
 * thread to poll. The volatile recording flag links the two: start sets it and launches the
 * thread, while stop only clears it. The loop then ends after its current read and the recorder is
 * released.
 */
package com.zaltatro.audiorecord;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Records 16-bit mono PCM from the microphone on its own thread and queues the buffers it reads,
 * for a wave writer to drain.
 */
public class AudioController implements Runnable {

    private final int sampleRate;
    private final ConcurrentLinkedQueue<short[]> buffers = new ConcurrentLinkedQueue<>();
    /**
     * Volatile so the capture thread sees a stop() made on another thread.
     */
    private volatile boolean recording;

    public AudioController(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void start() {
        // Keeps a second capture thread from starting while the flag is set.
        if (!recording) {
            recording = true;
            new Thread(this, "AudioController").start();
        }
    }

    public void stop() {
        recording = false;
    }

    public boolean isBufferEmpty() {
        return buffers.isEmpty();
    }

    /** The oldest recorded buffer, or null when none is waiting. */
    public short[] pollBuffer() {
        return buffers.poll();
    }

    @Override
    public void run() {
        // getMinBufferSize returns a negative error code for unsupported settings, and the
        // Math.max below turns that into 2048 bytes.
        int size = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 2048));
        try {
            record.startRecording();
            // Converts bytes to samples: 16-bit PCM uses two bytes per sample, so 2048 bytes gives
            // 1024 shorts.
            short[] buffer = new short[Math.max(size, 2048) / 2];
            while (recording) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    // The read buffer is reused on the next pass, so each queued entry gets its
                    // own array sized to what was read.
                    short[] copy = new short[read];
                    System.arraycopy(buffer, 0, copy, 0, read);
                    buffers.offer(copy);
                } else if (read < 0) {
                    break;
                }
            }
        } catch (IllegalStateException | SecurityException e) {
            // Clearing the flag lets a later start() launch a new thread.
            recording = false;
        } finally {
            record.release();
        }
    }
}
