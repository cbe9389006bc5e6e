/*
 * Converts parsed lyric data into one entry per row, holding its text and its start and end times
 * shifted by a fixed millisecond adjustment. One build variant keeps every row, the other only
 * rows overlapping a time window. Both move LyricData's row index to read each row's text, so the
 * data is left on the last row read.
 */
package com.zaltatro.shortvideoapp.widget.lyric;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.ArrayList;
import java.util.List;

public class SvLyricItemEntity implements Marker {
    private static final String TAG = "SvLyricItemEntity";
    /**
     * 歌词内容
     */
    public String mRowLyric;
    /**
     * 歌词开始时间
     */
    public long mRowStartMs;
    /**
     * 歌词结束时间
     */
    public long mRowEndMs;

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }

    public static List<SvLyricItemEntity> build(LyricData lyricData, int adJustMs) {
        // Returns an empty list for null data. Row i starts at its begin time plus adJustMs and
        // ends after its delay time; e.g. begin 12000, delay 3500, adJustMs -200 gives 11800 to
        // 15300. Rows are counted from the words array, so both time arrays must be at least that
        // long.
        List<SvLyricItemEntity> list = new ArrayList<>();
        if (lyricData != null) {
            String[][] lines = lyricData.getWords();
            long[] mStartTimeArray = lyricData.getRowBeginTime();
            long[] mDelayTimeArray = lyricData.getRowDelayTime();

            for (int i = 0; i < lines.length; i++) {
                SvLyricItemEntity itemEntity = new SvLyricItemEntity();
                itemEntity.mRowStartMs = mStartTimeArray[i] + adJustMs;
                itemEntity.mRowEndMs = itemEntity.mRowStartMs + mDelayTimeArray[i];
                lyricData.setRowIndex(i);
                itemEntity.mRowLyric = lyricData.getCurrentLyrics();
                list.add(itemEntity);
            }
        }

        FanxingLogger.debug(TAG, "build: adjustMs" + adJustMs + ",list" + JsonUtils.toJson(list));
        return list;
    }

    public static List<SvLyricItemEntity> build(LyricData lyricData, int adJustMs, long startMs, long endMs) {
        List<SvLyricItemEntity> list = new ArrayList<>();
        if (lyricData != null) {
            String[][] lines = lyricData.getWords();
            long[] mStartTimeArray = lyricData.getRowBeginTime();
            long[] mDelayTimeArray = lyricData.getRowDelayTime();

            for (int i = 0; i < lines.length; i++) {
                long rowStartMs = mStartTimeArray[i] + adJustMs;
                long rowEndMs = rowStartMs + mDelayTimeArray[i];
                // Keeps rows that overlap [startMs, endMs] with inclusive ends: a row from 1000 to
                // 3000 is kept for a window starting at 3000, while one ending at 2999 is not.
                if (rowStartMs <= endMs && rowEndMs >= startMs) {
                    SvLyricItemEntity itemEntity = new SvLyricItemEntity();
                    itemEntity.mRowStartMs = mStartTimeArray[i] + adJustMs;
                    itemEntity.mRowEndMs = itemEntity.mRowStartMs + mDelayTimeArray[i];
                    lyricData.setRowIndex(i);
                    itemEntity.mRowLyric = lyricData.getCurrentLyrics();
                    list.add(itemEntity);
                }
            }
        }

        FanxingLogger.debug(TAG, "build: adjustMs" + adJustMs + ",list" + JsonUtils.toJson(list));
        return list;
    }
}
