/*
 * Builds a small 16-bit mono WAV file byte by byte in a temporary folder, then checks what
 * SoundFile does with it: it reads frames of 1024 samples with a gain per frame, cuts a two-frame
 * piece that reads back, returns null for a file of another type, and keeps the frames read before
 * a progress listener stops it.
 */
package com.zaltatro.moe.soundfile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WavSoundFileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A mono 8 kHz file of three frames: loud (1000), silent, loud. */
    private File threeFrames() throws Exception {
        // Three frames of 1024 samples at two bytes each, little-endian as WAV sample data is
        // stored.
        ByteBuffer pcm = ByteBuffer.allocate(3 * 1024 * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 3 * 1024; i++) {
            // Samples 1024 to 2047, the middle frame, are zero; the others swing between 1000 and
            // -1000, so those frames' gain comes out as 1000.
            pcm.putShort((short) (i / 1024 == 1 ? 0 : (i % 2 == 0 ? 1000 : -1000)));
        }
        ByteBuffer wav = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The 44-byte header: chunk size 36 plus the data length, a 16-byte format block, format
        // 1, one channel, 8000 Hz, 16000 bytes a second (8000 × 2), two bytes a frame, 16 bits,
        // then the data length.
        wav.putInt(0x46464952).putInt(36 + pcm.capacity()).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .putInt(0x61746164).putInt(pcm.capacity());
        File file = folder.newFile("take.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
            out.write(pcm.array());
        }
        return file;
    }

    @Test
    public void readsFramesAndTheirLoudnessAndWritesACutPieceThatReadsBack() throws Exception {
        SoundFile sound = SoundFile.create(threeFrames().getPath(), null);
        assertEquals(3, sound.getNumFrames());
        assertEquals(1000, sound.getFrameGains()[0]);
        assertEquals(0, sound.getFrameGains()[1]);
        // Each frame spans 1024 × 2 = 2048 bytes, so frame 2 begins after the header and two
        // frames: 44 + 4096.
        assertEquals(44 + 2 * 2048, sound.frameToByteOffset(2));

        File piece = new File(folder.getRoot(), "piece.wav");
        sound.writeSegment(piece, 1, 2, false, true);
        SoundFile cut = SoundFile.create(piece.getPath(), null);
        assertEquals(2, cut.getNumFrames());
        assertEquals(0, cut.getFrameGains()[0]);
        // The second frame falls to silence over the fade, so it is quieter than the original.
        assertTrue(cut.getFrameGains()[1] > 0 && cut.getFrameGains()[1] < 1000);
    }

    @Test
    public void anotherTypeIsNotReadAndAStoppedReadKeepsTheFramesSoFar() throws Exception {
        assertNull(SoundFile.create(folder.newFile("take.mp3").getPath(), null));
        SoundFile sound = SoundFile.create(threeFrames().getPath(), new SoundFile.ProgressListener() {
            @Override
            public boolean onProgress(double fractionComplete) {
                // Answers true while under half is read and false after that, which stops the
                // read.
                return fractionComplete < 0.5;
            }
        });
        // With the read stopped past half of three frames, the two frames read by then remain.
        assertEquals(2, sound.getNumFrames());
    }
}
