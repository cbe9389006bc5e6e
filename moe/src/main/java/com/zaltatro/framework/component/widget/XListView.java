/*
 * Adds a pull gesture to the list's own touch handling. A press that lands while the first row is
 * visible records its y. A release lower than that by more than the touch slop calls the
 * listener's onRefreshReady, then onRefresh. Every event still goes on to the list, so scrolling
 * works as before.
 */
package com.zaltatro.framework.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * List view with pull-to-refresh: pulled down from its top further than the touch slop and released,
 * it tells its listener that a refresh is ready and asks for it.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefreshReady();

        void onRefresh();
    }

    protected IXListViewListener mListViewListener;
    protected int touchSlop;
    private boolean pullRefreshEnable = true;
    /**
     * -1 means the current press did not start with the first row visible, so no refresh can
     * follow it.
     */
    private float downY = -1;

    public XListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // With a slop of 24 px and a press at y=100, a release at y=130 has moved 30 px
                // and refreshes, while a release at y=120 does not.
                if (pullRefreshEnable && downY >= 0 && ev.getY() - downY > touchSlop && mListViewListener != null) {
                    mListViewListener.onRefreshReady();
                    mListViewListener.onRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
