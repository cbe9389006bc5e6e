/*
 * A KTV lyric view that maps row flags and a row margin onto the inherited start-offset mode and
 * row margin. It stores a cut time range and, once lyrics are loaded and cells exist, turns that
 * range into cut indices through the inherited lookup methods.
 */
package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.framework.lyric3.util.StartOffsetMode;

public class KtvBaseLyricView extends EventLyricView
{

    public KtvBaseLyricView(Context context)
    {
        this(context, null);
    }

    public KtvBaseLyricView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public KtvBaseLyricView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setCellRowMargin(float cellRowMargin)
    {
        setRowMargin(cellRowMargin);
    }

    /**
     * Both row setters write the same start-offset mode, so the last call wins; passing false to
     * either one resets the mode to MIDDLE even if the other flag was set to true before.
     */
    public void setIsShowDynamicLyricSecondRow(boolean isShowDynamicLyricSecondRow)
    {
        if (isShowDynamicLyricSecondRow)
            setStartOffsetMode(StartOffsetMode.SECOND);
        else
            setStartOffsetMode(StartOffsetMode.MIDDLE);
    }
    
    public void setIsShowDynamicLyricFirstRow(boolean isShowDynamicLyricFirstRow)
    {
        if (isShowDynamicLyricFirstRow)
            setStartOffsetMode(StartOffsetMode.FIRST);
        else
            setStartOffsetMode(StartOffsetMode.MIDDLE);
    }

    public void setCutTime(int cutStartTime, int cutEndTime)
    {
        // Equal times also throw, for example (1000, 1000), so a stored range always has start
        // strictly below end.
        if (cutStartTime >= cutEndTime)
            throw new IndexOutOfBoundsException("startTime must smaller than endTime");

        mCutStartTime = cutStartTime;
        mCutEndTime = cutEndTime;

        // 如果需要剪辑的范围覆盖整个歌词，则尝试绕开剪辑机制
        if (mCutEndTime == Integer.MAX_VALUE && mCutStartTime == 0)
        {
            setCutIndex(-1, -1);
        }
        
        // Without loaded lyrics or cells, only the times are stored; when this branch does run, it
        // replaces the (-1, -1) set just above with the indices found for the two times.
        if (mLyricLoaded && mSparseArrayCell.size() > 0)
        {
            int cutStartIndex = findCutIndexByStartTime(cutStartTime);
            int cutEndIndex = findCutIndexByEndTime(cutEndTime);

            setCutIndex(cutStartIndex, cutEndIndex);
        }
    }

    public void clearCutTime()
    {
        mCutStartTime = -1;
        mCutEndTime = -1;

        setCutIndex(-1, -1);
    }

    public float getLineHeight()
    {
        return mWordHeight;
    }

    @Override
    public float getCellMargin()
    {
        return mCellMargin;
    }
}
