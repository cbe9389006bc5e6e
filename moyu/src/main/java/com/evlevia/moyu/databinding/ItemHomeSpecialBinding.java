/*
 * Declares the typed binding for the item_home_special layout. It exposes the ivPic image view and
 * holds the HomeSpecialItemViewModel variable, leaving the setter and the view updates to a
 * concrete subclass. Each static inflate and bind method leads to DataBindingUtil.inflate or
 * ViewDataBinding.bind with R.layout.item_home_special. The overloads lacking a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.homespecial.HomeSpecialItemViewModel;

@SuppressWarnings("unchecked")
public abstract class ItemHomeSpecialBinding extends ViewDataBinding {
    /**
     * Both a public handle for callers and a bound view: the subclass gives it a click command and
     * an image.
     */
    @NonNull
    public final ImageView ivPic;
    /**
     * Null until a view model is set through the subclass setter.
     */
    protected HomeSpecialItemViewModel mHomeSpecialItemViewModel;

    /**
     * ivPic comes from the subclass's view lookup; _localFieldCount is how many observables the
     * subclass can register.
     */
    protected ItemHomeSpecialBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView ivPic
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPic = ivPic;
    }
    public abstract void setHomeSpecialItemViewModel(@Nullable HomeSpecialItemViewModel homeSpecialItemViewModel);

    @Nullable
    public HomeSpecialItemViewModel getHomeSpecialItemViewModel() {
        return mHomeSpecialItemViewModel;
    }

    @NonNull
    public static ItemHomeSpecialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot false keeps the inflated view detached, while root still supplies layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHomeSpecialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeSpecialBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemHomeSpecialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return DataBindingUtil.<ItemHomeSpecialBinding>inflate(inflater, R.layout.item_home_special, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ItemHomeSpecialBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return DataBindingUtil.<ItemHomeSpecialBinding>inflate(inflater, R.layout.item_home_special, null, false, component);
    }
    @Deprecated
    public static ItemHomeSpecialBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The lookup is keyed by item_home_special, so the view must come from that layout; the
        // cast narrows the general binding result.
        return (ItemHomeSpecialBinding)bind(component, view, R.layout.item_home_special);
    }
}
