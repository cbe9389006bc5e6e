/*
 * Lets callers address pages by a logical index that is shifted by loopOffset before it reaches
 * the base pager, and maps the pager's positions back into the range 0 to realCount - 1 before
 * reporting them to a PageCallback. The inner listener converts each selected position, keeps it
 * in realPosition, and reports that same value again when scrolling goes idle. onPageSettled
 * therefore relies on onPageSelected having run first.
 */
package com.zaltatro.fanxing.core.widget.kenBurnsView;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class LoopViewPager extends ViewPager {

    private PageCallback pageListener;

    public void setPageListener(PageCallback pageListener) {
        this.pageListener = pageListener;
    }

    private int realPosition;

    private int loopOffset;

    private int realCount;

    private InnerPageListener innerListener;

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // A negative item falls back to logical page 0, which is adapter position loopOffset
        // itself.
        if (item < 0) {
            super.setCurrentItem(loopOffset, smoothScroll);
        } else {
            super.setCurrentItem(loopOffset + item, smoothScroll);
        }
    }

    /**
     * Switches the page without notifying the inner page listener.
     */
    public void setCurrentItemSilently(int item, boolean smoothScroll) {
        // The inner listener is detached only for the base call, so the PageCallback hears nothing
        // about this switch; it is attached again afterwards.
        removeOnPageChangeListener(innerListener);
        if (item < 0) {
            super.setCurrentItem(loopOffset, smoothScroll);
        } else {
            super.setCurrentItem(loopOffset + item, smoothScroll);
        }
        addOnPageChangeListener(innerListener);
    }

    @Override
    public void setCurrentItem(int item) {
        if (item < 0) {
            super.setCurrentItem(loopOffset);
        } else {
            super.setCurrentItem(loopOffset + item);
        }
    }

    private int toRealPosition(int index) {
        // Java's % keeps the sign of the dividend, so adding realCount and taking % again folds
        // negatives into range. For example, with loopOffset 100, realCount 5 and index 98, -2 % 5
        // is -2, plus 5 is 3, and 3 % 5 is 3. A realCount of 0 throws ArithmeticException.
        return ((index - loopOffset) % realCount + realCount) % realCount;
    }

    protected LoopViewPager(Context context) {
        super(context);
    }

    private class InnerPageListener implements ViewPager.OnPageChangeListener {

        LoopViewPager  pager = LoopViewPager.this;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Scroll positions are passed through raw, not mapped to real positions.
            pager.pageListener.onPageScrolled2(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            pager.realPosition = pager.toRealPosition(position);
            pager.pageListener.onPageSelected2(pager.realPosition);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == SCROLL_STATE_IDLE) {
                // Reports the real position stored by the last onPageSelected call; the idle event
                // itself carries no position.
                pager.pageListener.onPageSettled(pager.realPosition);
            }
        }
    }


    /**
     * Receives pager events; selection and settle positions are already mapped to real positions,
     * while onPageScrolled2 gets the pager's raw position.
     */
    public interface PageCallback {

        void onPageSettled(int position);

        void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected2(int position);
    }
}
