package com.zaltatro.shortvideo.widget.slidingmenu;

/**
 * The layer of a SlidingMenu that holds the activity's content and slides over the menu.
 */
public final class CustomViewAbove {

    private CustomViewAbove() {
    }

    /** Position 0 is the content shown, 1 the menu fully open. */
    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
