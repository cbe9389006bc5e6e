/*
 * A text view whose two- and three-argument constructors install ClickableLinkMovement. It ignores
 * scrollTo, so its content never scrolls. It drops ACTION_MOVE touch events, and on every other
 * touch it resets the background for four specific view ids. onTouchEvent clears touchHandled
 * before delegating.
 */
package com.zaltatro.moe.widget.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pixiv.dfghsa.R;

public class CommentTextView extends AppCompatTextView {
    public CommentTextView(Context context) {
        super(context);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMovementMethod();
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMovementMethod();
    }

    private void initMovementMethod()
    {
        ClickableLinkMovement movement = ClickableLinkMovement.getInstance();
        setMovementMethod(movement);
    }

    @Override
    public boolean performClick()
    {
        boolean result = super.performClick();
        return result;
    }

    public boolean touchHandled;
    public boolean ignoreTouch = false;

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        touchHandled = false;
        boolean res;
        res = super.onTouchEvent(event);
        return res;
    }

    /**
     * The empty body makes every scroll request a no-op, including any the movement method makes.
     */
    @Override
    public void scrollTo(int x, int y)
    {

    }

    @Override
    public boolean dispatchTouchEvent( MotionEvent ev )  {
        // Returning false reports moves as unhandled, so neither onTouchEvent nor the movement
        // method sees them.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        // Views with the ids desc_tv, replysView and msg become transparent and belong_msg gets
        // its own colour on each non-move event. Any other id keeps its background.
        if (getId() == R.id.desc_tv) {
            int color = getContext().getResources().getColor(R.color.transparent);
            setBackgroundColor(color);
        }
        if (getId() == R.id.replysView) {
            int color = getContext().getResources().getColor(R.color.transparent);
            setBackgroundColor(color);
        }
        if (getId() == R.id.msg) {
            int color = getContext().getResources().getColor(R.color.transparent);
            setBackgroundColor(color);
        }
        if(getId()==R.id.belong_msg){
            int color = getContext().getResources().getColor(R.color.dynamic_music_banner_color);
            setBackgroundColor(color);
        }
        boolean result = super.dispatchTouchEvent(ev);
        return result;
    }
}
