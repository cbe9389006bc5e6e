package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.home.HomeDesignerItemViewModel;

/**
 * This class holds all bindings from item_home_designer_item.xml
 */
public abstract class ItemHomeDesignerItemBinding extends ViewDataBinding {
    // variables
    @Nullable
    protected HomeDesignerItemViewModel mHomeDesignerItemViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass registers.
     */
    protected ItemHomeDesignerItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @Nullable public HomeDesignerItemViewModel getHomeDesignerItemViewModel() {
        return mHomeDesignerItemViewModel;
    }

    public abstract void setHomeDesignerItemViewModel(@Nullable HomeDesignerItemViewModel HomeDesignerItemViewModel);

    /**
     * This method receives the targeted view as parameter.
     * The following method will do the binding magic.
     *
     * @param view The view to bind.
     * @return a ItemHomeDesignerItemBinding instance.
     */
    public static ItemHomeDesignerItemBinding bind(@NonNull View view) {
        // Delegates to the two-argument overload with a default component, so only one place casts
        // the result.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives the targeted view as parameter.
     * The following method will do the binding magic.
     *
     * @param view The view to bind.
     * @param bindingComponent extension component
     * @return a ItemHomeDesignerItemBinding instance.
     */
    @Deprecated public static ItemHomeDesignerItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root of item_home_designer_item. The returned binding is cast to
        // this type.
        return (ItemHomeDesignerItemBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.item_home_designer_item);
    }


    /**
     * This method will inflate a binding instance from targeted root ViewGroup.
     *
     * @param inflater is the layout inflater (usually LayoutInflater.from(context))
     * @return a ItemHomeDesignerItemBinding instance
     */
    @NonNull
    public static ItemHomeDesignerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent through the four-argument form.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method will inflate a binding instance from targeted root ViewGroup.
     *
     * @param inflater is the layout inflater (usually LayoutInflater.from(context))
     * @param root is the targeted root ViewGroup to attach the binding to.
     * @param attachToRoot if the binding would be attached to this root (usually false).
     * @return a ItemHomeDesignerItemBinding instance
     */
    @NonNull
    public static ItemHomeDesignerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method will inflate a binding instance from targeted root ViewGroup.
     *
     * @param inflater is the layout inflater (usually LayoutInflater.from(context))
     * @param root is the targeted root ViewGroup to attach the binding to.
     * @param attachToRoot if the binding would be attached to this root (usually false).
     * @param bindingComponent extension component
     * @return a ItemHomeDesignerItemBinding instance
     */
    @Deprecated
    @NonNull public static ItemHomeDesignerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot false, root is not given the new view as a child. The caller adds it
        // later, as list adapters do.
        return (ItemHomeDesignerItemBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_home_designer_item, root, attachToRoot, bindingComponent);
    }
    /**
     * This method will inflate a binding instance from targeted root ViewGroup.
     *
     * @param inflater is the layout inflater (usually LayoutInflater.from(context))
     * @param bindingComponent extension component
     * @return a ItemHomeDesignerItemBinding instance
     */
    @Deprecated
    @NonNull public static ItemHomeDesignerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With no parent, the view is created detached, and the caller must attach it.
        return (ItemHomeDesignerItemBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_home_designer_item, null, false, bindingComponent);
    }

}
