/*
 * Movement method that tracks one pressed ClickableSpan through a touch gesture. ACTION_DOWN
 * records the span under the finger and selects its text. A move onto other text cancels the
 * press. Any other action hands the event to LinkMovementMethod only while a press is live, then
 * clears it. Callers use the one instance from getInstance, so they share the pressed state that
 * hasPressedSpan reports.
 */
package com.zaltatro.moe.widget.textview;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.pixiv.dfghsa.R;

public class ClickableLinkMovement extends LinkMovementMethod {

    /**
     * Span found at ACTION_DOWN, or null when no press is live.
     */
    private ClickableSpan pressedSpan;

    static ClickableLinkMovement instance;

    @Override
    public boolean onKeyDown(TextView widget, Spannable buffer,int keyCode, KeyEvent event) {
        if (widget.getId() == R.id.desc_tv) {
            widget.setBackgroundColor(widget.getContext().getResources().getColor(R.color.transparent));
        }

        if (widget.getId() == R.id.replysView) {
            widget.setBackgroundColor(widget.getContext().getResources().getColor(R.color.transparent));
        }

        if (widget.getId() == R.id.msg) {
            widget.setBackgroundColor(widget.getContext().getResources().getColor(R.color.transparent));
        }

        if (widget.getId() == R.id.belong_msg) {
            widget.setBackgroundColor(widget.getContext().getResources().getColor(R.color.dynamic_music_banner_color));
        }

        return super.onKeyDown(widget,buffer,keyCode,event);
    }

    @Override
    public boolean onTouchEvent(TextView textView,Spannable spannable,MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findTouchedSpan(textView,spannable,event);
            if (pressedSpan != null) {
                Selection.setSelection(spannable,spannable.getSpanStart(pressedSpan),spannable.getSpanEnd(pressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            ClickableSpan touchedSpan = findTouchedSpan(textView,spannable,event);
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan = null;
                Selection.removeSelection(spannable);
            }
        } else {
            if (pressedSpan != null) {
                // Passing the up event on lets LinkMovementMethod run onClick for the span at that
                // point.
                super.onTouchEvent(textView,spannable,event);
            }
            pressedSpan = null;
            Selection.removeSelection(spannable);
        }
        // True only while a press is live, so after up or cancel the event is reported as not
        // handled.
        return pressedSpan != null;
    }

    private ClickableSpan findTouchedSpan(TextView textView,Spannable spannable,MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Moves from view coordinates to layout coordinates. For example, touch x 50 with 10 px
        // left padding and no scroll gives 40.
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line,x);
        // The zero-width range finds spans covering that offset. When several overlap, only the
        // first returned is used.
        ClickableSpan[] link = spannable.getSpans(off,off,ClickableSpan.class);
        ClickableSpan touchedSpan = null;
        if (link.length > 0) {
            touchedSpan = link[0];
        }
        return touchedSpan;
    }

    public boolean hasPressedSpan() {
        return pressedSpan != null;
    }

    /**
     * Created on the first call and reused after that.
     */
    public static ClickableLinkMovement getInstance() {
        if (instance == null) {
            instance = new ClickableLinkMovement();
        }
        return instance;
    }

}
