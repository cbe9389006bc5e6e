package com.zaltatro.fanxing.shortvideo.song.entity;

import java.util.HashMap;
import java.util.List;

/**
 * Singers grouped by letter as one flat list (each group's header row first), with the row at
 * which each letter's group starts.
 */
public class SingerSortedResult {
    public List<Singer> singers;
    public HashMap<String, Integer> letterIndex;
}
