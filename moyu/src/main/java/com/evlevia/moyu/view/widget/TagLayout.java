/*
 * Builds one child per adapter item and rebuilds all of them whenever the adapter reports a
 * change. onMeasure and onLayout run the same wrapping walk, starting a new row when the next tag
 * would pass the right edge. A tap on a tag with no click listener of its own selects that tag
 * alone. The selection lives only in the children's selected state, so it is lost whenever they
 * are rebuilt.
 */
package com.evlevia.moyu.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's tag views out in rows, wrapping at the right edge. A tap selects that tag (and
 * only it) and tells the listener, unless the adapter handles the tag's taps itself.
 */
public class TagLayout extends ViewGroup {

    public interface OnTagItemSelectedListener {
        void onSelected(boolean selected, int position, List<Integer> selectedList, View view);

        void onCanNotSelectMore(boolean reachMaxLimited, int maxCount, List<Integer> selectedList);
    }

    private BaseAdapter adapter;
    private OnTagItemSelectedListener listener;
    private final int spacing;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(BaseAdapter adapter) {
        // The old adapter is unregistered first, so its changes stop rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    public void setOnTagItemSelectedListener(OnTagItemSelectedListener listener) {
        this.listener = listener;
    }

    private void fill() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // Views are never recycled: each rebuild asks the adapter for new ones, passing no
            // convert view.
            View view = adapter.getView(i, null, this);
            // A tag whose adapter set its own click listener keeps that listener and never calls
            // select.
            if (!view.hasOnClickListeners()) {
                view.setOnClickListener(v -> select(position));
            }
            addView(view);
        }
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        // The list holds only the tapped position; onCanNotSelectMore is never called here.
        List<Integer> selected = new ArrayList<>();
        selected.add(position);
        if (listener != null) {
            listener.onSelected(true, position, selected, getChildAt(position));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // An unbounded width never wraps, so all tags sit on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps a tag wider than the row from leaving an empty row before it.
            // Example: maxWidth 300, spacing 16, tags 120 and 200 wide. The first tag moves x to
            // 136, and 136 + 200 passes 300, so the second tag starts a new row.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += w + spacing;
            // x already includes a trailing gap, which is taken off again to get the row's true
            // width.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Breaks rows as onMeasure does, with x shifted by the left padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
