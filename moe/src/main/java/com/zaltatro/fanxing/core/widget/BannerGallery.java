/*
 * Gallery used as a banner that advances itself every 5 seconds and keeps its parent pager from
 * taking its touches. Both flings and timed advances become onKeyDown calls that move the
 * selection by one item. Auto-scroll is a Runnable that reschedules itself on a Handler holding
 * the view weakly. Attach and detach pause and resume it without changing the autoScrolling flag.
 * Intercept blocking takes effect only after setPager has supplied a parent.
 */
package com.zaltatro.fanxing.core.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;

import java.lang.ref.WeakReference;

public class BannerGallery extends Gallery {
    private ViewGroup pager;
    private boolean fling = true;
    private boolean autoScrolling = false;

    private final Handler handler = new WeakHandler(this);

    public BannerGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BannerGallery(Context context) {
        this(context, null);
    }

    public BannerGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setFling(boolean fling) {
        this.fling = fling;
    }

    /**
     * True unless position is the last index; with 5 items, positions 0 to 3 have a next item.
     */
    private boolean hasNextItem(int position) {
        return position < getCount() - 1;
    }

    /**
     * True when the touch ended to the right of where it started.
     */
    private boolean isFlingLeft(MotionEvent e1, MotionEvent e2) {
        float endX = e2.getX();
        float startX = e1.getX();
        return endX > startX;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (this.fling) {
            // A rightward drag sends key 21, otherwise 22. Velocities are ignored, so any fling
            // moves exactly one item.
            int keyCode = isFlingLeft(e1, e2) ? 21 : 22;
            try {
                onKeyDown(keyCode, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private float downX = 0f;
    private float downY = 0f;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (this.fling) {
            result = super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = event.getX();
                    this.downY = event.getY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    setPressed(false);
                // UP and CANCEL fall through into this check. For example, a touch down at
                // (100,50) and up at (103,52) stays within 5 px and is passed on as a tap; up at
                // (120,50) returns false unhandled.
                case MotionEvent.ACTION_MOVE:
                    // 移动超过阈值时不处理该事件
                    if (Math.abs(event.getX() - this.downX) > 5f || Math.abs(event.getY() - this.downY) > 5f) {
                        return result;
                    }
            }
            // With flinging disabled, ACTION_DOWN and events that stayed within the threshold
            // reach the Gallery after the pager is told not to intercept.
            if (this.pager != null)
                this.pager.requestDisallowInterceptTouchEvent(true);
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * Removing the pending task first keeps a single scheduled run, so repeated calls restart the
     * 5000 ms wait.
     */
    public void startAutoScroll() {
        FanxingLogger.debug("zgq", "startAutoScroll");
        this.autoScrolling = true;
        this.handler.removeCallbacks(this.autoScrollTask);
        this.handler.postDelayed(autoScrollTask, 5000L);
    }

    public void stopAutoScroll() {
        FanxingLogger.debug("zgq", "stopAutoScroll");
        this.autoScrolling = false;
        this.handler.removeCallbacks(this.autoScrollTask);
    }

    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (BannerGallery.this.autoScrolling) {
                // Dropping any queued 598 before sending keeps at most one advance pending; the
                // task then schedules its next run 5 seconds later.
                BannerGallery.this.handler.removeMessages(598);
                BannerGallery.this.handler.sendEmptyMessage(598);
                BannerGallery.this.startAutoScroll();
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // autoScrolling survives a detach, so a banner that was scrolling resumes when it is
        // reattached.
        if (this.autoScrolling)
            startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        this.handler.removeCallbacks(this.autoScrollTask);
        super.onDetachedFromWindow();
    }

    public void setPager(ViewGroup viewPager) {
        this.pager = viewPager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks the pager not to intercept on every event, so its own paging can't take the
        // banner's swipes.
        if (this.pager != null)
            this.pager.requestDisallowInterceptTouchEvent(true);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.pager != null)
            this.pager.requestDisallowInterceptTouchEvent(true);

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Holds the gallery through a WeakReference so queued messages don't keep the view reachable;
     * once the reference is cleared, messages are ignored.
     */
    private static final class WeakHandler extends Handler {
        private final WeakReference<BannerGallery> ref;

        public WeakHandler(BannerGallery bannerGallery) {
            this.ref = new WeakReference<>(bannerGallery);
        }

        @Override
        public void handleMessage(Message msg) {
            BannerGallery gallery = this.ref.get();
            if (gallery != null)
                switch (msg.what) {
                    case 598:
                        int position = gallery.getSelectedItemPosition();
                        try {
                            // Advances with 22 while a next item exists; at the last item it steps
                            // back with 21. With 3 items, the selection goes 0, 1, 2, 1, 2, 1 and
                            // so on.
                            if (gallery.hasNextItem(position)) {
                                gallery.onScroll(null, null, 1f, 0f);
                                gallery.onKeyDown(22, null);
                            } else {
                                gallery.onScroll(null, null, -1f, 0f);
                                gallery.onKeyDown(21, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

        }
    }
}
