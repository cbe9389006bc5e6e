/*
 * Loads a whole WAV file into memory, keeps its 16-bit samples and per-frame loudness, and writes
 * any frame range back out as a new file with optional fades. readFile fills every field in order:
 * it checks the header, walks chunks up to data, copies the samples and runs readGains last. The
 * getters and writeSegment only read that state, so they need readFile to have succeeded first;
 * writeSegment divides by channels, which is 0 until then.
 */
package com.zaltatro.moe.soundfile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * A 16-bit PCM WAV file. Its frames hold SAMPLES_PER_FRAME samples of each channel; the gain of
 * a frame is the root mean square of its samples (channels mixed). writeSegment counts start and
 * length in frames and writes a WAV file of the same format.
 */
public class WavSoundFile extends SoundFile {

    private static final int SAMPLES_PER_FRAME = 1024;
    /** A fade in or out lasts this long, or half the piece when that is shorter. */
    private static final int FADE_MILLIS = 1000;

    private int sampleRate;
    private int channels;
    private int dataOffset;
    /** The samples, channels interleaved. */
    private short[] samples = new short[0];
    private int[] frameGains = new int[0];

    @Override
    protected void readFile(File file) throws IOException {
        // The loop is needed because one read may return fewer bytes than asked; if the stream
        // ends early, the rest of the array stays zero.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // The first and third words of the 12-byte header must hold the format's fixed tags.
        if (bytes.length < 12 || buffer.getInt(0) != 0x46464952 || buffer.getInt(8) != 0x45564157) {
            throw new IOException("not a WAV file: " + file);
        }
        int position = 12;
        int dataSize = -1;
        while (position + 8 <= bytes.length) {
            int chunkId = buffer.getInt(position);
            int chunkSize = buffer.getInt(position + 4);
            if (chunkId == 0x20746d66) { // "fmt "
                if (buffer.getShort(position + 8) != 1 || buffer.getShort(position + 22) != 16) {
                    throw new IOException("only 16-bit PCM WAV files are read: " + file);
                }
                channels = buffer.getShort(position + 10);
                sampleRate = buffer.getInt(position + 12);
            } else if (chunkId == 0x61746164) { // "data"
                // The walk stops at data, so a fmt chunk placed after it is never read and the
                // check below fails; a size beyond the file is cut to the bytes present.
                dataOffset = position + 8;
                dataSize = Math.min(chunkSize, bytes.length - dataOffset);
                break;
            }
            // Bodies are padded to an even length, e.g. a 17-byte chunk advances 8 + 17 + 1 = 26.
            position += 8 + chunkSize + (chunkSize & 1);
        }
        if (channels <= 0 || dataSize < 0) {
            throw new IOException("WAV file without format or data: " + file);
        }
        // An odd last byte is dropped; the short view keeps the little-endian order and starts at
        // dataOffset.
        samples = new short[dataSize / 2];
        buffer.position(dataOffset);
        buffer.asShortBuffer().get(samples);
        readGains();
    }

    private void readGains() {
        int frameLength = SAMPLES_PER_FRAME * channels;
        // Rounds up so a partial last frame counts, e.g. stereo with 5000 samples gives
        // frameLength 2048 and 3 frames, the last averaged over its own 904 samples; no samples
        // gives an empty array.
        int numFrames = (samples.length + frameLength - 1) / frameLength;
        int[] gains = new int[numFrames];
        int frame = 0;
        for (; frame < numFrames; frame++) {
            int start = frame * frameLength;
            int end = Math.min(start + frameLength, samples.length);
            double sum = 0;
            for (int i = start; i < end; i++) {
                sum += (double) samples[i] * samples[i];
            }
            gains[frame] = (int) Math.sqrt(sum / (end - start));
            if (progressListener != null && !progressListener.onProgress((frame + 1) / (double) numFrames)) {
                // Counts the frame just computed, so a false answer at index 4 keeps 5 gains and
                // getNumFrames shrinks to match.
                frame++;
                break;
            }
        }
        frameGains = frame == numFrames ? gains : Arrays.copyOf(gains, frame);
    }

    @Override
    public int getNumFrames() {
        return frameGains.length;
    }

    @Override
    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int[] getFrameGains() {
        return frameGains;
    }

    @Override
    public int frameToByteOffset(int frame) {
        // Each frame spans 1024 × channels × 2 bytes, e.g. stereo frame 3 starts at dataOffset +
        // 12288.
        return dataOffset + frame * SAMPLES_PER_FRAME * channels * 2;
    }

    @Override
    public void writeSegment(File outputFile, int startFrame, int numFrames) throws IOException {
        writeSegment(outputFile, startFrame, numFrames, false, false);
    }

    @Override
    public void writeSegment(File outputFile, int startFrame, int numFrames, boolean fadeIn, boolean fadeOut) throws IOException {
        int frameLength = SAMPLES_PER_FRAME * channels;
        // Both ends are clamped into the samples, and end never precedes start, so out-of-range or
        // negative arguments give a shorter or header-only file.
        int start = Math.max(0, Math.min(startFrame * frameLength, samples.length));
        int end = Math.max(start, Math.min((startFrame + numFrames) * frameLength, samples.length));
        int count = (end - start) / channels;
        int dataSize = count * channels * 2;
        // One second of samples or half the piece, e.g. 44100 Hz with count 30000 gives 15000;
        // with count 0 or 1 fade is 0 and no ramp divides by it.
        int fade = Math.min(sampleRate * FADE_MILLIS / 1000, count / 2);
        ByteBuffer out = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(0x46464952).putInt(36 + dataSize).putInt(0x45564157)
                .putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                .putInt(0x61746164).putInt(dataSize);
        for (int i = 0; i < count; i++) {
            double volume = 1;
            if (fadeIn && i < fade) {
                volume = i / (double) fade;
            }
            // The ramp reaches 0 at the last sample; min keeps the lower volume where both fades
            // overlap.
            if (fadeOut && count - 1 - i < fade) {
                volume = Math.min(volume, (count - 1 - i) / (double) fade);
            }
            for (int c = 0; c < channels; c++) {
                out.putShort((short) (samples[start + i * channels + c] * volume));
            }
        }
        try (OutputStream stream = new BufferedOutputStream(new FileOutputStream(outputFile))) {
            stream.write(out.array());
        }
    }
}
