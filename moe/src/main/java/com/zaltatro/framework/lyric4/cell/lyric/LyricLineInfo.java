/*
 * Measures a line word by word with one paint, keeping each word with its width, along with the
 * line's total width and height.
 */
package com.zaltatro.framework.lyric4.cell.lyric;

import android.graphics.Paint;

/** The measured words of one lyric line: each word's width, the line's width and height. */
public class LyricLineInfo {
    private final LyricWord[] mLyricWords;
    private final float mLineWidth;
    private final int mLineHeight;

    public LyricLineInfo(String[] words, Paint paint) {
        // A null array gives no words and a width of 0. A null word is measured as empty text but
        // kept as null.
        mLyricWords = new LyricWord[words == null ? 0 : words.length];
        float width = 0;
        for (int i = 0; i < mLyricWords.length; i++) {
            mLyricWords[i] = new LyricWord(words[i], paint.measureText(words[i] == null ? "" : words[i]));
            // The line width is the sum of the word widths, not a measure of the joined text.
            width += mLyricWords[i].getLyricWordWidth();
        }
        mLineWidth = width;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The height spans the font's full extent from top to bottom, rounded up: a top of -30.2
        // and a bottom of 8.1 give 39.
        mLineHeight = (int) Math.ceil(fm.bottom - fm.top);
    }

    public LyricWord[] getLyricWords() {
        return mLyricWords;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public int getLineHeight() {
        return mLineHeight;
    }

    public static class LyricWord {
        private final String mWord;
        private final float mLyricWordWidth;

        LyricWord(String word, float width) {
            mWord = word;
            mLyricWordWidth = width;
        }

        public String getWord() {
            return mWord;
        }

        public float getLyricWordWidth() {
            return mLyricWordWidth;
        }
    }
}
