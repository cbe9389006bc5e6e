/*
 * Reads timed lyric files into LyricData and shares one lyric with every registered view. Adding a
 * view or setting a lyric hands the lyric to the views, syncLyric moves the playback position
 * using the first view's pen, and refreshAll asks each view to redraw. The lyric and the view list
 * are shared state, changed only in synchronized methods; getLyricData reads the lyric without the
 * lock.
 */
package com.zaltatro.framework.lyric;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds one lyric and the views that show it: loads the lyric, hands it to each view, moves the
 * playback position and asks the views to redraw.
 */
public class LyricManager {
    /**
     * One process-wide manager; newInstance gives separate managers that share nothing with it.
     */
    private static LyricManager sInstance;

    private final List<ILyricView> views = new ArrayList<>();
    private LyricData lyricData;

    public static synchronized LyricManager getInstance() {
        if (sInstance == null) {
            sInstance = new LyricManager();
        }
        return sInstance;
    }

    public static LyricManager newInstance() {
        return new LyricManager();
    }

    /** A row: "[start,length]" (ms) and its words, each "<offset,length,0>" (ms from the row's start) and its text. */
    private static final Pattern ROW = Pattern.compile("^\\[(\\d+),(\\d+)\\](.*)$");
    /**
     * The third number in a word tag is matched but not kept.
     */
    private static final Pattern WORD = Pattern.compile("<(\\d+),(\\d+),\\d+>([^<]*)");

    /**
     * Reads a lyric file: its timed rows ("[start,length]<offset,length,0>word..."), skipping the tag lines
     * ("[ti:...]"). A file without such rows gives no lyric and says why.
     */
    public LyricInfo loadLyric(String path) {
        LyricInfo info = new LyricInfo();
        if (path == null || !new File(path).isFile()) {
            info.errorInfo = "lyric file not found: " + path;
            return info;
        }
        List<String[]> words = new ArrayList<>();
        List<long[]> rows = new ArrayList<>();
        List<long[]> begins = new ArrayList<>();
        List<long[]> lengths = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Tag lines such as "[ti:...]" have no digits after the bracket and are skipped,
                // as are blank and malformed lines.
                Matcher row = ROW.matcher(line.trim());
                if (!row.matches()) {
                    continue;
                }
                List<String> text = new ArrayList<>();
                List<Long> begin = new ArrayList<>();
                List<Long> length = new ArrayList<>();
                Matcher word = WORD.matcher(row.group(3));
                while (word.find()) {
                    begin.add(Long.parseLong(word.group(1)));
                    length.add(Long.parseLong(word.group(2)));
                    text.add(word.group(3));
                }
                // For "[3000,1500]la la" this gives the single word "la la" at offset 0 lasting
                // 1500 ms.
                if (text.isEmpty()) {
                    // a row without word times is sung as one word
                    begin.add(0L);
                    length.add(Long.parseLong(row.group(2)));
                    text.add(row.group(3));
                }
                words.add(text.toArray(new String[0]));
                // For "[1000,2000]<0,500,0>Hel<500,700,0>lo" the row begins at 1000 and lasts 2000
                // ms, with words Hel and lo at offsets 0 and 500 lasting 500 and 700 ms.
                rows.add(new long[]{Long.parseLong(row.group(1)), Long.parseLong(row.group(2))});
                begins.add(toArray(begin));
                lengths.add(toArray(length));
            }
        } catch (IOException e) {
            // A read failure drops any rows parsed so far and gives no lyric.
            info.errorInfo = "lyric file not read: " + e;
            return info;
        }
        if (rows.isEmpty()) {
            info.errorInfo = "no lyric rows in " + path;
            return info;
        }
        long[] rowBegin = new long[rows.size()];
        long[] rowLength = new long[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            rowBegin[i] = rows.get(i)[0];
            rowLength[i] = rows.get(i)[1];
        }
        // Files in this format carry no translation or transliteration, so getLanguageList gives
        // Origin only.
        info.lyricData = new LyricData(words.toArray(new String[0][]), null, null, rowBegin, rowLength,
                begins.toArray(new long[0][]), lengths.toArray(new long[0][]));
        return info;
    }

    private static long[] toArray(List<Long> values) {
        long[] array = new long[values.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = values.get(i);
        }
        return array;
    }

    /**
     * A view already listed is ignored; a new one gets the current lyric at once, so views added
     * after loading still show it.
     */
    public synchronized void addLyricView(ILyricView view) {
        if (view != null && !views.contains(view)) {
            views.add(view);
            if (lyricData != null) {
                view.setLyricData(lyricData);
            }
        }
    }

    public synchronized void removeLyricView(ILyricView view) {
        views.remove(view);
    }

    /**
     * A null lyric is passed on to every view as well.
     */
    public synchronized void setLyricData(LyricData data) {
        lyricData = data;
        for (ILyricView view : views) {
            view.setLyricData(data);
        }
    }

    public LyricData getLyricData() {
        return lyricData;
    }

    /** Moves the lyric to the playback time (ms); the first view's pen measures the words. */
    public synchronized void syncLyric(long time) {
        if (lyricData != null) {
            // With no views there is no pen, so the row and word still move but the unsung width
            // stays 0.
            lyricData.sync(time, views.isEmpty() ? null : views.get(0).getPen());
        }
    }

    public synchronized void refreshAll() {
        for (ILyricView view : views) {
            view.refresh();
        }
    }

    public synchronized void resetRowIndex() {
        for (ILyricView view : views) {
            view.resetRowIndex();
        }
    }

    /**
     * Only forgets the views and the lyric; it calls no view's release.
     */
    public synchronized void release() {
        views.clear();
        lyricData = null;
    }
}
