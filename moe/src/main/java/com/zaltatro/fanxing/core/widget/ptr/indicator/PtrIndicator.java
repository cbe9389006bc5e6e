package com.zaltatro.fanxing.core.widget.ptr.indicator;

/**
 * Where the content of a pull-to-refresh stands: how far it is pulled down (in pixels), how far
 * it was before the last move, and the distance at which a release refreshes.
 */
public class PtrIndicator {

    private int currentPosY;

    private int lastPosY;

    private int headerHeight;

    private float ratioOfHeaderToRefresh = 1.2f;

    private float resistance = 1.7f;

    public int getCurrentPosY() {
        return currentPosY;
    }

    public int getLastPosY() {
        return lastPosY;
    }

    public void setCurrentPos(int posY) {
        lastPosY = currentPosY;
        currentPosY = Math.max(0, posY);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public float getResistance() {
        return resistance;
    }

    /** How many pixels of finger travel move the content by one (at least 1). */
    public void setResistance(float resistance) {
        this.resistance = Math.max(1f, resistance);
    }

    /** The pull distance at which a release refreshes. */
    public int getOffsetToRefresh() {
        return (int) (headerHeight * ratioOfHeaderToRefresh);
    }

    public boolean isOverOffsetToRefresh() {
        return currentPosY >= getOffsetToRefresh();
    }

    public boolean hasLeftStartPosition() {
        return currentPosY > 0;
    }

    /** The pull as a share of the header's height. */
    public float getCurrentPercent() {
        return headerHeight == 0 ? 0 : currentPosY * 1f / headerHeight;
    }
}
