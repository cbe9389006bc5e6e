/*
 * Vertical auto-flipping list of comments: a LinearLayout holding one RecyclerView with a custom
 * smooth-scrolling layout manager, advanced scrollItemCount rows at a time on a timer.
 * scheduleFlip posts flipRunnable on a static Handler after standDuration. The runnable calls
 * flipOnce, which smooth-scrolls, and when that scroll settles to idle the scroll listener calls
 * scheduleFlip again, closing the loop. pause removes the pending flip and blocks rescheduling
 * until resume, and requestRestart makes the next flip jump back to position 0. Flipping only runs
 * while the comment count exceeds showItemCount.
 */
package com.zaltatro.fanxing.shortvideo.player.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.adapter.CommentAdapter;

/**
 * Comment flipper 继承自LinearLayout，内部包含一个RecycleView
 */
public class CommentFlipper extends LinearLayout {
    private CustomRecycleView recyclerView;

    /**
     * Delay in milliseconds between a scroll settling and the next flip; the standDuration
     * attribute overrides it, default 3000.
     */
    private int standDuration = 3 * 1000;
    private int turningDuration = 3 * 1000;
    private int marqueeHeight = 100;

    /**
     * Rows advanced per flip, added to the last visible position to get the scroll target.
     */
    private int scrollItemCount = 1;
    /**
     * The comment count must exceed this for any flip to be scheduled; onMeasure also uses it to
     * choose between the fixed size and summed row heights.
     */
    private int showItemCount = 1;

    private final boolean debug = false;
    private final String tag = "MarqueeTag";

    //游标逐行滚动
    private FlipScrollListener scrollListener;
    private SmoothScrolLinearLayoutManager layoutManager;
    private Context context;
    /**
     * Written by pause and resume and read by scheduleFlip; volatile so the next read on any
     * thread sees the latest write.
     */
    private volatile boolean paused = false;
    /**
     * Set by requestRestart and cleared by flipOnce after it jumps back to position 0.
     */
    private volatile boolean restartRequested = false;
    /**
     * When true, flipOnce passes the next position through without clamping it to the last
     * comment.
     */
    private boolean infiniteMode = false;

    private RecyclerView.ItemDecoration fadeDecoration;
    /**
     * Static, so one Handler is shared by every CommentFlipper; the first constructor call creates
     * it on that thread's Looper. Each instance posts and removes only its own flipRunnable.
     */
    private static Handler handler;

    public int getmMarqueeHeight() {
        return marqueeHeight;
    }

    public void setmMarqueeHeight(int mMarqueeHeight) {
        this.marqueeHeight = mMarqueeHeight;
    }

    public int getShowItemCount() {
        return showItemCount;
    }

    /**
     * 启动内部定时器
     */
    public void scheduleFlip() {
        // While paused this does nothing, so a cancelled flip stays cancelled until resume clears
        // the flag.
        if (!paused) {//检查翻页器是否允许启动定时器
            if (getFlipItemCount() > showItemCount) {
                if (handler != null && flipRunnable != null) {
                    // Removing before posting keeps at most one pending flip per instance, so
                    // repeated calls restart the delay instead of stacking flips.
                    handler.removeCallbacks(flipRunnable);
                    handler.postDelayed(flipRunnable, standDuration);
                }
            } else {
                // With too few comments to flip, the pending flip is dropped and the loop stops
                // until scheduleFlip is called again.
                handler.removeCallbacks(flipRunnable);
            }
        }
    }

    /**
     * Counts comments through CommentAdapter.getCommentCount, so the adapter passed to setAdapter
     * must be a CommentAdapter or the cast throws. With no RecyclerView or no adapter the count is
     * 0, which stops all flipping.
     */
    private int getFlipItemCount() {
        CommentAdapter adapter = null;
        if (recyclerView != null) {
            adapter = (CommentAdapter) recyclerView.getAdapter();
        }
        return adapter != null ? adapter.getCommentCount() : 0;
    }


    /**
     * 请求从头开始滚动
     * 下一次翻页时回到第一个条目，效果上接近Marquee控件
     */
    public void requestRestart() {
        // Takes effect only on the next run of flipOnce; a scroll already in progress continues.
        restartRequested = true;
    }

    /**
     * 翻页器恢复滚动
     */
    public void resume() {
        // Clears paused before calling scheduleFlip, because scheduleFlip does nothing while
        // paused.
        paused = false;
        scheduleFlip();
    }

    /**
     * 暂停翻页器
     */
    public void pause() {
        paused = true;
        if (handler != null && flipRunnable != null) {
            handler.removeCallbacks(flipRunnable);
        }
    }


    /**
     * Starts the next flip at the end of each scroll and reports when the visible window reaches
     * the last comment of a pass.
     */
    private class FlipScrollListener extends RecyclerView.OnScrollListener {

