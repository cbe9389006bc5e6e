/*
 * Lyric view that draws an extra highlighted rectangle under the lyrics and can recolor the lines
 * that fall inside a chosen time section. setCustomColor turns the recoloring on. setSectionTime
 * sets the section and redraws. The color getters then compare each cell's time span with the
 * cells found at the section's start and end times. Positions for the extra rectangle are
 * converted to view coordinates by adding mStartOffset and subtracting mScrollOffset.
 */
package com.zaltatro.shortvideoapp.module.fromting;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.zaltatro.framework.lyric3.EventLyricView;
import com.zaltatro.framework.lyric3.cell.CellRect;
import com.zaltatro.framework.lyric3.cell.CellView;

public class SvLyricView extends EventLyricView {

    /**
     * When this is false, every color getter returns the parent's color.
     */
    private boolean customColor;
    private int customPlayedColor;
    private int customUnPlayColor;
    /**
     * Start and end of the custom-colored section, in the same time units as getCellViewByTime.
     */
    private int sectionStartTime;
    private int sectionEndTime;

    /**
     * The extra rectangle drawn under the lyrics. Its height and visibility decide whether it is
     * drawn at all.
     */
    protected CellRect extraCellRect;

    public SvLyricView(Context context) {
        this(context,null);
    }

    public SvLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the parent constructor, so the parent's mCellRect is replaced with an
        // SvLyricCellRect.
        initCellRects();
    }


    private void initCellRects(){
        mCellRect = new SvLyricCellRect();
        extraCellRect = new SvLyricCellRect();
    }

    public boolean hasExtraCellRect(){
        // Needs a positive height and the visible flag set. A rectangle with zero height is
        // skipped.
        return extraCellRect != null && extraCellRect.getCellRectHeight() > 0 && extraCellRect.isVisible;
    }

    public void updateExtraCellRect(float start, float end, int color){
        extraCellRect.setColor(color);
        extraCellRect.setStartAndEndPosition(start, end);
    }

    public float getExtraCellRectLocationInView(){
        // For example, a start position of 300 with mStartOffset 50 and mScrollOffset 120 gives
        // 230 in view coordinates.
        return extraCellRect.getStartPosition() + mStartOffset - mScrollOffset;
    }

    public float getExtraCellRectHeight(){
        return extraCellRect.getCellRectHeight();
    }

    private void drawExtraCellRect(Canvas canvas){
        if(hasExtraCellRect()){
            float top = extraCellRect.getStartPosition() + mStartOffset - mScrollOffset;
            // Drawn across the content width between the left and right padding, using the shared
            // mCommonPaint.
            extraCellRect.draw(canvas, getPaddingLeft(), top,
                    getWidth() - getPaddingLeft() - getPaddingRight(), mCommonPaint);
        }
    }


    @Override
    protected void drawLyric(Canvas canvas) {
        // Drawn before the lyrics so that the lyric text paints over the rectangle.
        drawExtraCellRect(canvas);
        super.drawLyric(canvas);
    }

    //是否使用自定义Cell视图颜色
    @Override
    protected boolean isCustomColor() {
        return customColor;
    }

    public void setCustomColor(boolean customColor) {
        this.customColor = customColor;
    }

    public int getCustomUnPlayColor() {
        return customUnPlayColor;
    }

    public void setCustomUnPlayColor(int customUnPlayColor) {
        this.customUnPlayColor = customUnPlayColor;
    }

    public int getCustomPlayedColor() {
        return customPlayedColor;
    }

    public void setCustomPlayedColor(int customPlayedColor) {
        this.customPlayedColor = customPlayedColor;
    }

    /**
     * 设置颜色自定义视图时间段
     */
    public void setSectionTime(int start, int end) {
        this.sectionStartTime = start;
        this.sectionEndTime = end;
        // Redraws right away so the new section's colors show.
        invalidateSafe();
    }

    //设置自定义Cell颜色
    @Override
    protected int getPlayedColor(CellView view) {
        if (isCustomColor()) {
            // Both boundary cells must be found. If either time has no cell, the parent's played
            // color is used.
            CellView startCellView = getCellViewByTime(sectionStartTime);
            CellView endCellView = getCellViewByTime(sectionEndTime);
            if (startCellView != null && endCellView != null) {
                // A cell matches when it starts no earlier than the start cell begins and ends no
                // later than the end cell's real end. For a section from 10000 to 20000, a cell
                // spanning 12000 to 14000 matches.
                if (startCellView.getCellBeginTime() <= view.getCellBeginTime() && view.getCellRealEndTime() <= endCellView.getCellRealEndTime()) {
                    return customPlayedColor;
                }
            }
        }
        return super.getPlayedColor(view);
    }

    @Override
    protected int getPlayFrontColor(CellView view) {
        if (isCustomColor()) {
            // Uses the same section test as getPlayedColor and returns the same custom played
            // color.
            CellView startCellView = getCellViewByTime(sectionStartTime);
            CellView endCellView = getCellViewByTime(sectionEndTime);
            if (startCellView != null && endCellView != null) {
                if (startCellView.getCellBeginTime() <= view.getCellBeginTime() && view.getCellRealEndTime() <= endCellView.getCellRealEndTime()) {
                    return customPlayedColor;
                }
            }
        }
        return super.getPlayFrontColor(view);
    }

    @Override
    protected int getUnPlayColor(CellView view) {
        if (isCustomColor()) {
            CellView startCellView = getCellViewByTime(sectionStartTime);
            // Unlike the played colors, a missing boundary falls back to the first cell here. A
            // section time outside the lyrics therefore extends the unplayed coloring to that
            // edge.
            if (startCellView == null) {
                startCellView = getCellViewByIndex(0);
            }
            CellView endCellView = getCellViewByTime(sectionEndTime);
            // A missing end cell falls back to the last cell, at count minus one.
            if (endCellView == null) {
                endCellView = getCellViewByIndex(getCellViewCount() - 1);
            }
            if (startCellView != null && endCellView != null) {
                if (startCellView.getCellBeginTime() <= view.getCellBeginTime() && view.getCellRealEndTime() <= endCellView.getCellRealEndTime()) {
                    return customUnPlayColor;
                }
            }
        }
        return super.getUnPlayColor(view);
    }
}
