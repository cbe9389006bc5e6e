package com.zaltatro.shortvideo.common.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Shows a one-column list adapter as a grid: each row of this adapter is a horizontal layout that
 * holds columnCount of the inner adapter's items. A click on an item tells the row and the item's
 * place in the inner adapter.
 */
public class GridWrapperAdapter<T extends BaseAdapter> extends BaseAdapter {

    public interface OnGridItemClickListener {
        void onItemClick(int pos, int realPos);
    }

    protected final Context context;
    protected int columnCount = 1;
    private final T innerAdapter;
    private OnGridItemClickListener onGridItemClickListener;

    public GridWrapperAdapter(Context context, T adapter) {
        this.context = context;
        this.innerAdapter = adapter;
        // the rows change with the inner adapter's items: its changes are this adapter's
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public T getInnerAdapter() {
        return innerAdapter;
    }

    public void setOnGridItemClickListener(OnGridItemClickListener listener) {
        onGridItemClickListener = listener;
    }

    /** The rows: the inner items by columnCount, the last row possibly partial (7 items in 3 columns give 3 rows). */
    @Override
    public int getCount() {
        return (innerAdapter.getCount() + columnCount - 1) / columnCount;
    }

    @Override
    public Object getItem(int position) {
        return innerAdapter.getItem(position * columnCount);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** A row has the type of its first item. */
    @Override
    public int getItemViewType(int position) {
        return innerAdapter.getItemViewType(position * columnCount);
    }

    @Override
    public int getViewTypeCount() {
        return innerAdapter.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!(convertView instanceof LinearLayout)) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            convertView = row;
        }
        // each item takes a column's share of the width, also in a last row with fewer items
        ((LinearLayout) convertView).setWeightSum(columnCount);
        return fillRow(position, convertView, parent);
    }

    /** Puts the row's items into the row layout, reusing its old children as the inner adapter's convert views. */
    protected ViewGroup fillRow(int position, View convertView, ViewGroup parent) {
        ViewGroup group = (ViewGroup) convertView;
        int count = innerAdapter.getCount();
        for (int i = 0; i < columnCount; i++) {
            int idx = columnCount * position + i;
            if (idx >= count) {
                removeExtraViews(group, idx);
                break;
            }
            View old = group.getChildAt(i);
            View child = innerAdapter.getView(idx, old, group);
            setItemSize(group, child);
            setupChildClick(child, position, idx);
            if (child != old) {
                if (old != null) {
                    group.removeViewAt(i);
                }
                group.addView(child, i);
            }
        }
        return group;
    }

    /** Removes the row's children from the column of item idx on (a last row with fewer items). */
    protected void removeExtraViews(ViewGroup group, int idx) {
        int column = idx % columnCount;
        if (group.getChildCount() > column) {
            group.removeViews(column, group.getChildCount() - column);
        }
    }

    /** Each item takes one column's share of the row's width, and keeps the height its layout gives it. */
    protected void setItemSize(ViewGroup group, View child) {
        ViewGroup.LayoutParams own = child.getLayoutParams();
        child.setLayoutParams(new LinearLayout.LayoutParams(0, own != null ? own.height : LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Items after a row's first are set off by spacing from the one before. */
    protected void setGridSpacing(View child, int idx, int columnCount, int spacing) {
        if (child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) child.getLayoutParams()).leftMargin = idx % columnCount == 0 ? 0 : spacing;
        }
    }

    protected void setupChildClick(View child, final int position, final int idx) {
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGridItemClickListener != null) {
                    onGridItemClickListener.onItemClick(position, idx);
                }
            }
        });
    }
}