        FlipScrollListener() {
        }


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int itemCount = getFlipItemCount();
                    //滚动到达尾部
                    if (itemCount >= 20 && llm.findLastVisibleItemPosition() % itemCount == (itemCount - 1)
                            && flipStateListener != null) {
                        // Fires only for lists of at least 20 comments, when the last visible
                        // position modulo the count is the final index. For example, with 20
                        // comments it fires at positions 19, 39, 59 and so on, so positions past
                        // the count also match.
                        flipStateListener.onLoopEnd();
                    }
                    //检测流的数量判断是否启动定时器
                    if (itemCount > showItemCount) {
                        // Restarts the timer after every settle; this is how each smooth scroll
                        // started by flipOnce leads to the next flip.
                        scheduleFlip();
                    }

                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    private FlipRunnable flipRunnable;

    /**
     * Posted on the shared handler by scheduleFlip; each run performs one flip of this instance's
     * list.
     */
    private class FlipRunnable implements Runnable {
        @Override
        public void run() {
            flipOnce(recyclerView);
        }
    }

    public void setIsInfinitMode(boolean isInfinitMode) {
        this.infiniteMode = isInfinitMode;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Positions at or beyond the comment count are ignored; smaller ones go to the RecyclerView's
     * smooth scroll, which uses the custom scroller speed.
     */
    public void smoothScrollTo(int position) {
        int totalCount = getFlipItemCount();
        if (position < totalCount) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * Performs one step: a jump to the top if a restart was requested, otherwise a smooth scroll
     * to the row scrollItemCount past the last visible one. When the comment count is not above
     * showItemCount nothing scrolls, so no idle callback follows and the loop ends.
     */
    private void flipOnce(RecyclerView rv) {
        if (rv != null) {
            LinearLayoutManager llm = (LinearLayoutManager) rv.getLayoutManager();
            llm.findLastVisibleItemPosition();
            int itemCount = getFlipItemCount();
            if (itemCount > showItemCount) {
                if (restartRequested) {//请求回到开头
                    // Jumps without animating; scheduleFlip is called here directly because the
                    // loop otherwise reschedules from the smooth scroll's idle callback.
                    rv.scrollToPosition(0);
                    scheduleFlip();
                    restartRequested = false;
                } else {// 翻到下一页的流程
                    // For example, last visible 3 and scrollItemCount 1 give 4.
                    int nextPosition = llm.findLastVisibleItemPosition() + scrollItemCount;
                    if (infiniteMode) {//无限模式
                        // The target is not bounded by the comment count here, so the adapter's
                        // item count decides how far the list can go.
                        rv.smoothScrollToPosition(nextPosition);
                    } else {//有限模式
                        // Finite mode clamps to the last comment: with 5 comments and last visible
                        // 4, nextPosition 5 becomes 4 and the list stays at the end.
                        if (nextPosition < itemCount) {
                            rv.smoothScrollToPosition(nextPosition);
                        } else {
                            rv.smoothScrollToPosition(itemCount - 1);
                        }
                    }
                }
            }
        }
    }

    public CommentFlipper(Context context) {
        this(context, null);
    }


    public CommentFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CommentFlipper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommentFlipper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
    }


    /**
     * Shared by every constructor. It reads the MarqueeViewStyle attributes (defaults: 1 row
     * shown, 1 row per flip, 3000 ms), then builds the RecyclerView with a vertical
     * SmoothScrolLinearLayoutManager. It attaches the scroll listener and runnable and adds the
     * list as the only child.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.MarqueeViewStyle);
            scrollItemCount = a.getInteger(AppResources.StyleableAttrs.MarqueeViewStyle_scrollItemCount, 1);
            showItemCount = a.getInteger(AppResources.StyleableAttrs.MarqueeViewStyle_showItemCount, 1);
            standDuration = a.getInteger(AppResources.StyleableAttrs.MarqueeViewStyle_standDuration, 3000);
            turningDuration = a.getInteger(AppResources.StyleableAttrs.MarqueeViewStyle_turningDuration, 3000);
            a.recycle();
        }

        recyclerView = new CustomRecycleView(context);
        recyclerView.setAcceptTouchEvent(false);
        LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        recyclerView.setLayoutParams(linearParams);
        layoutManager = new SmoothScrolLinearLayoutManager(context);
        layoutManager.setOrientation(VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        scrollListener = new FlipScrollListener();
        // Clearing first leaves this flipper's listener as the only scroll listener on the list.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(scrollListener);
        flipRunnable = new FlipRunnable();
        synchronized (CommentFlipper.this) {
            if (handler == null) {
                handler = new Handler();
            }
        }
        addView(recyclerView);
    }

    /**
     * Adds an overlay that fades the top of the list. After the rows are drawn, a rectangle 200 px
     * tall is painted with DST_IN and a gradient from transparent at y 0 to black at y 100, so
     * existing pixels keep their alpha scaled by the gradient. CLAMP keeps the band from 100 to
     * 200 black, leaving rows there unchanged.
     */
    public void addFadeDecoration() {
        if (recyclerView != null) {
            if (fadeDecoration == null) {
                final Paint mPaint = new Paint();
                final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
                mPaint.setXfermode(xfermode);
                final LinearGradient linearGradient = new LinearGradient(0, 0, 0, 100,
                        new int[]{Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP);
                fadeDecoration = new RecyclerView.ItemDecoration() {
                    @Override
                    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                        super.onDrawOver(canvas, parent, state);
                        mPaint.setXfermode(xfermode);
                        mPaint.setShader(linearGradient);
                        canvas.drawRect(0, 0, parent.getRight(), 200, mPaint);
                        // Clears the xfermode after drawing; each draw sets it again before
                        // painting.
                        mPaint.setXfermode(null);
                    }

                    @Override
                    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                        super.onDraw(c, parent, state);
                    }

                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                    }
                };
            }
            recyclerView.addItemDecoration(fadeDecoration);
        }
    }

