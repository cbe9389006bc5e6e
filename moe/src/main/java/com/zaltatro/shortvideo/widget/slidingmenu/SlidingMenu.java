/*
 * Lays a menu under the activity's content and lets a rightward drag move the content aside.
 * Touches are followed in trackDrag from both onInterceptTouchEvent and onTouchEvent, which share
 * downX, downY and dragging. Once a drag starts, moveTo shifts the content and fades the menu in,
 * and on release settle animates to fully open or closed before calling the listeners. No drag can
 * start until attachToActivity has set content.
 */
package com.zaltatro.shortvideo.widget.slidingmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-to-open frame: the activity's content lies over a menu and can be dragged to the right
 * (mode 0, left menu). Let go past a third of the width, the content slides away and the menu is
 * open; else it slides back.
 */
public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    /**
     * A rightward move must pass this many pixels, and outrun the vertical move, before it counts
     * as a drag.
     */
    private final int touchSlop;
    private final List<View> ignoredViews = new ArrayList<>();
    private View menu;
    private View content;
    /**
     * In margin mode a drag only starts from the left tenth of the width, in fullscreen mode from
     * anywhere, and never in none mode.
     */
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private boolean slidingEnabled = true;
    private boolean fadeEnabled = true;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;
    private CustomViewAbove.PageChangeListener pageChangeListener;
    private float downX;
    private float downY;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        // Index 0 puts the menu beneath the content, which is drawn over it.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Only the left menu (0) is supported. */
    public void setMode(int mode) {
        // Nothing is stored: any mode but 0 is rejected, and 0 changes nothing.
        if (mode != 0) {
            throw new IllegalArgumentException("Only the left mode (0) is supported: " + mode);
        }
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public void setOnPageChangeListener(CustomViewAbove.PageChangeListener listener) {
        pageChangeListener = listener;
    }

    /** Touches that start on these views are left to them. */
    public void addIgnoredView(View view) {
        ignoredViews.add(view);
    }

    public void removeIgnoredView(View view) {
        ignoredViews.remove(view);
    }

    /** Moves the activity's window content into this frame, over the menu; the content takes the theme's window background. */
    public void attachToActivity(Activity activity, int slideStyle, boolean actionbarOverlay) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        TypedArray theme = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        // The content gets the theme's window background so that it hides the menu beneath it.
        content.setBackgroundResource(theme.getResourceId(0, 0));
        theme.recycle();
        // Removed from the decor first, since a view can have only one parent and addView would
        // throw otherwise.
        decor.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this);
    }

    private boolean onIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View v : ignoredViews) {
            v.getGlobalVisibleRect(rect);
            if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    private boolean canStartDrag(MotionEvent ev) {
        if (!slidingEnabled || content == null || touchModeAbove == TOUCHMODE_NONE || onIgnoredView(ev)) {
            return false;
        }
        // downX is where the finger went down, not where it is now; with a width of 1080, a
        // margin-mode drag must start left of x 108.
        return touchModeAbove == TOUCHMODE_FULLSCREEN || downX < getWidth() / 10f;
    }

    /** Follows a gesture until it turns into a horizontal drag to the right that may start here. */
    private boolean trackDrag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = ev.getX() - downX;
            // With a slop of 24 px, a move of 30 right and 10 down starts a drag; 30 right and 40
            // down, or any move left, does not.
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY) && canStartDrag(ev)) {
                dragging = true;
                scrollStateChanged(SCROLL_STATE_DRAGGING);
            }
        }
        // dragging stays true until onTouchEvent clears it on up or cancel, or a new down resets
        // it.
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture from the children, and its later events come to
        // onTouchEvent.
        return trackDrag(ev);
    }

    /** Touches no child takes come here; a drag may also start here. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Read before trackDrag, so the move that starts a drag here does not also shift the
        // content; only later moves do.
        boolean wasDragging = dragging;
        if (!trackDrag(ev)) {
            // Claiming the down only when a drag could start from it is what keeps the rest of the
            // gesture coming here.
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN ? canStartDrag(ev) : super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (wasDragging) {
                    // Dragging left of the down point is clamped at 0, the closed position.
                    moveTo(Math.max(0, ev.getX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // On a width of 900, a release at translation 301 opens and one at 300 closes.
                settle(content.getTranslationX() > getWidth() / 3f);
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float x) {
        content.setTranslationX(x);
        // Before layout the width is 0, so the offset stays 0; at x 450 on a width of 900, both
        // the menu's alpha and the offset are 0.5.
        float offset = getWidth() == 0 ? 0 : x / getWidth();
        if (fadeEnabled && menu != null) {
            menu.setAlpha(offset);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(0, offset, (int) x);
        }
    }

    private void scrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /** Slides the content to open (all the way right) or back closed, then tells the listeners. */
    private void settle(final boolean open) {
        scrollStateChanged(SCROLL_STATE_SETTLING);
        ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationX(), open ? getWidth() : 0);
        animator.setDuration(200);
        // Every frame goes through moveTo, so the fade and onPageScrolled follow the animation as
        // they follow a drag.
        animator.addUpdateListener(a -> moveTo((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Listeners hear idle first, then the selected page (1 for open, 0 for closed),
                // then the opened or closed callback.
                scrollStateChanged(SCROLL_STATE_IDLE);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(open ? 1 : 0);
                }
                if (open && openedListener != null) {
                    openedListener.onOpened();
                } else if (!open && closedListener != null) {
                    closedListener.onClosed();
                }
            }
        });
        animator.start();
    }
}
