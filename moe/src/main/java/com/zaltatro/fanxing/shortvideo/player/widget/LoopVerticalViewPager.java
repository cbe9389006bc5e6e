package com.zaltatro.fanxing.shortvideo.player.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A pager whose pages follow each other vertically: a swipe up shows the next page. In loop mode
 * a swipe up on the last page goes on to the first one, and a swipe down on the first page to the
 * last one.
 */
public class LoopVerticalViewPager extends ViewPager {

    private boolean loopMode;
    private float downY;
    private final int touchSlop;

    public LoopVerticalViewPager(Context context) {
        this(context, null);
    }

    public LoopVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Each page is drawn where it stands in the row of pages, but one page height up or down.
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
    }

    public void setLoopMode(boolean loopMode) {
        this.loopMode = loopMode;
    }

    public boolean isLoopMode() {
        return loopMode;
    }

    // The pager moves along x; a vertical gesture is handed to it with x and y swapped.
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float swipedUp = downY - ev.getY();
        boolean handled = super.onTouchEvent(swapXY(ev));
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            wrapIfLooping(swipedUp);
        }
        return handled;
    }

    private void wrapIfLooping(float swipedUp) {
        if (!loopMode || getAdapter() == null || getAdapter().getCount() < 2) {
            return;
        }
        int last = getAdapter().getCount() - 1;
        if (getCurrentItem() == last && swipedUp > touchSlop) {
            setCurrentItem(0, false);
        } else if (getCurrentItem() == 0 && -swipedUp > touchSlop) {
            setCurrentItem(last, false);
        }
    }
}
