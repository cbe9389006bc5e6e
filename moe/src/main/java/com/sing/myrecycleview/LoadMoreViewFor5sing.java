/*
 * Stands in for the in-house load-more footer of the list view library "myrecycleview", which no
 * registry serves: a line of text for each state; a failed load is retried by a tap. With
 * "no comment" set (a detail page that shows its own empty-comments item), the end of the list
 * shows nothing.
 */
package com.sing.myrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalrevan.recyclerview.headfoot.LoadMoreView;

public class LoadMoreViewFor5sing extends LoadMoreView {
    final TextView textView;
    private boolean noMoreHide;
    private boolean noComment;

    public LoadMoreViewFor5sing(Context context) {
        this(context, null);
    }

    public LoadMoreViewFor5sing(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        textView = new TextView(context);
        addView(textView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getState() == STATE.LOAD_FAIL) {
                    setState(STATE.LOADING);
                }
            }
        });
        onStateChanged(getState(), getState());
    }

    void setNoMoreHide(boolean noMoreHide) {
        this.noMoreHide = noMoreHide;
        onStateChanged(getState(), getState());
    }

    public void setNoCommentState(boolean noComment) {
        this.noComment = noComment;
        onStateChanged(getState(), getState());
    }

    @Override
    protected void onStateChanged(STATE newState, STATE oldState) {
        switch (newState) {
            case LOADING:
                textView.setText("正在加载...");
                setVisibility(VISIBLE);
                break;
            case LOAD_FAIL:
                textView.setText("加载失败，点击重试");
                setVisibility(VISIBLE);
                break;
            case NO_MORE:
                textView.setText("没有更多了");
                setVisibility(noMoreHide || noComment ? GONE : VISIBLE);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }
}
