package com.zaltatro.moe.widget.elasticity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A horizontal row that tells its {@link OnReleaseListener} when the user pulls it on past its end and
 * lets go: the row's "see more" gesture.
 */
public class HorizontalScrollView extends android.widget.HorizontalScrollView {
    /** How far past the end, in dp, a pull must go to count. */
    private static final int PULL_DP = 48;

    public interface OnReleaseListener {
        void onRelease();
    }

    private OnReleaseListener releaseListener;
    private float pullStartX = -1;

    public HorizontalScrollView(Context context) {
        super(context);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnReleaseListener(OnReleaseListener listener) {
        this.releaseListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!canScrollHorizontally(1)) {
                    if (pullStartX < 0) {
                        pullStartX = ev.getX();
                    }
                } else {
                    pullStartX = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                float pulled = pullStartX < 0 ? 0 : pullStartX - ev.getX();
                pullStartX = -1;
                if (releaseListener != null && pulled >= PULL_DP * getResources().getDisplayMetrics().density) {
                    releaseListener.onRelease();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pullStartX = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
