package com.lanlalin.common.widget.rv;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.ViewGroup;

/**
 * Inflates the layout that holds a list (its RecyclerView rvData and its empty and refresh views).
 */
public interface IListLayout {
    ViewDataBinding bind(Context context, ViewGroup parent, boolean attachToRoot);
}
