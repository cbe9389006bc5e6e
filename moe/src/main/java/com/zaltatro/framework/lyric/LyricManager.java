package com.zaltatro.framework.lyric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one lyric and the views that show it: loads the lyric, hands it to each view, moves the
 * playback position and asks the views to redraw.
 */
public class LyricManager {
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

    /**
     * Reads a lyric file. The .krc files the app downloads are in an encrypted format that this
     * build does not read: the result then holds no lyric and says why.
     */
    public LyricInfo loadLyric(String path) {
        LyricInfo info = new LyricInfo();
        if (path == null || !new File(path).isFile()) {
            info.errorInfo = "lyric file not found: " + path;
        } else {
            info.errorInfo = "lyric format not supported: " + path;
        }
        return info;
    }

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

    public synchronized void release() {
        views.clear();
        lyricData = null;
    }
}
