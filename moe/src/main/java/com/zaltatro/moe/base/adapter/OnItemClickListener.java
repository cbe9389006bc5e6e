/*
 * Receives a click on an adapter item, with its parent, view, position and item id.
 */
package com.zaltatro.moe.base.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener {
    public void onItemClick(ViewGroup parent, View view, int position, long itemID);
}
