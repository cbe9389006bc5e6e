package com.zaltatro.fanxing.common.refresh;

/**
<<<<<<< HEAD
 * When a list asks for its next page: once the last visible row has passed two thirds of the rows
 * loaded so far, if there is a next page.
 */
public final class TwoThirdsRefreshStrategy {

    public static final TwoThirdsRefreshStrategy INSTANCE = new TwoThirdsRefreshStrategy();

    private TwoThirdsRefreshStrategy() {
    }

    public boolean canRefreshToNextPage(int lastVisiblePosition, int itemCount, boolean hasNextPage) {
        return hasNextPage && itemCount > 0 && lastVisiblePosition + 1 >= itemCount * 2 / 3;
=======
 * When a scrolled list asks for its next page: once the last visible row is two thirds of the way
 * down the rows loaded so far, and the server said more follow.
 */
public enum TwoThirdsRefreshStrategy {
    INSTANCE;

    /** lastVisiblePosition is 0-based; with 30 rows loaded, reaching row 19 (the 20th) asks for more. */
    public boolean canRefreshToNextPage(int lastVisiblePosition, int totalCount, boolean hasNextPage) {
        return hasNextPage && totalCount > 0 && (lastVisiblePosition + 1) * 3 >= totalCount * 2;
>>>>>>> f4b775fd (Short-video viewing side: the at-user picker's views and presenters on its contract's names (selectUser/deselectUser, showHints, setLoadingEnabled, refreshAll, getCachedFans, fetchHints; the facade's provideService/providePresenter), its layout with the views they bind; the container activities in the manifest; SmartTabLayout stand-in; the like animation's renderer stand-in; TwoThirdsRefreshStrategy; the base list fragment on its base's names; bring in the at-user fragments and views, the container activities, the delegate fragment, the base list fragment, the song sub-list and the like animation; tests of the container and of the picked-user limits)
    }
}
