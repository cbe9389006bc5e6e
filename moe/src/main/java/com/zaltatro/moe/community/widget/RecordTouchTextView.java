/*
 * Works as a press-and-hold button. Pressing switches to the pressed background and label and
 * calls onPressed; lifting the finger or a cancelled gesture restores the normal look and label
 * and calls onReleased.
 */
package com.zaltatro.moe.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.moe.widget.BoldTextView;
import com.pixiv.dfghsa.R;

public class RecordTouchTextView extends BoldTextView {

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    TouchListener touchListener;

    public RecordTouchTextView(Context context) {
        super(context);
    }

    public RecordTouchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordTouchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Move events fall through unchanged, and the listener may be null.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setText("松开结束");
                setBackground(getResources().getDrawable(R.drawable.cmy_record_btn_press));
                if (touchListener != null) touchListener.onPressed();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setBackground(getResources().getDrawable(R.drawable.cmy_record_btn_normal));
                if (touchListener != null) touchListener.onReleased();
                setText("按住说话");
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view, so the release or cancel reaches it.
        return true;
    }

    public interface TouchListener {
        void onPressed();

        void onReleased();
    }
}
