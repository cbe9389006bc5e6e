/*
 * Holds one process-wide list of selected path strings in a singleton that is created lazily and
 * that callers add to, remove from and reset.
 */
package com.zaltatro.moe.community.utils;

import java.util.ArrayList;

public class SelectedPathCache {
    private static SelectedPathCache instance;
    private ArrayList<String> paths = new ArrayList<String>();

    private SelectedPathCache() {
    }

    public static SelectedPathCache getInstance(){
        if (instance == null) {
            instance = new SelectedPathCache();
        }
        return instance;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }


    /**
     * Duplicates are allowed, and removal drops only the first equal entry.
     */
    public void removePath(String path) {
        paths.remove(path);
    }

    public void addPath(String path) {
        paths.add(path);
    }

    /**
     * Clears the list and drops the instance, so the next getInstance builds a new cache.
     */
    public void reset() {
        if (paths != null) {
            paths.clear();
        }
        instance = null;
    }
}
