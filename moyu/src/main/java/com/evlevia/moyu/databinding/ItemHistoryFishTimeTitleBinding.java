/*
 * Declares the binding type for R.layout.item_history_fish_time_title, which holds one
 * HistoryFishTimeItemViewModel that a subclass applies through setHistoryFishTimeItemViewModel.
 * Every static inflate and bind helper passes this layout id to the data binding library. The
 * overloads without a component argument use DataBindingUtil.getDefaultComponent().
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.view.fragment.history.HistoryFishTimeItemViewModel;

public abstract class ItemHistoryFishTimeTitleBinding extends ViewDataBinding {
    
    /**
     * This field is written by the subclass setter and read during its rebind pass. It is null
     * until a model is set.
     */
    protected HistoryFishTimeItemViewModel mHistoryFishTimeItemViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass will register;
     * ItemHistoryFishTimeTitleBindingImpl passes 0.
     */
    protected ItemHistoryFishTimeTitleBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setHistoryFishTimeItemViewModel(@Nullable HistoryFishTimeItemViewModel HistoryFishTimeItemViewModel);

    @Nullable
    public HistoryFishTimeItemViewModel getHistoryFishTimeItemViewModel() {
        return mHistoryFishTimeItemViewModel;
    }

    @NonNull
    public static ItemHistoryFishTimeTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument inflate, using the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryFishTimeTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryFishTimeTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemHistoryFishTimeTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // The cast relies on this layout producing a binding of this type.
        return (ItemHistoryFishTimeTitleBinding)DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.item_history_fish_time_title, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ItemHistoryFishTimeTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view to a parent.
        return (ItemHistoryFishTimeTitleBinding)DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.item_history_fish_time_title, null, false, component);
    }
    @Deprecated
    @NonNull
    public static ItemHistoryFishTimeTitleBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Binds a view that is already inflated from this layout instead of inflating a new one.
        return (ItemHistoryFishTimeTitleBinding)bind(component, view, com.evlevia.moyu.R.layout.item_history_fish_time_title);
    }
}
