/*
 * Builds a two-second, 16-bit mono WAV in memory and writes it to a temporary file. The file is
 * loaded through SoundFile into a WaveformView at density 2, which is then checked for its frame
 * count and its conversions between pixels, milliseconds and seconds.
 */
package com.zaltatro.moe.community.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltatro.moe.soundfile.SoundFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * The recording editor's waveform turns its columns into time by the file's frames: a recording's
 * last column is its length, and half the length is half the columns.
 */
@RunWith(RobolectricTestRunner.class)
public class WaveformViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void columnsAndTimeFollowTheRecordingsFrames() throws Exception {
        // Two seconds of 16-bit mono at 10240 Hz: 20 frames of 1024 samples.
        int samples = 2 * 10240;
        // A 44-byte RIFF header plus 2 bytes per sample; WAV fields are little-endian.
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(10240)
                .putInt(10240 * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // A repeating ramp from 0 to 9900 in steps of 100 keeps the samples from being silent.
            wav.putShort((short) (i % 100 * 100));
        }
        File file = folder.newFile("voice.wav");
        Files.write(file.toPath(), wav.array());

        WaveformView view = new WaveformView(RuntimeEnvironment.getApplication(), null);
        view.setSoundFile(SoundFile.create(file.getPath(), null));
        view.setDensity(2f);

        assertTrue(view.isLoaded());
        assertEquals(20, view.getFrameCount());
        // 20 columns map to 2000 ms, so one column is 100 ms; likewise 1000 ms gives 10 pixels,
        // and 0.5 s gives 5.
        assertEquals(2000, view.pixelsToMillisecs(view.getFrameCount()));
        assertEquals(10, view.millisecsToPixels(1000));
        assertEquals(5, view.secondsToPixels(0.5));
        // At density 2 the left padding is expected to be 20.
        assertEquals(20, view.leftPadding);
    }
}
