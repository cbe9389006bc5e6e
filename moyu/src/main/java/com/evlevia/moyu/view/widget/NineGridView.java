/*
 * Makes one ImageView per adapter item, capped at nine, and lays them out as equal squares, three
 * to a row, with fixed gaps. setAdapter builds and binds the children once. onMeasure gives every
 * child the same cell size and derives the height from the row count. onLayout then places each
 * child by its index, using its measured width. Nothing shows until an adapter is set, and changes
 * to the adapter's data need another setAdapter call.
 */
package com.evlevia.moyu.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlevia.moyu.adapter.NineImageAdapter;

/**
 * Up to nine pictures in a grid of three columns; a single picture takes the given size (a share
 * of the width) instead. A tap on a picture goes to the listener with its position.
 */
public class NineGridView extends ViewGroup {
    private static final int COLUMNS = 3;

    public interface OnImageClickListener {
        void onClick(int position, ImageView view);
    }

    private NineImageAdapter adapter;
    private OnImageClickListener listener;
    private double imageSize;
    /**
     * A 4dp gap between cells, converted once with the screen density.
     */
    private final int spacing;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setImageSize(double imageSize) {
        this.imageSize = imageSize;
        requestLayout();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(NineImageAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // Items beyond the ninth are never shown or bound.
        int count = Math.min(adapter.getCount(), 9);
        for (int i = 0; i < count; i++) {
            final int position = i;
            ImageView view = new ImageView(getContext());
            adapter.bind(view, i);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(position, view);
                }
            });
            addView(view);
        }
    }

    private int cellSize(int width) {
        // Example: width 900, one child and imageSize 0.5 give 450. An imageSize above 1 is held
        // at the full width, and 0 or less uses the grid size.
        if (getChildCount() == 1 && imageSize > 0) {
            return (int) (width * Math.min(imageSize, 1.0));
        }
        // Example: width 900 and spacing 12 give (900 - 24) / 3 = 292.
        return (width - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width - getPaddingLeft() - getPaddingRight());
        // Rounds up, so 4 children need 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cell = child.getMeasuredWidth();
            int x = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int y = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            child.layout(x, y, x + cell, y + cell);
        }
    }
}
