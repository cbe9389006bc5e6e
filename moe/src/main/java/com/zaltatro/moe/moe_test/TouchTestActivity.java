/*
 * Shows a small floating box on the right edge of the screen that the user can drag. A quick tap
 * shows a toast, and every release slides the box back to the right edge. onCreate sizes and
 * places the box and registers the activity as its touch listener. onTouch turns the down/move/up
 * stream into new layout margins, using the raw pointer position it stores between events.
 */
package com.zaltatro.moe.moe_test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.pixiv.dfghsa.R;

public class TouchTestActivity extends AppCompatActivity implements View.OnTouchListener {

    private RelativeLayout rootLayout;
    private RelativeLayout floatingContainer;
    private int floatWidth=0;
    private int floatHeight=0;
    private int screenWidth=0;
    private int screenHeight=0;
    /**
     * Last raw pointer position in screen pixels. It is set on touch-down and refreshed after
     * every move, so each move applies only the distance since the previous event.
     */
    private int downX;
    private int downY;
    /**
     * Time of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private long touchDownTime;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_test);
        rootLayout=(RelativeLayout)findViewById(R.id.layout);
        floatingContainer = (RelativeLayout) findViewById(R.id.floating_container);
        floatWidth= DensityUtils.dp2px(this,140f);
        floatHeight=DensityUtils.dp2px(this,41f);
        screenWidth= ScreenUtils.getScreenWidth(this);
        screenHeight= ScreenUtils.getScreenHeight(this);


        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(floatWidth,floatHeight);
        // Starts right-aligned: with a 1080 px screen and a 140 dp box at density 3 (420 px),
        // leftMargin is 660.
        layoutParams.leftMargin=screenWidth-floatWidth;
        layoutParams.topMargin=screenHeight/3;
        floatingContainer.setLayoutParams(layoutParams);
        floatingContainer.setOnTouchListener(this);

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                touchDownTime =  System.currentTimeMillis();
                downX = (int) motionEvent.getRawX();
                downY = (int) motionEvent.getRawY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                // Distance since the previous event, added to the view's current edges; for
                // example, left 600 and a 30 px drag give 630.
                int dx = (int) motionEvent.getRawX() - downX;
                int dy = (int) motionEvent.getRawY() - downY;


                int left = view.getLeft() + dx;

                int top = view.getTop() + dy;

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

                layoutParams.height = floatHeight;
                layoutParams.width = floatWidth;

                // Clamps so the whole box stays on screen. With the numbers above, any left over
                // 660 becomes 660, and top is capped at screenHeight - floatHeight.
                if (left < 0) {
                    left = 0;
                }

                if (left + floatWidth > screenWidth) {
                    left = screenWidth - floatWidth;
                }

                if (top < 0) {
                    top = 0;
                }

                if (screenHeight - top < floatHeight) {
                    top = screenHeight - floatHeight;
                }

                layoutParams.leftMargin = left;

                layoutParams.topMargin = top;
                KGLog.d("TouchTestActivity","left :"+left+"  top:"+top);
                view.setLayoutParams(layoutParams);

                // Resetting the reference point keeps the deltas incremental; without it, each
                // move would add the full distance from touch-down again.
                downX = (int) motionEvent.getRawX();

                downY = (int) motionEvent.getRawY();

                break;
            }
            case MotionEvent.ACTION_UP: {
                long onTouchEndTime = System.currentTimeMillis();

                // Less than 200 ms between down and up counts as a tap, even if the finger moved a
                // little.
                if (onTouchEndTime - touchDownTime < 200) {
                    //按下时间较短, 视为点击事件
                    onViewClick();

                }
                //移动悬浮球
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 300 ms the box snaps back to the right edge and keeps the top it
                        // was dragged to. The params are read from the touched view and applied to
                        // floatingContainer, the view this listener is attached to in onCreate.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.leftMargin=screenWidth-floatWidth;
                        floatingContainer.setLayoutParams(layoutParams);
                    }
                }, 300);
                break;
            }
        }
        rootLayout.invalidate();

        // Returning true consumes ACTION_DOWN, which is what makes the later MOVE and UP events of
        // the gesture reach this listener.
        return true;
    }

    public void onViewClick() {
        ToastUtils.show(this,"点击事件");
    }
}
