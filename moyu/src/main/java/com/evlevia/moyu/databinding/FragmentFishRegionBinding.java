/*
 * Declares the binding type for the fragment_fish_region layout. It exposes the comment field and
 * two radio buttons as public views and holds the FishRegionViewModel for a subclass to bind. Its
 * static inflate and bind factories go through DataBindingUtil.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.fishregion.FishRegionViewModel;

public abstract class FragmentFishRegionBinding extends ViewDataBinding {

    @NonNull
    public final EditText etComment;

    @NonNull
    public final RadioButton rbHot;

    @NonNull
    public final RadioButton rbLast;

    /**
     * Set only through the abstract setter, which FragmentFishRegionBindingImpl implements to also
     * schedule a rebind; getFishRegionViewModel returns it as is, possibly null.
     */
    protected FishRegionViewModel mFishRegionViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass registers; the three views
     * come from the subclass's bindings array.
     */
    protected FragmentFishRegionBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        EditText etComment,
        RadioButton rbHot,
        RadioButton rbLast) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etComment = etComment;
        this.rbHot = rbHot;
        this.rbLast = rbLast;
    }

    public abstract void setFishRegionViewModel(@Nullable FishRegionViewModel fishRegionViewModel);

    @Nullable
    public FishRegionViewModel getFishRegionViewModel() {
        return mFishRegionViewModel;
    }

    /**
     * Overloads without a component use DataBindingUtil's default component and end in one of the
     * two deprecated overloads below.
     */
    @NonNull
    public static FragmentFishRegionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFishRegionBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentFishRegionBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // The result is cast to this type, so a binding of any other class would throw
        // ClassCastException.
        return (FragmentFishRegionBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_fish_region, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentFishRegionBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable android.databinding.DataBindingComponent component) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself.
        return (FragmentFishRegionBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_fish_region, null, false, component);
    }

    public static FragmentFishRegionBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFishRegionBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Binds a view that is already inflated; the layout id tells the framework which binding
        // to create.
        return (FragmentFishRegionBinding)ViewDataBinding.bind(component, view, R.layout.fragment_fish_region);
    }
}
