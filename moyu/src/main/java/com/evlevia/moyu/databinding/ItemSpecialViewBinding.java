/*
 * Declares the typed binding for the item_special_view layout. It holds four fixed view references
 * (an image and three text views), a protected slot for the SpecialItemViewModel, and static
 * factories. Each inflate overload ends in DataBindingUtil.inflate with
 * R.layout.item_special_view, and each bind overload ends in ViewDataBinding's bind helper with
 * the same layout. Callers get one object that holds both the row's views and its model. The
 * setter is abstract, so a concrete subclass stores the model and refreshes the views.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.special.SpecialItemViewModel;

public abstract class ItemSpecialViewBinding extends android.databinding.ViewDataBinding {
  /**
   * Each view reference is set once in the constructor from the views the subclass passes in and
   * is never reassigned, so it stays fixed for the binding's life.
   */
  @NonNull
  public final android.widget.ImageView ivPic;
  @NonNull
  public final android.widget.TextView tvName;
  @NonNull
  public final android.widget.TextView tvTitle;
  @NonNull
  public final android.widget.TextView tvType;
  /**
   * Null until the subclass setter runs; the getter returns it as stored.
   */
  protected SpecialItemViewModel mSpecialItemViewModel;

  protected ItemSpecialViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    , android.widget.ImageView ivPic
    , android.widget.TextView tvName
    , android.widget.TextView tvTitle
    , android.widget.TextView tvType
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPic = ivPic;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }
  public abstract void setSpecialItemViewModel(@Nullable SpecialItemViewModel SpecialItemViewModel);

  @Nullable
  public SpecialItemViewModel getSpecialItemViewModel() {
    return mSpecialItemViewModel;
  }

  @NonNull
  public static ItemSpecialViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the result of DataBindingUtil.getDefaultComponent() as the binding component.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemSpecialViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated unattached, so the caller must add the returned root
    // to a container itself.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemSpecialViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (ItemSpecialViewBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_special_view, root, attachToRoot, bindingComponent);
  }
  @Deprecated
  @NonNull
  public static ItemSpecialViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (ItemSpecialViewBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_special_view, null, false, bindingComponent);
  }
  public static ItemSpecialViewBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ItemSpecialViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The cast assumes the view is the root of an item_special_view layout; bind here is the
    // ViewDataBinding helper keyed by that layout id.
    return (ItemSpecialViewBinding)bind(bindingComponent, view, R.layout.item_special_view);
  }
}
