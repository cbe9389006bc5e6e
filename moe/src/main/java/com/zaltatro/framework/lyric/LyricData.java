package com.zaltatro.framework.lyric;

import android.graphics.Paint;

import com.zaltatro.framework.lyric.loader.language.Language;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed lyric: per row its words, begin time and length, and per word its begin time and length
 * (relative to the row); translation and transliteration rows where the lyric has them. It also
 * holds where playback is in it (row, word, the unsung width of the word), set by LyricManager.
 */
public class LyricData {
    /** Type 3 is a plain text lyric without timing. */
    public static final int TYPE_TXT = 3;

    private String[][] words;
    private final String[][] translateWords;
    private final String[][] transliterationWords;
    private final long[] rowBeginTime;
    private final long[] rowDelayTime;
    private long[][] wordBeginTime;
    private long[][] wordDelayTime;
    private int lyricType;
    private int rowIndex;
    private int wordIndex = -1;
    private float moveX;
    private long currentTime;
    private boolean rowChanged;
    private boolean moving;

    public LyricData(String[][] words, String[][] translateWords, String[][] transliterationWords,
                     long[] rowBeginTime, long[] rowDelayTime, long[][] wordBeginTime, long[][] wordDelayTime) {
        this.words = words;
        this.translateWords = translateWords;
        this.transliterationWords = transliterationWords;
        this.rowBeginTime = rowBeginTime;
        this.rowDelayTime = rowDelayTime;
        this.wordBeginTime = wordBeginTime;
        this.wordDelayTime = wordDelayTime;
    }

    public String[][] getWords() {
        return words;
    }

    public String[][] getTranslateWords() {
        return translateWords;
    }

    public String[][] getTransliterationWords() {
        return transliterationWords;
    }

    /** The lines this lyric carries: the sung text, then its translation and transliteration where it has them. */
    public List<Language> getLanguageList() {
        List<Language> languages = new ArrayList<>();
        languages.add(Language.Origin);
        if (translateWords != null) {
            languages.add(Language.Translation);
        }
        if (transliterationWords != null) {
            languages.add(Language.Transliteration);
        }
        return languages;
    }

    public long[] getRowBeginTime() {
        return rowBeginTime;
    }

    public long[] getRowDelayTime() {
        return rowDelayTime;
    }

    public long[][] getWordBeginTime() {
        return wordBeginTime;
    }

    public long[][] getWordDelayTime() {
        return wordDelayTime;
    }

    public void setWords(String[][] words) {
        this.words = words;
    }

    public void setWordBeginTime(long[][] wordBeginTime) {
        this.wordBeginTime = wordBeginTime;
    }

    public void setWordDelayTime(long[][] wordDelayTime) {
        this.wordDelayTime = wordDelayTime;
    }

    public int getLyricType() {
        return lyricType;
    }

    public void setLyricType(int lyricType) {
        this.lyricType = lyricType;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getWordIndex() {
        return wordIndex;
    }

    /** The width of the current word that is not sung yet. */
    public float getMoveX() {
        return moveX;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /** True on the first sync of a new row. */
    public boolean isRowChanged() {
        return rowChanged;
    }

    public boolean isRowChanging() {
        return rowChanged;
    }

    /** True while a word is being sung, so the highlight moves. */
    public boolean isMoving() {
        return moving;
    }

    /** The words of the current row, joined. */
    public String getCurrentLyrics() {
        if (words == null || rowIndex < 0 || rowIndex >= words.length) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String word : words[rowIndex]) {
            builder.append(word);
        }
        return builder.toString();
    }

    /**
     * Moves the playback position to time (ms): the row is the last one begun by then (the first
     * before it begins), the word the last one of that row begun (-1 before its first word), and
     * moveX the part of that word's width, measured with pen, that is not sung yet.
     */
    public void sync(long time, Paint pen) {
        currentTime = time;
        if (words == null || words.length == 0 || rowBeginTime == null) {
            return;
        }
        int row = 0;
        for (int i = 0; i < rowBeginTime.length && i < words.length; i++) {
            if (rowBeginTime[i] <= time) {
                row = i;
            } else {
                break;
            }
        }
        rowChanged = row != rowIndex;
        rowIndex = row;
        int word = -1;
        float progress = 0f;
        long[] begins = wordBeginTime != null && row < wordBeginTime.length ? wordBeginTime[row] : null;
        if (begins != null) {
            long inRow = time - rowBeginTime[row];
            for (int i = 0; i < begins.length && i < words[row].length; i++) {
                if (begins[i] <= inRow) {
                    word = i;
                } else {
                    break;
                }
            }
            if (word >= 0) {
                long delay = wordDelayTime != null && row < wordDelayTime.length ? wordDelayTime[row][word] : 0;
                progress = delay <= 0 ? 1f : Math.min(1f, (inRow - begins[word]) / (float) delay);
            }
        }
        wordIndex = word;
        moving = word >= 0 && progress < 1f;
        moveX = word >= 0 && pen != null ? pen.measureText(words[row][word]) * (1f - progress) : 0f;
    }
}
