/*
 * Base RecyclerView adapter that owns a list of items and turns each edit to it into the matching
 * fine-grained notify call. Subclasses only build view holders; onCreateViewHolder wires the
 * optional click and long-click listeners onto each holder's root view. With notifyOnChange off,
 * edits change the list silently and the caller must notify the view itself.
 */
package com.zaltatro.moe.base.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * When false, the mutators below skip all notify calls; it is on by default.
     */
    private boolean notifyOnChange = true;
    private List<T> data;
    private LayoutInflater inflater;

    public BaseRecyclerAdapter() {
        data = new ArrayList<>();
    }

    /**
     * A given list is kept, not copied, so later outside changes to it show in the adapter without
     * any notification; null becomes an empty list.
     */
    public BaseRecyclerAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // One inflater is made lazily from the first parent's context and reused for every later
        // holder.
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        final VH holder = createViewHolder(inflater, parent, viewType);

        // Listeners are attached only when a holder is created, so a listener set after holders
        // exist reaches only holders created later.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time with getLayoutPosition, so it reflects
                    // any moves since the holder was bound.
                    itemClickListener.onItemClick(parent, v, holder.getLayoutPosition(), holder.getItemId());
                }
            });
        }

        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return itemLongClickListener.onItemLongClick(parent, v, holder.getLayoutPosition(), holder.getItemId());
                }
            });
        }
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.itemLongClickListener = onItemLongClickListener;
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    /**
     * 获取item
     */
    public T getItem(int position) {
        return data.get(position);
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        if (notifyOnChange)
            notifyDataSetChanged();
    }

    protected List<T> getData() {
        return data;
    }

    /**
     * Returns a shallow copy that the caller can change without touching the adapter's list.
     */
    public List<T> getDataCopy() {
        return new ArrayList<>(data);
    }

    public boolean addItem(T elem) {
        // Example: with 3 items the new one lands at index 3, which is the index reported as
        // inserted.
        int lastIndex = data.size();
        if (data.add(elem)) {
            if (notifyOnChange)
                notifyItemInserted(lastIndex);
            return true;
        }
        return false;
    }

    public void insertItem(int position, T elem) {
        data.add(position, elem);
        if (notifyOnChange)
            notifyItemInserted(position);
    }

    public T removeItem(int position) {
        T item = data.remove(position);
        if (notifyOnChange)
            notifyItemRemoved(position);
        return item;
    }

    public T setItem(int position, T elem) {
        T item = data.set(position, elem);
        if (notifyOnChange)
            notifyItemChanged(position);
        return item;
    }

    public boolean addAllItems(Collection<? extends T> collection) {
        if (collection != null) {
            int lastIndex = data.size();
            // Example: with 5 items, adding a collection of 2 notifies a range starting at 5 with
            // length 2.
            if (data.addAll(collection)) {
                if (notifyOnChange)
                    notifyItemRangeInserted(lastIndex, collection.size());
                return true;
            }
        }
        return false;
    }

    public void replaceAll(Collection<? extends T> data) {
        // Clears and then copies the given items into the existing list object, so a list passed
        // to the constructor or to setData is modified in place.
        this.data.clear();
        if (data != null && !data.isEmpty()) {
            this.data.addAll(data);
        }
        if (notifyOnChange)
            notifyDataSetChanged();
    }

    public void clearItems() {
        int size = data.size();
        // An already-empty adapter sends no notification.
        if (size > 0) {
            data.clear();
            if (notifyOnChange)
                notifyDataSetChanged();
        }
    }

    protected abstract VH createViewHolder(@NonNull LayoutInflater inflater, ViewGroup parent, int viewType);
}
