/*
 * Builds an ffmpeg overlay command for a two-cell grid with VideoUnion and compares it with the
 * full expected string. It also checks that an empty list of videos gives null instead of a
 * command.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class VideoUnionTest {

    /**
     * Every cell is 270x480, so two cells at x = 0 and x = 270 exactly fill the 540x480 canvas
     * side by side.
     */
    private static VideoUnion.VideoOverlayInfo cell(String path, int x, int y) {
        VideoUnion.VideoOverlayInfo info = new VideoUnion.VideoOverlayInfo();
        info.mVideoPath = path;
        info.mWidth = 270;
        info.mHeight = 480;
        info.mOverlayX = x;
        info.mOverlayY = y;
        return info;
    }

    /** Each video is scaled to its cell and laid over the canvas in turn; nothing to join gives no command. */
    @Test
    public void overlayCommandForTheGrid() {
        VideoUnion union = new VideoUnion(Arrays.asList(cell("a.mp4", 0, 0), cell("b.mp4", 270, 0)), "out.mp4", 540, 480);
        union.setComment("c");
        // A black canvas becomes [base] and input N is scaled into [vN]. The overlays chain in
        // list order, so the last one writes [out]. Audio is mapped from input 0 only, optional
        // through "?", and copied without re-encoding. The comment metadata comes from setComment.
        assertEquals("ffmpeg -i \"a.mp4\" -i \"b.mp4\" -filter_complex \"color=c=black:s=540x480 [base]; "
                + "[0:v] scale=270:480 [v0]; [1:v] scale=270:480 [v1]; "
                + "[base][v0] overlay=shortest=1:x=0:y=0 [o0]; [o0][v1] overlay=shortest=1:x=270:y=0 [out]\" "
                + "-map \"[out]\" -map 0:a? -c:a copy -metadata comment=\"c\" -y \"out.mp4\"", union.buildCommand());
        // With no inputs, buildCommand returns null rather than a command without -i arguments.
        assertNull(new VideoUnion(Collections.<VideoUnion.VideoOverlayInfo>emptyList(), "out.mp4", 540, 480).buildCommand());
    }
}
