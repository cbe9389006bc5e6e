package com.zaltatro.framework.lyric;

/**
 * A parsed lyric: per row its words, begin time and length, and per word its begin time and length
 * (relative to the row); translation and transliteration rows where the lyric has them.
 */
public class LyricData {
    private final String[][] words;
    private final String[][] translateWords;
    private final String[][] transliterationWords;
    private final long[] rowBeginTime;
    private final long[] rowDelayTime;
    private final long[][] wordBeginTime;
    private final long[][] wordDelayTime;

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
}
