package com.zaltatro.shortvideo.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, with one item click listener that its holders
 * report to.
 */
public class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Told which row was clicked, by its view and adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * A holder that binds its own item and knows the adapter's click listener.
     */
    public static class ItemViewHolder<T> extends RecyclerView.ViewHolder {

        private OnItemClickListener itemClickListener;

        /** The context of the holder's view. */
        protected final Context context;

        /**
         * The adapter position this holder was last bound at, set by adapters that bind by position.
         */
        public int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // A tap on the item goes to the adapter's listener that the holder was handed, with its position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }

        public void bindData(T data) {
        }

        public void setItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public OnItemClickListener getItemClickListener() {
            return itemClickListener;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Called when the holder's view is attached again; holders that drive a player override it.
         */
        public void onAttach() {
        }

        /**
         * Called when the holder is recycled; holders that hold resources release them here.
         */
        public void onDetach() {
        }
    }

    protected ArrayList<T> items = new ArrayList<>();

    private OnItemClickListener itemClickListener;

    /**
     * Lays out a cell of a grid with spanCount columns: the outer cells get the full space at
     * the edge, the inner edges half of it each, and every row after the first a top space.
     */
    public static void setGridSpacing(View itemView, int position, int spanCount, int space) {
        if (itemView == null || spanCount <= 0) {
            return;
        }
        int column = position % spanCount;
        int left = column == 0 ? space : space / 2;
        int right = column == spanCount - 1 ? space : space / 2;
        int top = position < spanCount ? 0 : space;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, 0);
            itemView.setLayoutParams(params);
        } else {
            itemView.setPadding(left, top, right, 0);
        }
    }

    /**
     * A view type that no subclass handles gets an empty row.
     */
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return (VH) new ItemViewHolder<T>(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public ArrayList<T> getData() {
        return items;
    }

    /**
     * Replaces the rows with the given list (a copy; null empties the list).
     */
    public void replaceData(List<T> data) {
        items = new ArrayList<>();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /** Inserts the rows at index (clamped to the list's ends). */
    public void insertAll(int index, List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        int start = Math.max(0, Math.min(index, items.size()));
        items.addAll(start, data);
        notifyItemRangeInserted(start, data.size());
    }

    /** Removes the row at index, if there is one. */
    public void removeAt(int index) {
        if (items != null && index >= 0 && index < items.size()) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isDataEmpty() {
        return items == null || items.isEmpty();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }
}
