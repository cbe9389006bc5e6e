/*
 * Keeps a small button draggable inside a RelativeLayout. attach sets it up once, near the right
 * edge at 44% of the screen height, and onTouch moves it by each finger delta within the screen
 * limits. On release it opens the URL given to setUrl if the press lasted under 100 ms, and 300 ms
 * later it snaps back to the right edge.
 */
package com.zaltatro.moe.community.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.stats.EventTracker;
import com.pixiv.dfghsa.R;

/**
 * 浮窗
 */

public class FloatingView implements View.OnTouchListener {

    private View floatingContainer;
    private Context context;
    private RelativeLayout rootLayout;
    private View containerView;

    private long touchStartTime;//触摸开始时间
    private String url;

    private int viewWidth = 0;
    private int viewHeight = 0;

    private int maxLeft = 0;// 最大Left值
    private int screenHeight = 0;
    private int bottomSpace = 0;
    /**
     * Nothing here changes topLimit from 0, so dragging can reach the top of the layout.
     */
    private int topLimit = 0;

    public FloatingView setUrl(String url) {
        this.url = url;
        return this;
    }

    public void attach(final Context context, final RelativeLayout content) {
        this.context = context;
        this.rootLayout = content;
        // initView sets containerView, so the button is set up only on the first attach; later
        // calls just replace the context and layout fields.
        if (containerView == null) {
            initView();
        }
    }

    @SuppressLint("ClickableViewAccessibility") private void initView() {
        containerView = rootLayout;
        floatingContainer = containerView.findViewById(R.id.floating_container);

        viewWidth = DensityUtils.dp2px(context, 80.0F);
        viewHeight = DensityUtils.dp2px(context, 63.0F);
        bottomSpace = DensityUtils.dp2px(64);

        // The button's right edge stays 13 dp short of the screen width; maxLeft - viewWidth is
        // the largest left margin used at start, while dragging and after release.
        maxLeft = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 13.0F);

        screenHeight = ScreenUtils.getScreenHeight(context);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        layoutParams2.leftMargin = maxLeft - viewWidth;

        // 2.2/5 is 44% of the screen height, e.g. 880 px on a 2000 px screen.
        layoutParams2.topMargin = (int) (screenHeight * 2.2 / 5);
        floatingContainer.setLayoutParams(layoutParams2);

        floatingContainer.setOnTouchListener(this);
    }

    public void openUrl() {
        // A null or empty url makes a tap do nothing, not even record the click.
        if (!TextUtils.isEmpty(url)) {
            EventTracker.INSTANCE.trackClick20041();
            H5Activity.startActivity(context, url, "", true);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 获取Action
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            // 手指按下
            case MotionEvent.ACTION_DOWN:
                touchStartTime = System.currentTimeMillis();
                if (KGLog.isDebug()) {
                    KGLog.d("FloatingView", "ACTION_DOWN onTouchStartTime:" + touchStartTime);
                }
                // 获取手指第一次接触屏幕的横纵坐标

                touchStartX = (int) event.getRawX();
                touchStartY = (int) event.getRawY();

                break;

            // 手指离开屏幕
            case MotionEvent.ACTION_UP: {
                final long onTouchEndTime = System.currentTimeMillis();
                if (KGLog.isDebug()) {
                    KGLog.d("FloatingView", "ACTION_UP onTouchEndTime:" + onTouchEndTime);
                }

                // Only press duration decides a tap, so an 80 ms press opens the URL even if the
                // finger moved.
                if ((onTouchEndTime - touchStartTime) < 100) {
                    openUrl();
                }
                // Runs after every release, tap or drag: 300 ms later only the left margin is
                // reset, so the button returns to the right edge at its current height.
                view.postDelayed(new Runnable() {
                    @Override public void run() {
                        RelativeLayout.LayoutParams tmpLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        tmpLayoutParams.leftMargin = maxLeft - viewWidth;
                        floatingContainer.setLayoutParams(tmpLayoutParams);
                    }
                }, 300);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (KGLog.isDebug()) {
                    KGLog.d("FloatingView", "ACTION_MOVE ");
                }
                // 手指在屏幕上
                int dx = (int) event.getRawX() - touchStartX;
                int dy = (int) event.getRawY() - touchStartY;
                // 上下左右四个位置
                int left = view.getLeft() + dx;

                int top = view.getTop() + dy;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.height = viewHeight;
                layoutParams.width = viewWidth;

                if (left < 0) {
                    left = 0;
                }
                if (left + viewWidth > maxLeft) {
                    left = maxLeft - viewWidth;
                }

                if (top < topLimit) {
                    top = topLimit;
                }

                // Keeps the bottom edge bottomSpace above the screen bottom, e.g. a 2000 px
                // screen, 189 px view and 192 px space cap top at 1619.
                if (screenHeight - bottomSpace - top < viewHeight) {
                    top = screenHeight - viewHeight - bottomSpace;
                }
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;

                if (KGLog.isDebug()) {
                    KGLog.d("FloatingView", "left :" + left + "  top:" + top);
                }

                // 设置位置
                view.setLayoutParams(layoutParams);

                //再次重置起始坐标的位置
                touchStartX = (int) event.getRawX();
                touchStartY = (int) event.getRawY();
            }
            break;
            default:
                break;
        }
        // Returning true consumes every event, so the view keeps getting the MOVE and UP events of
        // the gesture.
        rootLayout.invalidate();
        // 处理结束
        return true;
    }

    /**
     * Last raw touch point: set on DOWN, refreshed after each MOVE.
     */
    private int touchStartX, touchStartY;
}
