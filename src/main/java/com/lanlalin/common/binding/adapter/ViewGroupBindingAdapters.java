package com.lanlalin.common.binding.adapter;

import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.d_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlalin.common.base.vm.ViewModel;

import me.tatarka.bindingcollectionadapter2.e_2;

public class ViewGroupBindingAdapters {

    public static void addView(ViewGroup viewGroup, View view) {
        if (view != null) {
            viewGroup.addView(view);
        }
    }

    /**
     * Rebuilds the group's children from the list, one binding per entry.
     */
    public static void addViews(ViewGroup viewGroup, final e_2 itemBinding, ObservableList<ViewModel> list) {
        // A null or empty list returns before clearing, so views already in the group stay.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Clears every current child, including views not created from this list.
        viewGroup.removeAllViews();

        for (final ViewModel viewModel : list) {

            ViewDataBinding binding = d_2.a(LayoutInflater.from(viewGroup.getContext()), itemBinding.a(), viewGroup, true);
            // Each new binding receives the entry's own view model.
            binding.setVariable(itemBinding.b(), viewModel);
        }
    }
}
