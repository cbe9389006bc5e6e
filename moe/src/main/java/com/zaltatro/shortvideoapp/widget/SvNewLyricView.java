package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric2.NewLyricView;
import com.zaltatro.framework.lyric4.adapter.CellAdapter;
import com.zaltatro.framework.lyric4.cell.Cell;
import com.zaltatro.framework.lyric4.cell.lyric.LyricLineInfo;

/**
 * The short-video multi-line lyric view: the recorder's lyric view with its rows drawn by one
 * paint ({@link #getmPaint()}). The sung row is swept from the front colour to the not-played
 * colour by a shader on that paint at the sung point (and drawn larger when the playing row's font
 * is big); the other rows take the not-played colour, or the fade colour in normal fade mode, and
 * rows already sung can be dismissed. After each row is drawn, {@link #onRowDraw} lets a subclass
 * draw over it with the paint as the row used it.
 */
public class SvNewLyricView extends NewLyricView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** How much larger the playing row is drawn when setIsPlayingCellFontBig is on. */
    protected float fontScaleFactor = 1.0f;

    private boolean mIsPlayingCellFontBig;
    private int mFrontColor = getAttachInfo().getHighLightColor();
    private int mNotPlayColor = getAttachInfo().getDefaultColor();
    private boolean mNormalFadeMode;
    private int mNormalFadeModeColor = mNotPlayColor;
    private float mCellMargin;
    private float mSlideLyricRowMargin;
    private boolean mIsDismissPlayedLyric;

    public SvNewLyricView(Context context) {
        this(context, null);
    }

    public SvNewLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvNewLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Paint getmPaint() {
        return mPaint;
    }

    public void setFrontColor(int frontColor) {
        mFrontColor = frontColor;
        invalidate();
    }

    public void setNotPlayColor(int notPlayColor) {
        mNotPlayColor = notPlayColor;
        invalidate();
    }

    /** In normal fade mode the rows that are not playing take the fade colour. */
    public void setNormalFadeMode(boolean normalFadeMode) {
        mNormalFadeMode = normalFadeMode;
        invalidate();
    }

    public void setNormalFadeModeColor(int normalFadeModeColor) {
        mNormalFadeModeColor = normalFadeModeColor;
        invalidate();
    }

    public void setIsPlayingCellFontBig(boolean isPlayingCellFontBig) {
        mIsPlayingCellFontBig = isPlayingCellFontBig;
        relayoutRows();
    }

    /** The space between two lyric lines, beside the row margin. */
    public void setCellMargin(float cellMargin) {
        mCellMargin = cellMargin;
        relayoutRows();
    }

    public void setCellRowMargin(float cellRowMargin) {
        getAttachInfo().setCellRowMargin((int) cellRowMargin);
        relayoutRows();
    }

    /** The space kept at each side of a row wider than the view while it slides as it is sung. */
    public void setSlideLyricRowMargin(float slideLyricRowMargin) {
        mSlideLyricRowMargin = slideLyricRowMargin;
        invalidate();
    }

    /** With this on, the rows before the playing one are not drawn. */
    public void setIsDismissPlayedLyric(boolean isDismissPlayedLyric) {
        mIsDismissPlayedLyric = isDismissPlayedLyric;
        invalidate();
    }

    private void relayoutRows() {
        if (getLyricData() != null) {
            setAdapter(new RowCellAdapter(getLyricData()));
        }
    }

    @Override
    public void onLyricDataSet(LyricData lyricData) {
        super.onLyricDataSet(lyricData);
        setAdapter(new RowCellAdapter(lyricData));
    }

    /**
     * Called after each row is drawn, with the paint as the row was drawn (on the playing row it
     * carries the sweep shader while the row is partly sung).
     */
    public void onRowDraw(Canvas canvas, String pinyin, long beginTicks, long endTicks, int row, float startDrawX,
            float baseDrawY, boolean isPlayingCell) {
    }

    /** The paint's text size for a row. */
    private float rowTextSize(boolean isPlayingCell) {
        float size = getAttachInfo().getTextSize();
        return isPlayingCell && mIsPlayingCellFontBig ? size * fontScaleFactor : size;
    }

    private void drawRow(Canvas canvas, RowCell cell) {
        int row = cell.mRow;
        int playingRow = getAttachInfo().getCurrentHighLightLine();
        if (mIsDismissPlayedLyric && row < playingRow) {
            return;
        }
        boolean isPlayingCell = row == playingRow;
        mPaint.setTextSize(rowTextSize(isPlayingCell));
        LyricLineInfo info = new LyricLineInfo(cell.mWords, mPaint);
        float lineWidth = info.getLineWidth();
        float sung = isPlayingCell ? sungFraction(info) : 0;
        float width = cell.getCellRect().width();
        float x = cell.getCellRect().left + (width - lineWidth) / 2;
        if (lineWidth > width) {
            float margin = mSlideLyricRowMargin;
            x = cell.getCellRect().left + margin + (width - 2 * margin - lineWidth) * (isPlayingCell ? sung : 0);
        }
        float baseline = cell.getCellRect().top - mPaint.getFontMetrics().top;
        mPaint.setShader(null);
        if (!isPlayingCell) {
            mPaint.setColor(mNormalFadeMode ? mNormalFadeModeColor : mNotPlayColor);
        } else if (sung <= 0 || sung >= 1) {
            mPaint.setColor(sung >= 1 ? mFrontColor : mNotPlayColor);
        } else {
            mPaint.setColor(mFrontColor);
            mPaint.setShader(new LinearGradient(x, 0, x + lineWidth, 0,
                    new int[]{mFrontColor, mFrontColor, mNotPlayColor, mNotPlayColor},
                    new float[]{0, sung, sung, 1}, Shader.TileMode.CLAMP));
        }
        canvas.drawText(cell.mText, x, baseline, mPaint);
        LyricData data = getLyricData();
        long begin = data != null && row < data.getRowBeginTime().length ? data.getRowBeginTime()[row] : 0;
        long delay = data != null && data.getRowDelayTime() != null && row < data.getRowDelayTime().length
                ? data.getRowDelayTime()[row] : 0;
        onRowDraw(canvas, cell.mText, begin, begin + delay, row, x, baseline, isPlayingCell);
    }

    /** The sung part of the playing row's width, 0 to 1: the words before the sung one and its sung percentage. */
    private float sungFraction(LyricLineInfo info) {
        int word = getAttachInfo().getCurrentHighLightWord();
        LyricLineInfo.LyricWord[] words = info.getLyricWords();
        if (word < 0 || info.getLineWidth() <= 0) {
            return 0;
        }
        float sung = 0;
        for (int i = 0; i <= word && i < words.length; i++) {
            float w = words[i].getLyricWordWidth();
            sung += i < word ? w : w * getAttachInfo().getCurrentHighLightPercentage() / 100f;
        }
        return Math.min(1, sung / info.getLineWidth());
    }

    private class RowCellAdapter implements CellAdapter {
        private final RowCell[] mCells;

        RowCellAdapter(LyricData lyricData) {
            String[][] words = lyricData.getWords();
            mCells = new RowCell[words == null ? 0 : words.length];
            for (int i = 0; i < mCells.length; i++) {
                mCells[i] = new RowCell(getContext(), words[i], i);
            }
        }

        @Override
        public int getCount() {
            return mCells.length;
        }

        @Override
        public Cell getCell(int position) {
            return mCells[position];
        }
    }

    /** One lyric row, as high as its text at the playing size; the row and cell margins split above and below. */
    private class RowCell extends Cell {
        final String[] mWords;
        final String mText;
        final int mRow;

        RowCell(Context context, String[] words, int row) {
            super(context);
            mWords = words == null ? new String[0] : words;
            mRow = row;
            StringBuilder text = new StringBuilder();
            for (String word : mWords) {
                text.append(word == null ? "" : word);
            }
            mText = text.toString();
        }

        @Override
        protected int onMeasureHeight(int width, int height) {
            float space = getAttachInfo().getCellRowMargin() + mCellMargin;
            mMarginTop = (int) (space / 2);
            mMarginBottom = (int) space - mMarginTop;
            mPaint.setTextSize(rowTextSize(true));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            return (int) Math.ceil(fm.bottom - fm.top);
        }

        @Override
        public void draw(Canvas canvas) {
            drawRow(canvas, this);
        }
    }
}
