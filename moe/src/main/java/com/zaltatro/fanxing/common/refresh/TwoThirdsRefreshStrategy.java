package com.zaltatro.fanxing.common.refresh;

/**
 * When a list asks for its next page: once the last visible row has passed two thirds of the rows
 * loaded so far, if there is a next page.
 */
public final class TwoThirdsRefreshStrategy {

    public static final TwoThirdsRefreshStrategy INSTANCE = new TwoThirdsRefreshStrategy();

    private TwoThirdsRefreshStrategy() {
    }

    public boolean canRefreshToNextPage(int lastVisiblePosition, int itemCount, boolean hasNextPage) {
        return hasNextPage && itemCount > 0 && lastVisiblePosition + 1 >= itemCount * 2 / 3;
    }
}
