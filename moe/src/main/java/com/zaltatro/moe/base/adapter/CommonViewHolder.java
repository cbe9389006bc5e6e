/*
 * View holder that caches child views by id, so each found id is looked up with findViewById only
 * once per holder.
 */
package com.zaltatro.moe.base.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;

    public CommonViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
    }

    public CommonViewHolder(View itemView, int size) {
        super(itemView);
        this.views = new SparseArray<>(size);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int id) {
        // An id that is not found is stored as null, so it is searched again on the next call. The
        // cast is unchecked, so asking for the wrong view type fails with a ClassCastException at
        // the caller.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public TextView getTextView(@IdRes int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(@IdRes int viewId) {
        return getView(viewId);
    }

    public final Context getContext() {
        return itemView.getContext();
    }

}
