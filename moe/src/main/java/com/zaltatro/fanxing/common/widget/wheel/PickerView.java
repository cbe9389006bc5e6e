/*
 * Draws a vertical text picker: the item at selectedIndex sits at the center, larger and more
 * opaque, and the others are drawn above and below it, shrinking with distance along a parabola.
 * Dragging shifts scrollOffset, and each time the drag passes half a row the list is rotated one
 * place, so the center index stays fixed while the content moves. On release a Timer task fires
 * every 10 ms and posts to scrollHandler, which steps the offset back toward zero and reports the
 * centered text once it settles. Nothing is drawn until onMeasure has set the sizes.
 */
package com.zaltatro.fanxing.common.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {

    /**
     * Multiplier on lineSpacing that gives the distance between row centers; the drag threshold is
     * half of that distance.
     */
    private static final float SCALE = 2.8F;
    private static final float DEFAULT_SPACING = 40;//默认行距

    private int viewWidth, viewHeight, largeTextSize, smallTextSize;//宽度,高度,最大最小的文本大小(下面要求两种大小)
    protected int selectedIndex;//选中的item位置

    /**
     * scrollOffset is the center item's vertical displacement in pixels, positive when dragged
     * down.
     */
    protected float scrollOffset = 0, itemHeight = 80;//滚动的偏移量,默认item的高度是80f
    protected float lineSpacing = DEFAULT_SPACING, maxAlpha = 255, lastTouchY, minAlpha = 120;//传统滚轮的间隔线宽度,透明度区间值,最后一次触摸的位置
    protected List<String> items;//显示的数据

    private Timer timer;//计时器
    private SmoothScrollTask scrollTask;//滚动任务
    private Paint primaryPaint, secondaryPaint;//最主要的画笔,辅助画笔
    private OnSelectListener onSelectListener;//选中的监听
    private boolean measured = false;

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the view,
     * so each tick from the timer thread is handled on that thread, where invalidate is called.
     */
    Handler scrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (Math.abs(scrollOffset) < 2) { // 自动校准,更好的滚动
                scrollOffset = 0;
                // A null task means no settle is running, for instance after a detach, so the
                // offset snaps to zero without a notification.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                // Moves the offset 2 px toward zero per tick: 7 becomes 5, then 3, then 1, and at
                // 1 the first branch snaps it to 0, stops the task and notifies.
                scrollOffset = scrollOffset - scrollOffset / Math.abs(scrollOffset) * 2;
            }
            invalidate();
        }
    };

    public interface OnSelectListener {
        void onSelect(String text);//监听选中
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    /**
     * Reads the list after any rotation, so it reports whatever text is at the center now.
     */
    private void notifySelected() {
        if (onSelectListener != null) {
            onSelectListener.onSelect(items.get(selectedIndex));
        }
    }

    public PickerView(Context context) {
        super(context);
        initPaints();
    }

    public PickerView(Context context, AttributeSet set) {
        super(context, set);
        initPaints();
    }

    /**
     * Stores the caller's list itself rather than a copy, so later rotations reorder that list.
     * The first selection is a quarter of the way down: 8 items give index 2.
     */
    public void setData(List<String> datas) {
        items = datas;
        selectedIndex = datas.size() / 4;
        invalidate();
    }

    public void setSelected(int selected) {
        selectedIndex = selected;
        // Rotates the list until the chosen item sits at size/2, keeping selectedIndex on it: with
        // 5 items and selected 4, distance is 2 - 4 = -2, so two head-to-tail moves bring it to
        // index 2.
        int distance = items.size() / 2 - selectedIndex;
        if (distance < 0)
            for (int i = 0; i < -distance; i++) {
                moveHeadToTail();
                selectedIndex--;
            }
        else if (distance > 0)
            for (int i = 0; i < distance; i++) {
                moveTailToHead();
                selectedIndex++;
            }
        invalidate();
    }

    /**
     * Selects the first equal item; if none matches, nothing changes.
     */
    public void setSelected(String mSelectItem) {
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).equals(mSelectItem)) {
                setSelected(i);
                break;
            }
    }

    private void moveHeadToTail() {
        String head = items.get(0);
        items.remove(0);
        items.add(head);
    }

    private void moveTailToHead() {
        String tail = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, tail);
    }

    public void setMaxTextsize(int max) {
        largeTextSize = max;
    }

    public void setMinTextsize(int min) {
        smallTextSize = min;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Seven rows fit the height, and lineSpacing below derives from that: 700 px gives
        // itemHeight 100, lineSpacing about 45.5, and a row step of SCALE × 45.5 ≈ 127 px.
        itemHeight = viewHeight / 7.0F;
        // These defaults apply only when no size was set earlier through setMaxTextsize or setMinTextsize.
        if (largeTextSize == 0)
            largeTextSize = DisplayUtils.dip2px(getContext(), 18);
        if (smallTextSize == 0)
            smallTextSize = DisplayUtils.dip2px(getContext(), 14);
        lineSpacing = itemHeight / 2.2F;
        measured = true;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initPaints creates the first timer, so this branch runs only after onDetachedFromWindow
        // has cancelled and cleared it; a cancelled Timer cannot schedule again, which is why a
        // new one is made.
        if (timer == null) {
            timer = new Timer();
            // A settle that a detach cut short runs on from where it stopped.
            if (scrollOffset != 0) {
                scrollTask = new SmoothScrollTask(scrollHandler);
                timer.schedule(scrollTask, 0, 10);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Cleared without its own cancel, because the timer's cancel above already discards its
        // scheduled tasks.
        scrollTask = null;
    }

    private void initPaints() {
        timer = new Timer();
        items = new ArrayList<String>();
        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryPaint.setStyle(Paint.Style.FILL);
        primaryPaint.setTextAlign(Paint.Align.CENTER);
        primaryPaint.setColor(getResources().getColor(AppResources.ColorRes2.skin_primary_text));
        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryPaint.setColor(getResources().getColor(AppResources.ColorRes2.skin_secondary_text));
        secondaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped before the first measure, while the sizes and text sizes are still zero.
        if (measured)
            drawCenterItem(canvas);
    }

    /**
     * Draw center item
     */
    private void drawCenterItem(Canvas canvas) {
        // The center item scales by its own offset against a quarter of the height, so at rest the
        // scale is 1 and it gets the large size and maxAlpha.
        float scale = computeScale(viewHeight / 4.0F, scrollOffset);
        float textSize = (largeTextSize - smallTextSize) * scale + smallTextSize;
        primaryPaint.setTextSize(textSize);
        primaryPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fmi = primaryPaint.getFontMetricsInt();
        // top is negative and bottom positive, so subtracting their mean puts the text's vertical
        // middle on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex), x, baseline, primaryPaint);

        // Walks outward from the center in both directions until it reaches the ends of the list;
        // the item i rows away is drawn by drawItem.
        int i = 1;
        while (selectedIndex - i >= 0) {
            drawItem(canvas, i, -1);
            i++;
        }
        i = 1;
        while (selectedIndex + i < items.size()) {
            drawItem(canvas, i, 1);
            i++;
        }
    }

    /**
     * Draw other items
     */
    private void drawItem(Canvas canvas, int indexOffset, int type) {
        // Distance of the row from the center, corrected by the drag; type -1 draws above and 1
        // below. With a step of 127 and scrollOffset 20, the row below is 127 + 20 = 147 px away
        // and the row above is 127 - 20 = 107 px away.
        float offset = SCALE * lineSpacing * indexOffset + type * scrollOffset;
        float scale = computeScale(viewHeight / 4.0F, offset);

        float textSize = (largeTextSize - smallTextSize) * scale + smallTextSize;
        secondaryPaint.setTextSize(textSize);
        // Side rows keep a fixed alpha; only their size follows the scale.
        secondaryPaint.setAlpha((int) minAlpha);

        float y = (float) (viewHeight / 2.0 + type * offset);
        Paint.FontMetricsInt fmi = secondaryPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex + type * indexOffset), (float) (viewWidth / 2.0), baseline, secondaryPaint);
    }

    /**
     * 二次函数缩放系数: 1 - (x / a)^2, 小于0时取0
     */
    private float computeScale(float a, float x) {
        // With a height of 700, a = 175; an offset of 127 gives 1 - 0.53 ≈ 0.47, so the text size
        // is about halfway between small and large, and offsets beyond a get the small size.
        float k = (float) (1.0 - Math.pow(x / a, 2));
        if (k < 0) {
            k = 0;
        }
        return k;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                break;

            case MotionEvent.ACTION_UP:
                handleActionUp(event);
                break;

            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                break;
        }
        // Returning true claims the gesture, so move and up events keep arriving.
        return true;
    }

    private void handleActionDown(MotionEvent event){
        // Touching stops a running settle, so the finger takes over from the current offset.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        lastTouchY = event.getY();
    }

    protected void handleActionMove(MotionEvent event) {
        // change offset
        scrollOffset += event.getY() - lastTouchY;
        // Past half a row step the list rotates one place and a full step is taken off, so the
        // center index stays put while the next item takes the center: with a step of 127, an
        // offset of 70 becomes 70 - 127 = -57 after the last item moves to the head.
        if (scrollOffset > lineSpacing * SCALE / 2) {
            moveTailToHead();
            scrollOffset -= lineSpacing * SCALE;
        } else if (scrollOffset < -lineSpacing * SCALE / 2) {
            moveHeadToTail();
            scrollOffset += lineSpacing * SCALE;
        }

        // Reset on each move, so the offset adds only the change since the previous event.
        lastTouchY = event.getY();
        invalidate();
    }

    private void handleActionUp(MotionEvent event) {
        // start scroll task
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
        } else {
            // Cancels any earlier settle, so only one task feeds the handler.
            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
            }
            scrollTask = new SmoothScrollTask(scrollHandler);
            // The first tick fires at once and then every 10 ms on the timer's own thread.
            timer.schedule(scrollTask, 0, 10);
        }
    }

    /**
     * Smoothly return to center
     */
    class SmoothScrollTask extends TimerTask {
        Handler handler;

        public SmoothScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Only posts a message; the offset itself is changed in scrollHandler, not on the
            // timer thread.
            handler.sendMessage(handler.obtainMessage());
        }
    }

    private boolean canScroll = true;

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // With scrolling off, the view reports every touch event unhandled, and onTouchEvent is
        // never reached.
        if(!canScroll)
            return false;

        return super.dispatchTouchEvent(ev);
    }
}
