/*
 * Declares the binding type for R.layout.item_history_view, which holds one HistoryItemViewModel
 * that a subclass applies through setHistoryItemViewModel. Every static inflate and bind helper
 * passes this layout id to the data binding library. The overloads without a component argument
 * use DataBindingUtil.getDefaultComponent().
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.view.fragment.history.HistoryItemViewModel;

public abstract class ItemHistoryViewBinding extends ViewDataBinding {
    
    /**
     * This field is written by a subclass setter. The getter returns it unchanged and it is null
     * until a model is set.
     */
    protected HistoryItemViewModel mHistoryItemViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass will register.
     */
    protected ItemHistoryViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setHistoryItemViewModel(@Nullable HistoryItemViewModel HistoryItemViewModel);

    @Nullable
    public HistoryItemViewModel getHistoryItemViewModel() {
        return mHistoryItemViewModel;
    }

    @NonNull
    public static ItemHistoryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument inflate, using the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemHistoryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // The cast relies on this layout producing a binding of this type.
        return (ItemHistoryViewBinding)DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.item_history_view, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ItemHistoryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view to a parent.
        return (ItemHistoryViewBinding)DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.item_history_view, null, false, component);
    }
    @Deprecated
    @NonNull
    public static ItemHistoryViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Binds a view that is already inflated from this layout instead of inflating a new one.
        return (ItemHistoryViewBinding)bind(component, view, com.evlevia.moyu.R.layout.item_history_view);
    }
}
