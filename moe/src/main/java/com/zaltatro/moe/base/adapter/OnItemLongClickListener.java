/*
 * Receives a long click on an adapter item; returning true consumes the event.
 */
package com.zaltatro.moe.base.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemLongClickListener {
    public boolean onItemLongClick(ViewGroup parent, View view, int position, long itemID);
}
