/*
 * Holds a lyric cell's timing per row: each row's begin time, the begin and delay of each word in
 * that row, and the measured width of each row and each word. The setters replace whole arrays,
 * and the getters hand back the stored arrays themselves, so a change made through a returned
 * array shows in the cell.
 */
package com.zaltatro.framework.lyric3.cell;

/** Timing and measured widths of a lyric cell, per row once the cell is split into rows. */
public class CellTime {
    private long[] rowBeginTime;
    private long[][] rowWordBegin;
    private long[][] rowWordDelay;
    /**
     * Widths start as empty arrays rather than null, so a cell that has not been measured yet
     * reports zero widths.
     */
    private float[] rowsLength = new float[0];
    private float[][] wordsLength = new float[0][];

    /** A cell of one row. */
    public CellTime(long beginTime, long[] wordBegin, long[] wordDelay) {
        // The given arrays are stored as row 0 without copying, and the widths stay empty until
        // they are set.
        rowBeginTime = new long[]{beginTime};
        rowWordBegin = new long[][]{wordBegin};
        rowWordDelay = new long[][]{wordDelay};
    }

    public long[] getRowBeginTime() {
        return rowBeginTime;
    }

    public void setRowBeginTime(long[] rowBeginTime) {
        this.rowBeginTime = rowBeginTime;
    }

    public long[][] getRowWordBegin() {
        return rowWordBegin;
    }

    public void setRowWordBegin(long[][] rowWordBegin) {
        this.rowWordBegin = rowWordBegin;
    }

    public long[][] getRowWordDelay() {
        return rowWordDelay;
    }

    public void setRowWordDelay(long[][] rowWordDelay) {
        this.rowWordDelay = rowWordDelay;
    }

    public float[] getRowsLength() {
        return rowsLength;
    }

    public void setRowsLength(float[] rowsLength) {
        this.rowsLength = rowsLength;
    }

    public float[][] getWordsLength() {
        return wordsLength;
    }

    public void setWordsLength(float[][] wordsLength) {
        this.wordsLength = wordsLength;
    }
}
