/*
 * Adds a centred grey text header to PtrFrameLayout and registers it as a UI handler. The frame's
 * state callbacks then switch its text between pull to refresh, release to refresh, refreshing and
 * refresh done.
 */
package com.zaltatro.fanxing.core.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.zaltatro.fanxing.core.widget.ptr.indicator.PtrIndicator;

/** A PtrFrameLayout with a plain text header that tells the user what a pull will do. */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ClassicHeader header = new ClassicHeader(context);
        setHeaderView(header);
        // setHeaderView only places the view; registering it is what makes the frame call its onUI
        // methods.
        addPtrUIHandler(header);
    }

    /** The header's text: pull down, release, refreshing, done. */
    static class ClassicHeader extends TextView implements PtrUIHandler {

        ClassicHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextColor(0xFF666666);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // The 56dp minimum height fixes the pull distance, because PtrFrameLayout takes the
            // header's measured height as the header height.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
            setMinHeight(height);
            setText("下拉刷新");
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            setText("下拉刷新");
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            setText("下拉刷新");
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            setText("正在刷新…");
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            setText("刷新完成");
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
            // The text follows the refresh line only during a finger-driven pull before refreshing
            // starts. Position changes from the release animation arrive with isUnderTouch false
            // and leave the text that the state callbacks set.
            if (status == PTR_STATUS_PREPARE && isUnderTouch) {
                setText(indicator.isOverOffsetToRefresh() ? "松开刷新" : "下拉刷新");
            }
        }
    }
}
