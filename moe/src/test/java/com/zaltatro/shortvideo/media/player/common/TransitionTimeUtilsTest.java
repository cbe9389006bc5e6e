/*
 * Checks how TransitionTimeUtils maps between the joined timeline and each clip's own time, in
 * microseconds, for two clips joined by a one-second transition.
 */
package com.zaltatro.shortvideo.media.player.common;

import com.zaltatro.shortvideo.media.common.SourceInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class TransitionTimeUtilsTest {

    /**
     * The fields are in seconds; a clip's transition length is how long it overlaps the clip after
     * it.
     */
    private static SourceInfo source(float start, float duration, float transition) {
        SourceInfo info = new SourceInfo();
        info.mStartTimeS = start;
        info.mDurationS = duration;
        info.mTransitionDurationS = transition;
        return info;
    }

    /** Two clips of 3 s and 2 s overlapping by 1 s: 4 s in all; times map both ways, with both clips inside the overlap. */
    @Test
    public void timesAcrossATransition() {
        // Clip 0 starts at 1 s in its file and runs 3 s; clip 1 starts at 0.5 s and runs 2 s. The
        // total is 3 + 2 − 1 = 4 s.
        List<SourceInfo> sources = Arrays.asList(source(1f, 3f, 1f), source(0.5f, 2f, 0f));
        assertEquals(4_000_000L, TransitionTimeUtils.getTotalDuration(sources));
        // Clip 1 starts on the joined timeline at 3 − 1 = 2 s. Its own 1.0 s minus its 0.5 s
        // start, plus 2 s, gives 2.5 s.
        assertEquals(2_500_000L, TransitionTimeUtils.ptsToUnityPts(1_000_000L, sources, 1));
        // For clip 0: 1.5 s minus its 1 s start gives 0.5 s.
        assertEquals(500_000L, TransitionTimeUtils.ptsToUnityPts(1_500_000L, sources, 0));

        // Joined 1 s lies in clip 0 alone: 1 s start + 1 s = 2 s in its file. -1 marks that no
        // second clip is playing.
        TransitionPts before = TransitionTimeUtils.unityPtsToPts(1_000_000L, sources);
        assertEquals(0, before.videoIndex);
        assertEquals(2_000_000L, before.currentPtsUs);
        assertEquals(-1L, before.nextPtsUs);

        // 2.5 s falls inside the 2–3 s overlap. Clip 0 is at 1 + 2.5 = 3.5 s and clip 1 at 0.5 +
        // 0.5 = 1.0 s.
        TransitionPts overlap = TransitionTimeUtils.unityPtsToPts(2_500_000L, sources);
        assertEquals(0, overlap.videoIndex);
        assertEquals(3_500_000L, overlap.currentPtsUs);
        assertEquals(1_000_000L, overlap.nextPtsUs);

        // Past the overlap only clip 1 plays, at 0.5 + (3.5 − 2) = 2.0 s.
        TransitionPts after = TransitionTimeUtils.unityPtsToPts(3_500_000L, sources);
        assertEquals(1, after.videoIndex);
        assertEquals(2_000_000L, after.currentPtsUs);
    }
}
