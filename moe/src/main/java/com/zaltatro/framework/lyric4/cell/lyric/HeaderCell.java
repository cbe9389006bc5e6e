/*
 * Draws the header above the first lyric line: a fixed-height blank cell that centres one message
 * in its rectangle. The colour and size are read from the shared AttachInfo at each draw, so a
 * change there shows on the next redraw without rebuilding the cell. A hidden, null or empty
 * message leaves blank space that draws nothing and takes no clicks.
 */
package com.zaltatro.framework.lyric4.cell.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zaltatro.framework.lyric4.AttachInfo;

/**
 * The space above the first line, with a message centred in it (in the header's colour and size)
 * that can be hidden; only a shown message takes clicks.
 */
public class HeaderCell extends EmptyCell {
    private final String mMessage;
    private final AttachInfo mAttachInfo;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mMessageVisible = true;

    public HeaderCell(Context context, int height, String message, AttachInfo attachInfo) {
        super(context, height);
        mMessage = message;
        mAttachInfo = attachInfo;
        // With centre alignment, the x passed to drawText is the middle of the text.
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMessageVisible(boolean visible) {
        mMessageVisible = visible;
    }

    private boolean isMessageShown() {
        return mMessageVisible && mMessage != null && mMessage.length() > 0;
    }

    @Override
    public boolean isInClickArea(float x, float y) {
        return isMessageShown() && super.isInClickArea(x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isMessageShown()) {
            return;
        }
        mPaint.setColor(mAttachInfo.getHeaderTextColor());
        mPaint.setTextSize(mAttachInfo.getHeaderTextSize());
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of (ascent + descent) puts the text's vertical
        // middle on the rectangle's centre.
        float baseline = getCellRect().exactCenterY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(mMessage, getCellRect().exactCenterX(), baseline, mPaint);
    }
}
