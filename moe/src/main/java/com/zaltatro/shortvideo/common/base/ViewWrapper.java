package com.zaltatro.shortvideo.common.base;

import android.view.View;

/** A list row's holder: kept as its view's tag, it binds an item of its adapter onto the row. */
public abstract class ViewWrapper<A, E> {
    protected final A adapter;
    protected final View parentView;

    public ViewWrapper(A adapter, View parentView) {
        this.adapter = adapter;
        this.parentView = parentView;
        parentView.setTag(this);
    }

    public abstract void bind(int position, E entity);
}
