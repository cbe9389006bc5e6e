package com.zaltatro.shortvideo.media.player.common;

import com.zaltatro.shortvideo.media.common.SourceInfo;

import java.util.List;

/**
 * Times of an edit made of sources played one after another, each cut from its start time for
 * its duration, the end of each overlapping the next by its transition (all µs here; the sources
 * give seconds). The whole edit's time is the "unity" time; a source's own time is its pts.
 */
public class TransitionTimeUtils {

    private static long us(float seconds) {
        return (long) (seconds * 1000L * 1000L);
    }

    /** Where source index begins on the edit's time line. */
    private static long beginOf(List<? extends SourceInfo> sources, int index) {
        long begin = 0;
        for (int i = 0; i < index && i < sources.size(); i++) {
            begin += us(sources.get(i).mDurationS) - us(sources.get(i).mTransitionDurationS);
        }
        return begin;
    }

    /** The edit's length: the durations less the overlaps (the last source's transition overlaps nothing). */
    public static long getTotalDuration(List<? extends SourceInfo> sources) {
        if (sources == null || sources.isEmpty()) {
            return 0;
        }
        int last = sources.size() - 1;
        return beginOf(sources, last) + us(sources.get(last).mDurationS);
    }

    /** The edit's time of a pts of source index. */
    public static long ptsToUnityPts(long ptsUs, List<? extends SourceInfo> sources, int index) {
        if (sources == null || index < 0 || index >= sources.size()) {
            return ptsUs;
        }
        return beginOf(sources, index) + ptsUs - us(sources.get(index).mStartTimeS);
    }

    /** The source and pts (and the next source's pts inside a transition) of an edit's time; null for no sources. */
    public static TransitionPts unityPtsToPts(long unityPtsUs, List<? extends SourceInfo> sources) {
        if (sources == null || sources.isEmpty()) {
            return null;
        }
        int index = 0;
        long begin = 0;
        while (index < sources.size() - 1 && unityPtsUs >= begin + us(sources.get(index).mDurationS)) {
            begin += us(sources.get(index).mDurationS) - us(sources.get(index).mTransitionDurationS);
            index++;
        }
        TransitionPts pts = new TransitionPts();
        pts.videoIndex = index;
        pts.currentPtsUs = us(sources.get(index).mStartTimeS) + Math.max(0, unityPtsUs - begin);
        long nextBegin = begin + us(sources.get(index).mDurationS) - us(sources.get(index).mTransitionDurationS);
        if (index + 1 < sources.size() && unityPtsUs >= nextBegin) {
            pts.nextPtsUs = us(sources.get(index + 1).mStartTimeS) + (unityPtsUs - nextBegin);
        }
        return pts;
    }
}
