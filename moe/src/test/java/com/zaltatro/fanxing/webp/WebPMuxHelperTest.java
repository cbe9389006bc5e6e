package com.zaltatro.fanxing.webp;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/** The animated cover: frames in order, each with its place, size, duration and flags, on a canvas that holds them all. */
public class WebPMuxHelperTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A lossless WebP file of the given size (its header only: the muxer copies the image bytes as they are). */
    private String frame(String name, int width, int height) throws IOException {
        ByteBuffer vp8l = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        vp8l.put((byte) 0x2f).putInt((width - 1) | (height - 1) << 14).put((byte) 0);
        ByteBuffer file = ByteBuffer.allocate(26).order(ByteOrder.LITTLE_ENDIAN);
        file.put("RIFF".getBytes()).putInt(18).put("WEBP".getBytes()).put("VP8L".getBytes()).putInt(6).put(vp8l.array());
        File f = new File(dir.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(file.array());
        }
        return f.getPath();
    }

    @Test
    public void muxesFramesIntoOneAnimation() throws IOException {
        String out = new File(dir.getRoot(), "cover.webp").getPath();
        int result = WebPMuxHelper.nativeWebpMux(new String[]{
                "-frame", frame("a.webp", 10, 6), "+100+0+0+0-b",
                "-frame", frame("b.webp", 4, 8), "+50+2+2+1+b",
                "-o", out});
        assertEquals(0, result);
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(out).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFFWEBPVP8X", new String(b.array(), 0, 4) + new String(b.array(), 8, 8));
        assertEquals(b.capacity() - 8, b.getInt(4));
        assertEquals(0x12, b.get(20));                      // animation + alpha (lossless frames)
        assertEquals(10 - 1, b.getShort(24));               // canvas width: the widest frame
        assertEquals(10 - 1, b.getShort(27));               // canvas height: 2 + 8
        assertEquals("ANIM", new String(b.array(), 30, 4));
        int first = 30 + 8 + 6;
        assertEquals("ANMF", new String(b.array(), first, 4));
        assertEquals(100, b.getShort(first + 8 + 12));      // duration
        assertEquals(0x02, b.get(first + 8 + 15));          // no blending, no disposal
        assertEquals("VP8L", new String(b.array(), first + 8 + 16, 4));
        int second = first + 8 + b.getInt(first + 4);
        assertEquals("ANMF", new String(b.array(), second, 4));
        assertEquals(1, b.get(second + 8));                 // x / 2
        assertEquals(4 - 1, b.get(second + 8 + 6));         // width - 1
        assertEquals(50, b.getShort(second + 8 + 12));
        assertEquals(0x01, b.get(second + 8 + 15));         // blended, disposed to the background
    }

    @Test
    public void refusesAFrameThatIsNoWebP() throws IOException {
        File bad = dir.newFile("bad.webp");
        Files.write(bad.toPath(), "not a picture".getBytes());
        String out = new File(dir.getRoot(), "cover.webp").getPath();
        assertEquals(-1, WebPMuxHelper.nativeWebpMux(new String[]{"-frame", bad.getPath(), "+100", "-o", out}));
        assertEquals(false, new File(out).exists());
    }
}
