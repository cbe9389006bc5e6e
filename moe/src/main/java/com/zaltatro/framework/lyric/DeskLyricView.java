/*
 * Draws a lyric from its LyricData in two rows. The current row is drawn twice: once whole in the
 * background colour, then in the front colour clipped to the part already sung. The following row
 * goes beneath it in the background colour.
 */
package com.zaltatro.framework.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** A two-row lyric: the current row on top, sung part in the front colour, the next row below. */
public class DeskLyricView extends LyricView {

    public DeskLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void showLyric(Canvas canvas) {
        int row = lyricData.getRowIndex();
        String[][] words = lyricData.getWords();
        String current = lyricData.getCurrentLyrics();
        StringBuilder sung = new StringBuilder();
        // Joins the words up to and including the current word; at word index -1 none are taken,
        // so nothing is highlighted.
        for (int i = 0; i <= lyricData.getWordIndex() && i < words[row].length; i++) {
            sung.append(words[row][i]);
        }
        float y = paddingTop + rowHeight;
        pen.setColor(backgroundColor);
        canvas.drawText(current, paddingLeft, y, pen);
        canvas.save();
        // The clip's right edge is the sung width less the unsung part of the current word: sung
        // text 120 px wide with moveX 30 highlights 90 px.
        canvas.clipRect(paddingLeft, 0, paddingLeft + pen.measureText(sung.toString()) - lyricData.getMoveX(), y + rowHeight / 2f);
        pen.setColor(frontColor);
        canvas.drawText(current, paddingLeft, y, pen);
        canvas.restore();
        if (row + 1 < words.length) {
            StringBuilder next = new StringBuilder();
            for (String word : words[row + 1]) {
                next.append(word);
            }
            pen.setColor(backgroundColor);
            canvas.drawText(next.toString(), paddingLeft, y + rowMargin + rowHeight, pen);
        }
    }

    @Override
    protected void showDefaultMsg(Canvas canvas) {
        pen.setColor(frontColor);
        canvas.drawText(defaultMsg, paddingLeft, paddingTop + rowHeight, pen);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the height is fixed, asks for room for two rows, the gap between them and the top
        // and bottom padding.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) (paddingTop + 2 * rowHeight + rowMargin + paddingBottom);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
