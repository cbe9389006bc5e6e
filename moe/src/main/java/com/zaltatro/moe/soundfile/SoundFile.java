package com.zaltatro.moe.soundfile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

/**
 * A sound file read for editing: its audio cut into frames of equal sample counts, the loudness
 * of each frame (what a waveform draws) and the writing of a cut piece. The type comes from the
 * file's extension; this version reads WAV files ({@link WavSoundFile}).
 */
public abstract class SoundFile {

    /** Hears the share of the file read so far; answering false stops the reading there. */
    public interface ProgressListener {
        boolean onProgress(double fractionComplete);
    }

    protected ProgressListener progressListener;

    /**
     * Reads the file at path. Returns null when its type is not one that can be read.
     */
    public static SoundFile create(String path, ProgressListener progressListener) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        if (!file.getName().toLowerCase(Locale.US).endsWith(".wav")) {
            return null;
        }
        SoundFile soundFile = new WavSoundFile();
        soundFile.progressListener = progressListener;
        soundFile.readFile(file);
        return soundFile;
    }

    protected abstract void readFile(File file) throws IOException;

    public abstract int getNumFrames();

    public abstract int getSamplesPerFrame();

    public abstract int getSampleRate();

    /** The loudness of each frame. */
    public abstract int[] getFrameGains();

    /** Where a frame starts in the file, in bytes. */
    public abstract int frameToByteOffset(int frame);

    /** Writes a piece of the sound to outputFile; what start and length count is the type's own. */
    public abstract void writeSegment(File outputFile, int start, int length) throws IOException;

    /** As writeSegment, the piece's sound rising from silence at its start and falling to silence at its end as asked. */
    public abstract void writeSegment(File outputFile, int start, int length, boolean fadeIn, boolean fadeOut) throws IOException;
}
