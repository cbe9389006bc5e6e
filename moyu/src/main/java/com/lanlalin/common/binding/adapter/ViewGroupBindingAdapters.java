/*
 * Adds children to a ViewGroup. One helper adds a single view; the other inflates one layout per
 * view model in an observable list and sets each item's binding variable to its model.
 */
package com.lanlalin.common.binding.adapter;

import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlalin.common.base.viewmodel.ViewModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ViewGroupBindingAdapters {

    public static void addView(ViewGroup viewGroup, View view) {
        if (view != null) {
            viewGroup.addView(view);
        }
    }

    public static void addViews(ViewGroup viewGroup, final ItemBinding itemBinding, ObservableList<ViewModel> list) {
        // A null or empty list returns before any clearing, so children left from an earlier call
        // stay in the group.
        if (list == null || list.isEmpty()) {
            return;
        }
        viewGroup.removeAllViews();

        for (final ViewModel viewModel : list) {

            // Because attachToRoot is true, each inflated item is added to the group in list
            // order.
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), itemBinding.layoutRes(), viewGroup, true);
            binding.setVariable(itemBinding.variableId(), viewModel);
        }
    }
}