    /**
     * Undoes addFadeDecoration; the decoration object is kept, so adding it again reuses it.
     */
    public void removeFadeDecoration() {
        if (recyclerView != null) {
            recyclerView.removeItemDecoration(fadeDecoration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops this instance's pending flip and jumps back to the top; paused is left unchanged,
        // so a later scheduleFlip can restart flipping.
        if (handler != null) {
            handler.removeCallbacks(flipRunnable);
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    /**
     * Layout manager with a fixed smooth-scroll speed and a measure step that sizes the flipper
     * from the comment count.
     */
    public class SmoothScrolLinearLayoutManager extends LinearLayoutManager {
        private LinearSmoothScroller smoothScroller;
        /**
         * Milliseconds per pixel before dividing by density; at density 3 a 60 px row scrolls in
         * about 50 ms.
         */
        private float speedFactor = 2.5f;//滚动速度系数
        private boolean verticalScrollEnabled = true;
        private Context context;
        /**
         * Reused output of measureChild: index 0 is width, index 1 is height, both including
         * margins.
         */
        private int[] measuredSize = new int[2];

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                           int position) {
            // The scroller is built once and reused; each call only retargets and restarts it.
            if (smoothScroller == null) {
                smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return SmoothScrolLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel
                            (DisplayMetrics displayMetrics) {
                        return speedFactor / displayMetrics.density;
                    }
                };
            }
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        @Override
        public boolean canScrollVertically() {
            return verticalScrollEnabled && super.canScrollVertically();
        }

        /**
         * 测量CommentFlipper的大小
         * 条目数量不少于显示数量时使用固定大小，否则累加各条目高度，且不超过固定高度
         *
         * @param recycler    Recycler来源
         * @param state       所处状态
         * @param widthSpec   宽度约束
         * @param heightSpec  高度约束
         */
        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

            long currentTimeMillis = System.currentTimeMillis();
            int modeMaxHeight = View.MeasureSpec.getMode(heightSpec);
            View.MeasureSpec.getSize(heightSpec);
            int width = 0;
            int height = 0;
            // Both dp values are converted to pixels with the context's display metrics.
            int defaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 196, CommentFlipper.this.context.getResources().getDisplayMetrics());
            int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 102, CommentFlipper.this.context.getResources().getDisplayMetrics());
            // For example, at density 2 the fixed size is 392 x 204 px. With no comments and
            // showItemCount 1 the summing loop does not run, and the result is 0 x 0.
            if (getFlipItemCount() >= showItemCount) {
                height = defaultHeight;
                width = defaultWidth;
            } else {
                for (int i = 0; i < getFlipItemCount(); i++) {
                    try {
                        measureChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
                    } catch (IndexOutOfBoundsException e) {
                        // If a row fails to measure, measuredSize still holds the previous row's
                        // values, and those are added again below.
                        e.printStackTrace();
                    }
                    //1表示高度
                    height += measuredSize[1];
                    if (i == 0) {//表示宽度(取第一个条目的宽度)
                        width = measuredSize[0];
                    }
                }
            }
            // Caps summed heights at the fixed height; for example, three rows of 40 dp add to 120
            // dp and are cut to 102 dp.
            if (height > defaultHeight) {
                height = defaultHeight;
            }
            setMeasuredDimension(width, height);
            long currentTimeMillis1 = System.currentTimeMillis();
        }

        /**
         * 测量CommentFlipper中的child的大小
         *
         * @param recycler          Recycler 来源
         * @param position          条目索引
         * @param widthSpec         宽度约束
         * @param heightSpec        高度约束
         * @param measuredDimension 结果存放
         */
        private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
            View view;
            view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The child height spec combines the passed spec, this manager's vertical padding
                // and the row's own layout height; the width spec is passed unchanged.
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(widthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // Hands the view back to the recycler so it can be reused when rows are laid out.
                recycler.recycleView(view);
            }
        }

        public SmoothScrolLinearLayoutManager(Context context) {
            super(context);
            this.context = context;
        }
    }

    public FlipStateListener getFlipStateListener() {
        return flipStateListener;
    }

    public void setFlipStateListener(FlipStateListener flipStateListener) {
        this.flipStateListener = flipStateListener;
    }

    private FlipStateListener flipStateListener;

    /**
     * Called from the scroll listener's idle case when a pass over the comments ends.
     */
    public interface FlipStateListener {
        void onLoopEnd();
    }
}
