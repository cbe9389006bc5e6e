/*
 * Stands in for the in-house pull-to-refresh header of the list view library "myrecycleview",
 * which no registry serves: a line of text that follows the header's state.
 */
package com.sing.myrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.dalrevan.recyclerview.headfoot.RefreshView;

public class RefreshViewFor5sing extends RefreshView {
    final TextView textView;

    public RefreshViewFor5sing(Context context) {
        this(context, null);
    }

    public RefreshViewFor5sing(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        textView = new TextView(context);
        addView(textView);
        onStateChanged(getState(), getState());
    }

    /**
     * Ends a refresh: the header goes back to NORMAL and the list up to its top.
     */
    public void finishRefresh() {
        setState(STATE.NORMAL);
    }

    /**
     * The list is pulled down by this distance, by a drag or while the header refreshes.
     */
    void pull(int distance, int scrollState) {
        onOverScroll(distance, scrollState);
    }

    @Override
    protected void onStateChanged(STATE newState, STATE oldState) {
        switch (newState) {
            case READY:
                textView.setText("松开刷新");
                break;
            case LOADING:
                textView.setText("正在刷新...");
                break;
            default:
                textView.setText("下拉刷新");
                break;
        }
    }
}
