package com.zaltatro.framework.lyric4;

import android.graphics.Color;

import com.zaltatro.framework.lyric.loader.language.Language;

/**
 * What a lyric view shares with its cells: the text size and colours, the stroke, the row margin,
 * the language shown, and where the song is (the highlighted line, word and the sung percentage of
 * that word).
 */
public class AttachInfo {
    private int mTextSize;
    private int mCellRowMargin;
    private int mDefaultColor = Color.WHITE;
    private int mHighLightColor = Color.parseColor("#ff2312");
    private int mStrokeColor = Color.BLACK;
    private boolean mStroke;
    private float mStrokeSize;
    private int mHeaderTextColor = Color.LTGRAY;
    private int mHeaderTextSize;
    private Language mLanguage = Language.Origin;
    private boolean mScaleHighLightWord;
    private int mCurrentHighLightLine;
    private int mCurrentHighLightWord = -1;
    private int mCurrentHighLightPercentage;

    public AttachInfo(int textSize, int cellRowMargin) {
        mTextSize = textSize;
        mHeaderTextSize = textSize;
        mCellRowMargin = cellRowMargin;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    /** The space between two lyric lines. */
    public int getCellRowMargin() {
        return mCellRowMargin;
    }

    public void setCellRowMargin(int cellRowMargin) {
        mCellRowMargin = cellRowMargin;
    }

    public int getDefaultColor() {
        return mDefaultColor;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setColors(int defaultColor, int highLightColor) {
        mDefaultColor = defaultColor;
        mHighLightColor = highLightColor;
    }

    public boolean isStroke() {
        return mStroke;
    }

    public float getStrokeSize() {
        return mStrokeSize;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    /** Draws each line with an outline of the colour, offset by size pixels. */
    public void setStroke(boolean stroke, float size, int color) {
        mStroke = stroke;
        mStrokeSize = size;
        mStrokeColor = color;
    }

    public int getHeaderTextColor() {
        return mHeaderTextColor;
    }

    public void setHeaderTextColor(int headerTextColor) {
        mHeaderTextColor = headerTextColor;
    }

    public int getHeaderTextSize() {
        return mHeaderTextSize;
    }

    public void setHeaderTextSize(int headerTextSize) {
        mHeaderTextSize = headerTextSize;
    }

    public Language getLanguage() {
        return mLanguage;
    }

    public void setLanguage(Language language) {
        mLanguage = language;
    }

    public boolean isScaleHighLightWord() {
        return mScaleHighLightWord;
    }

    public void setScaleHighLightWord(boolean scaleHighLightWord) {
        mScaleHighLightWord = scaleHighLightWord;
    }

    public int getCurrentHighLightLine() {
        return mCurrentHighLightLine;
    }

    public int getCurrentHighLightWord() {
        return mCurrentHighLightWord;
    }

    /** How much of the highlighted word is sung, 0 to 100. */
    public int getCurrentHighLightPercentage() {
        return mCurrentHighLightPercentage;
    }

    public void setCurrentHighLight(int line, int word, int percentage) {
        mCurrentHighLightLine = line;
        mCurrentHighLightWord = word;
        mCurrentHighLightPercentage = percentage;
    }
}
