/*
 * Cycles through a list of one-line texts with a vertical slide, as a TextSwitcher whose child
 * TextViews come from makeView. setAnimTime installs the factory and animations, setTextList
 * supplies the texts, and setTextStillTime starts a Handler loop that advances currentIndex and
 * shows the next text. A tap on the shown text reports its list position to the listener, and
 * detaching removes the pending loop messages.
 */
package com.zaltatro.moe.community.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * 竖直方向滚动的 TextView
 */

public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private float textSize = 16;// 单位sp;
    private int textColor = 0xff000000;
    private int maxLines = 2;
    private ArrayList<String> texts;
    /**
     * Stays -1 until the first text is shown and only increases after that; the list position is
     * currentIndex % size.
     */
    private int currentIndex = -1;
    private Context context;

    private Handler scrollHandler;

    /**
     * In pixels, applied on every side of each child.
     */
    private int padding = 5;

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        texts = new ArrayList<>();
    }

    /**
     * 如果要自定义动画效果，可以自行继承实现
     *
     * @param tm 动画时长
     */
    public void setAnimTime(long tm) {

        // The factory is installed here, so this has to run before any text is shown. tm is both
        // the duration in ms and the slide distance in pixels: 300 slides the new text up from
        // 300px below over 300 ms while the old one leaves 300px upward.
        setFactory(this);
        TranslateAnimation ta = new TranslateAnimation(0, 0, tm, 0);
        ta.setDuration(tm);
        ta.setInterpolator(new AccelerateInterpolator());
        TranslateAnimation ts = new TranslateAnimation(0, 0, 0, -tm);
        ts.setDuration(tm);
        ts.setInterpolator(new AccelerateInterpolator());
        setInAnimation(ta);
        setOutAnimation(ts);
    }

    /**
     * 设置数据源
     *
     * @param titles 标题列表
     */
    public void setTextList(ArrayList<String> titles) {
        texts.clear();
        texts.addAll(titles);
        // Resetting to -1 makes the next tick show the first text; the loop itself is not
        // restarted here.
        currentIndex = -1;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(context);
        t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        t.setMaxLines(1);
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
        // setTextSize with a plain float uses sp, so this is 16sp.
        t.setTextSize(textSize);
        t.setClickable(true);
        t.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null == itemClickListener || texts.size() <= 0) {
                    return;
                }
                // Taps before any text was shown are ignored; otherwise three texts with
                // currentIndex 4 report position 1.
                if (currentIndex != -1) {
                    itemClickListener.onItemClick(currentIndex % texts.size());
                }
            }
        });
        return t;
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();


        if (scrollHandler != null) {
            // Stops the scroll loop so no pending message reaches the detached view.
            scrollHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * text点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setTextStillTime(final long time) {

        // Handler() binds to the calling thread's looper, so call this on a looper thread. Message
        // 0 shows the next text and re-sends itself after the given time; message 1 stops the
        // cycle. With an empty list the loop keeps running without changing the text. The cycle
        // starts as soon as this is called.
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
        scrollHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (texts.size() > 0) {
                            currentIndex++;
                            setText(texts.get(currentIndex % texts.size()));
                        }
                        scrollHandler.sendEmptyMessageDelayed(0, time);
                        break;
                    case 1:
                        scrollHandler.removeMessages(0);
                        break;
                }
            }
        };
        scrollHandler.sendEmptyMessage(0);
    }
}
